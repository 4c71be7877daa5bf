/*
 * Draws one whiteboard table cell, which is one resource on one day, as a Swing panel. A strip
 * along the top shows shift coverage and unavailable capacity, and below it a null-layout panel
 * holds one absolutely placed label per entry. Time of day maps to x through pixelsPerSecond =
 * cellWidth / 86400, and each entry row gets an equal share of the remaining height. The same
 * panel instance is returned for every cell, so getTableCellRendererComponent clears and rebuilds
 * it each call. Selection, focus work order, BOM problem, colour mode and description attributes
 * set through the setters take effect on the next repaint.
 */
package com.cms.production.editors;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyShifts;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.scheduler_refactored.core.Shift;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CustomLineBorder;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardEntryCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.TimeLabel;
import com.cms.production.ui.TimeSlider;
import com.cms.production.util.ColorCodingPreferencePanel;
import com.cms.production.util.RescheduleOptionsPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class WhiteBoardRenderer extends CmsPanel  implements TableCellRenderer {

  protected String plugin;
  /**
   * Replaced on every getTableCellRendererComponent call and handed to the time slider; it is
   * cellWidth by TIMESLIDER_WIDTH pixels with an alpha channel.
   */
  protected BufferedImage currentShiftsImage; //Shifts image for quick re-drawing

  protected CellConstraints constraints = new CellConstraints();
  protected TimeSlider timeSlider = new TimeSlider();
  protected TimeLabel timeLabel = new TimeLabel();
  /**
   * Its layout is set to null in the constructor, so each entry label must be given explicit
   * bounds with setBounds in buildCellSchedulePanel.
   */
  protected PeggingPanel cellSchedulePanel = new PeggingPanel();

  protected int cellWidth;
  protected int cellHeight;

/**
 * Seconds in a day. With cellWidth 240 the scale is 240/86400 ≈ 0.00278 px per second, so one hour
 * covers 10 px.
 */
protected static final double secondsInDay = 24 * 60 * 60;
protected double pixelsPerSecond;
/**
 * Height in pixels of one entry row, recomputed per cell. The division happens in int before it is
 * stored, so cellHeight 100 with 3 rows gives (100-20)/3 = 26.
 */
protected double plannedProductionWidth = 0;
/**
 * Used as the height of the shift strip; the schedule panel gets the cell height minus this value.
 */
public static final int TIMESLIDER_WIDTH = 20;


  /**
   * Compared only against ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT; any other value selects
   * the red/green critical-start colouring.
   */
  protected int colorCodingMode;

  protected PlannedProduction selectedProduction = null;
  /**
   * Assigned together with selectedProduction in setSelectedProduction.
   */
  protected WhiteBoardEntry selectedWhiteBoardEntry = null;
  protected PlannedProduction anchorProduction = null;
  protected String focusWorkOrder; //holds the work order , which is the focus of the production plan
  protected PlannedProduction bomProblemProduction = null;
  /**
   * -1 in both fields matches no table cell, so no slider gets the blue BOM border.
   */
  protected int  bomProblemRow = -1;
  protected int  bomProblemColumn = -1;
  protected int rescheduleMode = RescheduleOptionsPanel.TO_START;

  /**
   * Attribute names read by prepareProductionLabelText; their order sets the order of lines in
   * each production label.
   */
  protected ArrayList sequenceDescriptionAttributes = new ArrayList();// holds the sequence description attributes

   /**
    * Passed to every ProductionLabel built in buildCellSchedulePanel.
    */
   protected boolean enableStatusIcons = true;

/**
 * init must run before the layout is built so that sizes and the time scale exist. The change
 * listener lets the time label follow the slider. The form has one column and two rows: the slider
 * at preferred height on top, and the schedule panel filling the rest.
 */
public WhiteBoardRenderer(int cellWidth, int cellHeight, String plugin) {
	super();
	this.setName("WhiteBoardRenderer");
  this.plugin = plugin;
	init(cellWidth, cellHeight);
	cellSchedulePanel.setBackground(CmsUIDefaults.getColorWhite());
	cellSchedulePanel.setLayout(null);
	timeSlider.addChangeListener(timeLabel);
  setLayout(new FormLayout("fill:pref:grow",
                           "top:pref:none, fill:pref:grow") );
	setOpaque(true);
}



public void setColorCodingMode(int colorCodingMode){
  this.colorCodingMode = colorCodingMode;
}

public int getColorCodingMode() {
  return colorCodingMode;
}

/**
 * Stores the caller's list reference itself, so later changes the caller makes to that list show
 * up on the next render.
 */
public void descriptionModeChanged(ArrayList sequenceDescriptionAttributes, boolean enableStatusIcons) {
  this.sequenceDescriptionAttributes = sequenceDescriptionAttributes;
  this.enableStatusIcons = enableStatusIcons;
}

/**
 * Returns a new list holding the same elements, so a caller adding or removing items does not
 * change what the renderer draws.
 */
public ArrayList getDescriptionMode() {
  ArrayList sequenceDescriptionAttributes = new ArrayList();
  for (int i = 0; i < this.sequenceDescriptionAttributes.size(); i++) {
    sequenceDescriptionAttributes.add(this.sequenceDescriptionAttributes.get(i));
  }
  return sequenceDescriptionAttributes;
}

public boolean getEnableStatusIcons() {
  return enableStatusIcons;
}

public void setRescheduleMode(int rescheduleMode) {
  this.rescheduleMode = rescheduleMode;
}

/**
 * Changes the width and rescales time-to-pixel mapping, so every later x position stretches. For
 * example, 240 + 24 = 264 px gives 11 px per hour. The slider is resized to match.
 */
public void zoomX(int increment) {

    cellWidth += increment;
    pixelsPerSecond = cellWidth/secondsInDay;
    cellSchedulePanel.setPreferredSize(new Dimension(cellWidth, cellHeight - TIMESLIDER_WIDTH));
    cellSchedulePanel.setSize(new Dimension(cellWidth, cellHeight - TIMESLIDER_WIDTH));
    initTimeSlider();
	
}

/**
 * Only heights change here; the per-row height is recomputed from cellHeight on the next render.
 */
public void zoomY(int increment) {
  
	cellHeight += increment;
   
    cellSchedulePanel.setPreferredSize (new Dimension (cellWidth, cellHeight - TIMESLIDER_WIDTH));
    cellSchedulePanel.setSize(new Dimension (cellWidth, cellHeight - TIMESLIDER_WIDTH));
  
}
public int getCellHeight() {
    return cellHeight;
}
public int getCellWidth() {
    return cellWidth;
}

public double getPixelsPerSecond() {
  return pixelsPerSecond;
}

public int getTimeSliderWidth() {
    return TIMESLIDER_WIDTH;
}


public TimeLabel getTimeLabel() {
    return timeLabel;
}

/**
 * The width is cast to double before dividing so the scale is not truncated to zero; zoomX uses
 * the same formula. The slider is then sized to the new width.
 */
public void init(int cellWidth, int cellHeight)
{
	this.cellWidth = cellWidth;
	this.cellHeight = cellHeight;
    pixelsPerSecond = ((double)this.cellWidth)/secondsInDay;

    cellSchedulePanel.setPreferredSize (new Dimension (this.cellWidth, this.cellHeight - TIMESLIDER_WIDTH));
	
    initTimeSlider();

}

/**
 * The cell must hold a WhiteBoardCellData, because the cast fails otherwise. removeAll comes first
 * because this shared panel still holds the previous cell's components. The shift image and the
 * row height are computed before the schedule panel is built, since building reads
 * plannedProductionWidth. The cellSelected and cellFocused flags do not affect the drawing.
 */
public Component getTableCellRendererComponent(JTable table,
                                                    Object item,
                                                    boolean cellSelected,
                                                    boolean cellFocused,
                                                    int row,
                                                    int column) {
                                                    
    removeAll();
	WhiteBoardCellData currentCellData = ((WhiteBoardCellData)item);
    currentShiftsImage = getShiftsCapacityImage(currentCellData);
    
    // A cell with zero rows would divide by zero, so its row height is set to 0 instead.
    if (currentCellData.getRows() != 0) {
      plannedProductionWidth = (cellHeight - TIMESLIDER_WIDTH)/currentCellData.getRows();
    } else {
      plannedProductionWidth = 0;
    }
    buildCellSchedulePanel(currentCellData );
    timeSlider.setShiftsImage(currentShiftsImage);
	add(timeSlider, constraints.xy(1, 1));
	add(cellSchedulePanel, constraints.xy(1, 2));
    // Only the cell registered through setSelectedBOMProblem gets a blue slider border. Every
    // other cell clears it, since the slider object is shared across cells.
    if (row == bomProblemRow && column == bomProblemColumn) {
        timeSlider.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlue()));
    } else {
        timeSlider.setBorder(null);
    }
		return this;
	
	}
/**
 * Paints coloured shift bands for the cell's weekday, then the next day's start-offset shift and
 * the previous day's end-offset shift, then the unavailable capacity ranges. DST_OVER at 0.4 alpha
 * draws each fill translucent and behind pixels already present, so where fills overlap, the one
 * painted earlier stays on top.
 */
protected BufferedImage getShiftsCapacityImage(WhiteBoardCellData cellData) {
    double pixelsPerSecond = (double)cellWidth/secondsInDay;
    BufferedImage shiftsImage = new BufferedImage(cellWidth, TIMESLIDER_WIDTH, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = shiftsImage.createGraphics();
    Composite unavailableCapacityComposite = AlphaComposite.getInstance(AlphaComposite.DST_OVER, 0.4f);
    g2d.setComposite(unavailableCapacityComposite);

    // The conflict monitor plugin reads its shifts from the repetitive scheduler's configuration;
    // every other plugin uses its own name.
    DepartmentShifts departmentShifts = WhiteBoardTableModel.getDepartmentShifts(plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ? SelectorFactory.REPETITIVE_SCHEDULER:plugin, cellData.getResource().getDepartmentCode());
    // The wraps (day + 1) % 7 and (day + 6) % 7 treat days as 0 to 6: day 6 gives next 0 and
    // previous 5, and day 0 gives previous 6.
    int day = cellData.getDate().dayOfWeek();
    int startOffset = 0;
    int endOffset = 0;
    if (departmentShifts != null) {
      DailyShifts shifts = departmentShifts.getShifts(day);
      if (shifts != null) {
        for (int i = 0; i < shifts.getShiftCount(); i++) {
          Shift currentShift = shifts.getShift(i);
          // A start-offset shift is drawn from x = 0 and an end-offset shift to the right edge.
          // For any other shift at 240 px, 06:00 to 14:00 gives x 60 to 140, a band 80 px wide.
          if (currentShift.isStartOffset()) {
            startOffset = (int)Math.floor(pixelsPerSecond*0);
          } else {
            startOffset = (int)Math.floor(pixelsPerSecond*currentShift.getStartTime().getSecondsSinceDayStart());
          }
          if (currentShift.isEndOffset()) {
            endOffset = (int) Math.floor(pixelsPerSecond * secondsInDay);
          } else {
            endOffset = (int) Math.floor(pixelsPerSecond * currentShift.getEndTime().getSecondsSinceDayStart());
          }
          g2d.setColor(ColorSelector.getShiftColor(currentShift.getShiftNumber()));
          g2d.fillRect(startOffset, 0, endOffset - startOffset, TIMESLIDER_WIDTH);
        }
      }
      // The next day's start-offset shift is drawn in this cell from its start time to the right
      // edge of the strip.
      DailyShifts nextDayShifts = departmentShifts.getShifts((day + 1)%7);
      if (nextDayShifts != null) {
        Shift nextDayStartOffsetShift = nextDayShifts.getStartOffsetShift();
        if (nextDayStartOffsetShift != null) {
          startOffset = (int)Math.floor(pixelsPerSecond * nextDayStartOffsetShift.getStartTime().getSecondsSinceDayStart());
          endOffset = (int)Math.floor(pixelsPerSecond * secondsInDay);
          g2d.setColor(ColorSelector.getShiftColor(nextDayStartOffsetShift.getShiftNumber()));
          g2d.fillRect(startOffset, 0, endOffset  - startOffset, TIMESLIDER_WIDTH);
        }
      }
      // The previous day's end-offset shift is drawn in this cell from the left edge to its end
      // time.
      DailyShifts previousDayShifts = departmentShifts.getShifts((day + 6)%7);
      if (previousDayShifts != null) {
        Shift previousDayEndOffsetShift = previousDayShifts.getEndOffsetShift();
        if (previousDayEndOffsetShift != null) {
          startOffset = (int)Math.floor(pixelsPerSecond * 0);
          endOffset = (int)Math.floor(pixelsPerSecond * previousDayEndOffsetShift.getEndTime().getSecondsSinceDayStart());
          g2d.setColor(ColorSelector.getShiftColor(previousDayEndOffsetShift.getShiftNumber()));
          g2d.fillRect(startOffset, 0, endOffset  - startOffset, TIMESLIDER_WIDTH);
        }
      }
    }

    // Painted last so it can erase the shift colours under each unavailable range.
    paintUnavailableCapacityIntervals(cellData.getResource(), cellData.getDate(), g2d);

    return shiftsImage;
}

/**
 * For each range, CLEAR first wipes the pixels to transparent, then a DST_OVER fill at 0.4 alpha
 * lays translucent dark grey into the emptied area. The range therefore shows grey instead of
 * shift colour. With no capacity detail, nothing is painted. The Graphics2D is left in DST_OVER
 * mode.
 */
private void paintUnavailableCapacityIntervals(WhiteBoardResource resource, ComplexDate cellDate, Graphics2D g2d) {
  double pixelsPerSecond = (double)cellWidth / secondsInDay;
  DailyCapacityDetail dailyCapacityDetail = resource.getDailyCapacityDetail(cellDate);
  int startOffset = 0;
  int endOffset = 0;
  TimeRange timeRange;
  g2d.setColor(CmsUIDefaults.getColorDarkGray());
  if (dailyCapacityDetail != null) {
    for (int rangeIndex = 0; rangeIndex < dailyCapacityDetail.getTimeRangeCount(); rangeIndex++) {
      timeRange = dailyCapacityDetail.getTimeRange(rangeIndex);
      startOffset = (int)Math.floor(pixelsPerSecond * timeRange.getStartTime().getSecondsSinceDayStart());
      endOffset = (int)Math.floor(pixelsPerSecond * timeRange.getEndTime().getSecondsSinceDayStart());
      Composite unavailableCapacityComposite = AlphaComposite.getInstance(AlphaComposite.CLEAR, 1.0f);
      g2d.setComposite(unavailableCapacityComposite);
      g2d.fillRect(startOffset, 0, endOffset - startOffset, TIMESLIDER_WIDTH);
      unavailableCapacityComposite = AlphaComposite.getInstance(AlphaComposite.DST_OVER, 0.4f);
      g2d.setComposite(unavailableCapacityComposite);
      g2d.fillRect(startOffset, 0, endOffset - startOffset, TIMESLIDER_WIDTH);
    }
  }
}

/**
 * Builds one label per entry in the cell. For each, it works out the setup width, the unavailable
 * ranges relative to the entry, the status flags, colours, border, text and bounds, and adds the
 * label to the null-layout panel.
 */
protected void buildCellSchedulePanel(WhiteBoardCellData whiteBoardCellData) {
    cellSchedulePanel.removeAll();
    int setUpWidth;
    ProductionLabel productionLabel;
    for (int i = 0; i < whiteBoardCellData.getCellEntriesCount(); i++) {
      WhiteBoardEntryCellData entryCellData = whiteBoardCellData.getCellData(i);
      WhiteBoardEntry whiteBoardEntry = entryCellData.getWhiteBoardEntry();
      PlannedProduction plannedProduction = whiteBoardEntry instanceof PlannedProduction ? ((PlannedProduction)whiteBoardEntry):null;
        //Setup time  
      setUpWidth = 0;
      if(entryCellData.getSetUpEndTime() != null) {
        // Setup width runs from the entry start to the setup end and is rounded up. A 30-minute
        // setup at 240 px per day gives 1800 × 0.00278 = 5 px.
        setUpWidth = (int)Math.ceil(pixelsPerSecond*(entryCellData.getSetUpEndTime().getSecondsSinceDayStart() 
                                                                    - entryCellData.getStartTime().getSecondsSinceDayStart()));
      } 
      int availabilityStartPos;
      int availabilityEndPos;
      ArrayList availabilityArray = new ArrayList();
      TimeRange availabilityTimeRange;
      // The entry's own x position. Unavailable ranges are stored as start/end pairs relative to
      // it: an entry at 80 px with a range at 90 to 100 px adds 10 and 20. This loop requires
      // getUnavailableCapacityTimeRanges to return a non-null detail.
      int entryStartPos = (int) Math.ceil(entryCellData.getDurationSecondsSinceDayStart() * pixelsPerSecond);
      DailyCapacityDetail cellUnavailableCapacityDetail = entryCellData.getUnavailableCapacityTimeRanges();
      for (int p = 0; p < cellUnavailableCapacityDetail.getTimeRangeCount(); p++) {
        availabilityTimeRange = cellUnavailableCapacityDetail.getTimeRange(p);
        availabilityStartPos = (int) Math.ceil(entryCellData.
            getDurationSecondsSinceDayStart(availabilityTimeRange.getStartTime()) * pixelsPerSecond);
        availabilityEndPos = (int) Math.ceil(entryCellData.
            getDurationSecondsSinceDayStart(availabilityTimeRange.getEndTime()) * pixelsPerSecond);
        availabilityArray.add(Integer.valueOf(availabilityStartPos - entryStartPos));
        availabilityArray.add(Integer.valueOf(availabilityEndPos - entryStartPos));
      }
      // Critical means the critical start time is earlier than the sequence start, that is, the
      // entry begins after it should.
      boolean criticalStartTime = false;
      boolean freeToStartTime = false;
      if (plannedProduction != null &&
                 plannedProduction.getCriticalStartTime() != null &&
                 plannedProduction.getCriticalStartTime().lessThan(plannedProduction.getSequenceStartDate())) {
        criticalStartTime = true;
      }
      // Free to start when no free-to-start time is set or the sequence start is not before it.
      // Entries that are not PlannedProduction always count as free to start.
      if (plannedProduction != null) {
        if (plannedProduction.getFreeToStartTime() == null ||
            !plannedProduction.getSequenceStartDate().lessThan(plannedProduction.getFreeToStartTime())) {
          freeToStartTime = true;
        }
      } else if (!(whiteBoardEntry instanceof PlannedProduction)){
        freeToStartTime = true;
      }

      Color selectedColor;
      String workOrder = plannedProduction != null ? plannedProduction.getWoNumber():null;
      // A production outside the focus work order is whitened. Otherwise it takes a per-work-order
      // colour in WO mode, or red/green by critical start. Downtime is yellow, and any other entry
      // is white.
      if (whiteBoardEntry instanceof PlannedProduction) {
        if (focusWorkOrder != null && !focusWorkOrder.equals(workOrder)) {
          selectedColor = CmsUIDefaults.getColorWhite();
        } else if (colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT) {
            selectedColor = ColorSelector.getWOColor(workOrder);
        } else {
            selectedColor = criticalStartTime ? CmsUIDefaults.getColorRed(): CmsUIDefaults.getColorGreen();
        }
      } else if (whiteBoardEntry instanceof DownTimeRecord) {
        selectedColor = CmsUIDefaults.getColorYellow();
      } else {
        selectedColor = CmsUIDefaults.getColorWhite();
      }

      ComplexDate cellDate = whiteBoardCellData.getDate();
      // A production is in focus if it is selected, no focus work order is set, or its work order
      // matches. Non-production entries are always in focus.
      boolean workOrderFocus = false;
      if (plannedProduction == null) {
        workOrderFocus = false;
      } else if (plannedProduction.isSelected() || focusWorkOrder == null ||
           focusWorkOrder.equals(plannedProduction.getWoNumber())) {
        workOrderFocus = true;
      }
      if (!(whiteBoardEntry instanceof PlannedProduction)) {
        workOrderFocus = true;
      }
      boolean anchorProduction = false;
      boolean hasPartProblems = false;
      boolean hasMaterialProblems = false;
      boolean displayNotesIcon = false;
      boolean priority = false;
      boolean scheduleFixed = false;
      if (plannedProduction != null) {
        anchorProduction = plannedProduction.isAnchor();
        hasPartProblems = plannedProduction.hasPartProblems(cellDate);
        hasMaterialProblems = plannedProduction.hasMaterialProblems(cellDate);
        displayNotesIcon = plannedProduction.hasNotes();
        priority = plannedProduction.isPriority();
        scheduleFixed = plannedProduction.isScheduleFixed();
      }
      // The critical flag is passed as true only in WO mode; in the other mode the red/green
      // background already shows it.
      productionLabel = new ProductionLabel(workOrderFocus, setUpWidth, 
                                            selectedColor, colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT &&
                                                    criticalStartTime, freeToStartTime, anchorProduction,
                                                    availabilityArray, hasPartProblems, hasMaterialProblems, displayNotesIcon,
                                                    priority, scheduleFixed, enableStatusIcons);

      productionLabel.setPlannedProduction(plannedProduction);
      productionLabel.setOpaque(true);

      productionLabel.setBackground(selectedColor);
     productionLabel.setMinimumSize(new Dimension(0, 0));
      // Width is duration times scale, rounded down, and height is one row band. Two hours at 240
      // px per day gives 20 px.
      productionLabel.setPreferredSize(new Dimension(
                                                      (int) Math.floor(pixelsPerSecond * entryCellData.getDurationSeconds()),
                                                      (int) Math.floor(plannedProductionWidth)));
                                                     
     CustomLineBorder regularLineBorder = new CustomLineBorder(CmsUIDefaults.getColorBlack());
     CustomLineBorder highlightBorder = new CustomLineBorder(colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT ? CmsUIDefaults.getColorRed():CmsUIDefaults.getColorYellow());
     CustomLineBorder bomProductionBorder = new CustomLineBorder(CmsUIDefaults.getColorBlue()); 
    
      boolean paintTopEdge = false;
      boolean paintLeftEdge = false;
      boolean paintBottomEdge = false;
      boolean paintRightEdge = false;

      // Left and right edges are drawn only where this piece begins or ends the whole entry, so an
      // entry spanning days stays open at the day boundary. Top and bottom edges are always drawn.
      if (entryCellData.getStartTime().equals(whiteBoardEntry.getStartTime()))  {
        paintLeftEdge = true;       
                  } 
      if (entryCellData.getEndTime().equals(whiteBoardEntry.getEndTime()))  {
          paintRightEdge = true;
      }

      paintTopEdge = true;
      paintBottomEdge = true;
    
      String selectedWorkOrder = null;
      if (selectedProduction != null) {
        selectedWorkOrder = selectedProduction.getWoNumber();
      }
      // Border order: the BOM problem production gets blue, then a selected production gets the
      // highlight colour, and everything else gets black. Its text is highlighted when it is
      // selected or shares the selected production's work order.
      if (bomProblemProduction != null && bomProblemProduction.equals(plannedProduction)) {
           bomProductionBorder.setEdgesToPaint(paintTopEdge, paintLeftEdge, paintBottomEdge, paintRightEdge);
           productionLabel.setBorder(bomProductionBorder);
           if(plannedProduction.isSelected()) {  
             productionLabel.setForeground(   colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT ? CmsUIDefaults.getColorRed():CmsUIDefaults.getColorYellow());
           } else if (plannedProduction.getWoNumber().equals(selectedWorkOrder)){
             productionLabel.setForeground(   colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT ? CmsUIDefaults.getColorRed():CmsUIDefaults.getColorYellow());
           } else {
             productionLabel.setForeground(CmsUIDefaults.getColorBlack());
           }
       } else if (plannedProduction != null && plannedProduction.isSelected()) {
           highlightBorder.setEdgesToPaint(paintTopEdge, paintLeftEdge, paintBottomEdge, paintRightEdge);
           productionLabel.setBorder(highlightBorder);
            productionLabel.setForeground(colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT ? CmsUIDefaults.getColorRed():CmsUIDefaults.getColorYellow());
         
       } else {
           regularLineBorder.setEdgesToPaint(paintTopEdge, paintLeftEdge, paintBottomEdge, paintRightEdge);
           productionLabel.setBorder(regularLineBorder);
           if (whiteBoardEntry instanceof PlannedProduction) {
             productionLabel.setForeground(CmsUIDefaults.getColorBlack());
           } else if (whiteBoardEntry instanceof DownTimeRecord) {
             productionLabel.setForeground(java.awt.Color.ORANGE);
           }
       }
      // Any selected production ends with a plain red line border, replacing whichever border and
      // edge choice was set above, including the BOM one.
      if (productionLabel.getPlannedProduction() != null && productionLabel.getPlannedProduction().isSelected()) {
        productionLabel.setBorder(BorderFactory.createLineBorder(Color.RED));
      }
      String productionLabelText = "";
      if (whiteBoardEntry instanceof PlannedProduction) {
        productionLabelText = prepareProductionLabelText(plannedProduction);
      } else if (whiteBoardEntry instanceof DownTimeRecord){
        productionLabelText = prepareDownTimeLabel((DownTimeRecord)whiteBoardEntry);
      }
      productionLabel.setText(productionLabelText);
      // x uses the same rounding as entryStartPos so the relative availability offsets line up; y
      // is the row times the row height, so row 2 at 26 px gives 52.
      productionLabel.setBounds((int) Math.ceil(entryCellData.getDurationSecondsSinceDayStart() * pixelsPerSecond),
                                (int) Math.ceil(entryCellData.getRow() * plannedProductionWidth),
                                productionLabel.getPreferredSize().width,
                                productionLabel.getPreferredSize().height
                                );
      cellSchedulePanel.add(productionLabel);
    }
}

/**
 * Two nowrap HTML lines: the downtime code, then the reason.
 */
private String prepareDownTimeLabel(DownTimeRecord downTimeRecord) {
  StringBuilder stringBuilder = new StringBuilder("<div style=\"white-space:nowrap\">");
  stringBuilder.append(downTimeRecord.getDownTimeCode());
  stringBuilder.append("<br></br>");
  stringBuilder.append(downTimeRecord.getDownTimeReason());
  stringBuilder.append("</div>");
  return stringBuilder.toString();
}

/**
 * Emits one line per recognised attribute, in list order. A break is added before an attribute
 * only once some text exists, so an attribute that appends nothing at the start adds no break.
 * After text exists, however, an empty or unknown attribute still adds an empty line. For example,
 * [Work Order, Part Number] with W1, parent P1 and part X gives W1->P1, then X. String
 * concatenation writes a null value as "null".
 */
private String prepareProductionLabelText(PlannedProduction plannedProduction) {
  String productionLabelText = "<div style=\"white-space:nowrap\">";
  String attributeName;
  for (int i = 0; i < sequenceDescriptionAttributes.size(); i++) {
    attributeName = (String) sequenceDescriptionAttributes.get(i);
    if (!productionLabelText.equals("<div style=\"white-space:nowrap\">")) {
      productionLabelText += "<br></br>";
    }
    if (attributeName.equals("Part Number")) {
      productionLabelText += plannedProduction.getPartNumber();
    } else if (attributeName.equals("Sequence Number")) {
      productionLabelText +=
          plannedProduction.getSequenceNumber();
    } else if (attributeName.equals("Work Order")) {
      productionLabelText +=
          plannedProduction.getWoNumber();
      // The parent work order is appended after "->" only when it is non-blank after trimming.
      String parentWorkOrderNumber = plannedProduction.getParentWoNumber();
      productionLabelText +=
          (parentWorkOrderNumber == null || parentWorkOrderNumber.trim().length() == 0 ? "" : ("->" + parentWorkOrderNumber));
    } else if (attributeName.equals("Purchase Order Number")) {
      productionLabelText += plannedProduction.getPurchaseOrderNumber();

    } else if (attributeName.equals("Start Time")) {
      productionLabelText += plannedProduction.getSequenceStartDate()
          .toString();
    } else if (attributeName.equals("Completion Time")) {
      productionLabelText += plannedProduction.getSequenceCompletionDate()
          .toString();
    } else if (attributeName.equals("Required Quantity")) {
      productionLabelText += plannedProduction.getRunQuantity();
    } else if (attributeName.equals("Critical Start Time")) {
      if (plannedProduction.getCriticalStartTime() != null) {
        productionLabelText += plannedProduction.getCriticalStartTime()
            .toString();
      }
    } else if (attributeName.equals("Required Date")) {
      if (plannedProduction.getDateRequired() != null) {
        productionLabelText += plannedProduction.getDateRequired()
            .dateToStringJavaFormat();
      }
    } else if (attributeName.equals("Queue Number")) {
      productionLabelText += plannedProduction.getQueueNumber();
    } else if (attributeName.equals("Quantity Remaining")) {
      productionLabelText += plannedProduction.getQuantityRemaining();
    } else if (attributeName.equals("Quantity Complete")) {
      productionLabelText += plannedProduction.getQuantityComplete();
    } else if (attributeName.equals("Tool ID")) {
      productionLabelText += plannedProduction.getToolId();
    } else if (attributeName.equals("Tool ID2")) {
      productionLabelText += plannedProduction.getToolId2();
    } else if (attributeName.equals("Tool ID 3")) {
      productionLabelText += plannedProduction.getToolId3();
    } else if (attributeName.equals("Tool ID 4")) {
      productionLabelText += plannedProduction.getToolId4();
    } else if (attributeName.equals("Part Description")) {
      productionLabelText += plannedProduction.getPartDescription();
    }
  }
  productionLabelText += "</div>";
  return productionLabelText;
}



    /**
     * Pins preferred, minimum, maximum and current size to cellWidth by TIMESLIDER_WIDTH so the
     * form layout cannot stretch the slider. zoomResizing is called after the size is set.
     */
    protected void initTimeSlider(){
      Dimension timeSliderDimension = new Dimension (cellWidth, TIMESLIDER_WIDTH);
      timeSlider.setPreferredSize (timeSliderDimension);
      timeSlider.setMinimumSize(timeSliderDimension);
      timeSlider.setMaximumSize(timeSliderDimension);
      timeSlider.setSize(timeSliderDimension);
      timeSlider.zoomResizing ();
    }

  /**
   * Zero insets let the slider and schedule panel fill the whole cell with no border padding.
   */
  public java.awt.Insets getInsets() {
    return new java.awt.Insets(0, 0, 0, 0);
  }

/**
 * Only the selected production's work order number is read while drawing, to highlight labels of
 * the same work order.
 */
public void setSelectedProduction(PlannedProduction selectedProduction){
  this.selectedProduction = selectedProduction;
  this.selectedWhiteBoardEntry = selectedProduction;
}

/**
 * Null means no focus: every production keeps its colour and counts as in focus.
 */
public void setFocusWorkOrder(String workOrder) {
  focusWorkOrder = workOrder;
}

/**
 * The row and column are matched in getTableCellRendererComponent, and the production is matched
 * with equals in buildCellSchedulePanel. Passing -1, -1 and null clears the marking.
 */
public void setSelectedBOMProblem(int row, int column, PlannedProduction plannedProduction) {
  bomProblemRow = row;
  bomProblemColumn = column;
  bomProblemProduction = plannedProduction;
}

}
