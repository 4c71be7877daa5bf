/*
 * Shows planned productions in a sortable table where groups of consecutive rows form boxed blocks
 * that sort independently of each other and of the ungrouped rows below them. updateGroups lays
 * out the rows, group by group and then the ungrouped ones, and records each group's first and
 * last row in two maps that the renderer, the mouse handlers and the helper lookups all read. A
 * left click sorts only the block under the pointer. A right click on a group offers a modal
 * dialog whose own table is reordered by drag and drop, and Done writes that order back into the
 * same rows. clearGroups empties the maps and stops clicks from sorting until updateGroups runs
 * again.
 */
package com.cms.production.util;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSorter;
import com.cms.common.ui.component.CustomLineBorder;
import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ProductionsTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
* This class is a panel which contains a table of productions in which groups
* of rows can be created. Each group can be sorted within its own range
* without affecting the sequence of any other rows, and the rows of a group
* can be reordered freely by dragging them in a separate dialog.
*/
public class SortedProductionsTablePanel extends CmsPanel implements MouseListener, DragGestureListener,  DropTargetListener, DragSourceListener
{
  /**
   * Shown by a right click inside a group; its single item opens the free sort dialog for that
   * group.
   */
  private JPopupMenu freeSortingPopup = new JPopupMenu();
  private ProductionsTableModel productionTableModel = new ProductionsTableModel();

  private CmsTable productionTable;

  private CmsScrollPane scrollPane;

  /**
  * Tables used to keep track of the first and last rows of each group
  * in the table. The key is the group index and the value is the row index
  */
  private Hashtable groupToFirstRowMap = new Hashtable();
  /**
   * Both maps must hold the same keys, because each lookup reads a key from one map and unboxes
   * the value from the other.
   */
  private Hashtable groupToLastRowMap = new Hashtable();

  /**
  * The first row of the group that was last selected by the end user
  */
  private int selectedGroupFirstRow = -1;

  /**
  * The first row in the table which is not a part of a group
  */
  private int firstNonGroupRow = -1;

  /**
  * a flag which is set once groups have been applied to the table. While false,
  * mouse presses don't sort the table
  */
  private boolean shuffled = false;

  /**
   * Table, model and scroll pane of the free sort dialog; the model holds a copy of one group's
   * rows while the dialog is open.
   */
  private CmsTable freeSortTable;
  private ProductionsTableModel freeSortModel = new ProductionsTableModel();
  private CmsScrollPane freeSortScrollPane = new CmsScrollPane();
  private CmsDialog freeSortDialog;
  /**
   * Production being dragged in the dialog; it is non-null only between the drag gesture and the
   * end of the drop.
   */
  private PlannedProduction freeSortSelectedProduction;

  /**
   * View row where the group picked by the last right click begins; the popup item and the Done
   * button both read it.
   */
  private int freeSortingGroupFirstRow;

/**
* Creates a new SortedProductionsTablePanel.
*/
public SortedProductionsTablePanel(ShuffleListener aListener)
{
  addShuffleListener(aListener);
  // buildPanel must run before initFreeSort, because the dialog is placed relative to
  // productionTable, which buildPanel creates.
  buildPanel();
  initFreeSort();
  productionTable.addMouseListener(this);
}

private void initFreeSort()
{
  // The dialog is owned by the client's main frame, looked up from the shared resource manager.
  JFrame clientShell = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
  freeSortDialog = new CmsDialog(clientShell);
  ResourceBundle rb = ProductionRB.getBundle();

  ButtonBar bb = new ButtonBar(0);
  CmsButton doneButton = new CmsButton(rb.getString("done"));
  CmsButton cancelButton = new CmsButton(rb.getString("cancel"));

  doneButton.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent ae)
    {
      // update group's sequence
      PlannedProductions ps = freeSortModel.getProductions();
      // Each slot of the group is replaced in place: removing row first+i and inserting the
      // dialog's i-th production at the same index. For a group on rows 2 to 4 and a dialog order
      // C, A, B, rows 2, 3 and 4 become C, A and B. Indices are model rows, which
      // saveProductionOrder has aligned with the displayed rows before the popup appeared.
      for (int i = 0; i < ps.getPlannedProductionCount(); i++)
      {
        productionTableModel.removeRow(i + freeSortingGroupFirstRow);
        productionTableModel.insertRow(ps.getPlannedProduction(i), i + freeSortingGroupFirstRow);
      }

      productionTableModel.fireTableDataChanged();
      freeSortDialog.setVisible(false);
    }
  });

  cancelButton.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent ae)
    {
      // Cancel only hides the dialog; its model is reloaded the next time the dialog opens, so the
      // edits are discarded.
      freeSortDialog.setVisible(false);
    }
  });

  bb.addButton(doneButton);
  bb.addButton(cancelButton);
  bb.build();
  freeSortDialog.setTitle(rb.getString("freeSort"));
  DialogPanel dp = new DialogPanel();
  dp.setContentArea(freeSortScrollPane);
  dp.setButtonBar(bb);
  freeSortDialog.setContentPane(dp);
  freeSortDialog.setModal(true);
  freeSortDialog.setSize(new Dimension(700, 580));
  freeSortDialog.setLocationRelativeTo(productionTable);

  freeSortTable = new CmsTable()
  {
    public void tableChanged(TableModelEvent evt)
    {
      super.tableChanged(evt);

      // the structure changed, reapply the column widths
      if (evt.getFirstRow() == TableModelEvent.HEADER_ROW)
      {
        setColumnWidth(this);
      }
    }
  };
  freeSortTable.setModel(freeSortModel);
  freeSortScrollPane.setViewportView(freeSortTable);

  // The scroll pane is also a drop target, so a drop in the empty area below the last row is still
  // handled and appends the row.
  new DropTarget(freeSortTable, this);
  new DropTarget(freeSortScrollPane, this);
  // Only move gestures start a drag, and they start only from the dialog's table.
  DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(freeSortTable, DnDConstants.ACTION_MOVE, this);

  JMenuItem popupMenuItem = new JMenuItem(rb.getString("freeSorting"));
  popupMenuItem.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent ae)
    {
      // The group's rows are copied in their displayed order via the sorter, so the dialog opens
      // in the order the user sees. The dialog is modal, so setVisible blocks until Done or
      // Cancel.
      int freeSortingGroupLastRow = getLastGroupRow(freeSortingGroupFirstRow);
      PlannedProductions ps = getGroupProductions(freeSortingGroupFirstRow, freeSortingGroupLastRow);
      freeSortModel.updateModel(ps, false);
      freeSortDialog.setVisible(true);
    }
  });
  freeSortingPopup.add(popupMenuItem);
}

private void buildPanel()
{
    // A three by three grid with 6dlu margins on each side; the table fills the growing centre
    // cell.
    FormLayout layout = new FormLayout("left:6dlu:none, fill:default:grow, left:6dlu:none", "bottom:6dlu:none,fill:default:grow, bottom:6dlu:none");
    PanelBuilder builder = new PanelBuilder(this, layout);
    CellConstraints cc = new CellConstraints();

    buildProductionsTable();
    builder.add(scrollPane, cc.xy(2,2));
}

public void cleanup()
{
  // Releases the dialog's window resources; call this once the panel is no longer used.
  freeSortDialog.dispose();
}

public void addShuffleListener(ShuffleListener aListener)
{
  // Listeners are stored under ShuffleListener.class in the inherited listener list.
  listenerList.add(ShuffleListener.class, aListener);
}

public void removeShuffleListener(ShuffleListener aListener)
{
  listenerList.remove(ShuffleListener.class, aListener);
}

private void buildProductionsTable()
{
  productionTable = new CmsTable()
  {
    public void tableChanged(TableModelEvent evt)
    {
      super.tableChanged(evt);
      if(evt.getFirstRow() == TableModelEvent.HEADER_ROW)
      {
        setColumnWidth(this);
      }
    }
  };

  // A single renderer serves every cell, so each branch sets background, foreground and border
  // again; otherwise settings from a grouped cell would leak into the next cell painted.
  SimpleRenderer renderer = new SimpleRenderer()
  {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj,
          boolean isSelected, boolean hasFocus, int row, int column)
    {
      // determine if the row is grouped or not
      if (getFirstGroupRow(row) == -1)
      {
        // add selection color
        if (isSelected)
        {
          this.setBackground(UIManager.getColor("Table.selectionBackground"));
          this.setForeground(UIManager.getColor("Table.selectionForeground"));
        }
        else
        {
          // set the default color
          this.setBackground(UIManager.getColor("Table.background"));
          this.setForeground(UIManager.getColor("Table.foreground"));
        }
        // reset any customization
        this.setBorder(null);
      }
      else
      {
        // set the color of the grouped row
        setBackground(CmsUIDefaults.getColorLightGray());
        setForeground(UIManager.getColor("Table.foreground"));

        // set the border of the row
        CustomLineBorder border = new CustomLineBorder(CmsUIDefaults.getColorRed());
        // The group last sorted or chosen by the user is outlined in the selection colour, and
        // every other group is outlined in red.
        if (getFirstGroupRow(row) == selectedGroupFirstRow)
        {
          border = new CustomLineBorder(UIManager.getColor("Table.selectionBackground"));
        }

        // The flags draw one box around the whole group: the first row adds the top edge, the last
        // row adds the bottom edge, and the first and last columns add the side edges.
        if (getFirstGroupRow(row) == row)
        {
          // first row of the group
          if (column == table.getColumnCount() - 1)
          {
            border.setEdgesToPaint(true, false, false, true);
          }
          else if(column == 0)
          {
          	border.setEdgesToPaint(true, true, false, false);
          }
          else
          {
            border.setEdgesToPaint(true, false, false, false);
          }
        }
        if (getLastGroupRow(row) == row)
        {
          if (column == table.getColumnCount() - 1)
          {
            // For a group of one row, the first row is also the last, so passing the first-row
            // test here keeps the top edge drawn along with the bottom edge.
            border.setEdgesToPaint(getFirstGroupRow(row) == row, false, true, true);
          }
          else if(column == 0)
          {
          	border.setEdgesToPaint(getFirstGroupRow(row) == row, true, true, false);
          }
          else
          {
            border.setEdgesToPaint(getFirstGroupRow(row) == row, false, true, false);
          }
        }
        if (! (getFirstGroupRow(row) == row || getLastGroupRow(row) == row))
        {
          // middle row
          if (column == 0)
          {
            border.setEdgesToPaint(false, true, false, false);
          }
          else if (column == table.getColumnCount() - 1)
          {
            border.setEdgesToPaint(false, false, false, true);
          }
          else
          {
            border.setEdgesToPaint(false, false, false, false);
          }
        }

        this.setBorder(border);
      }

      if (obj instanceof ComplexDate)
      {
        setText(((ComplexDate)obj).toString());
      }
      else if (obj instanceof Integer)
      {
        setText(String.valueOf(((Integer)obj).intValue()));
      }
      else
      {
        // Any other non-null value must be a String, or this cast throws ClassCastException; null
        // gives an empty cell.
        setText((String)obj);
      }

      // Return this renderer as the cell component.
      return this;
    }
  };

  CmsTableSorter sorter = new CmsTableSorter(productionTableModel);
  // The table views the model through the sorter, so view row numbers differ from model row
  // numbers once sorting is applied, and the code converts them with modelIndex.
  productionTable.setModel(sorter);
  sorter.setTableHeader(productionTable.getTableHeader());
  productionTable.setDefaultRenderer(java.lang.Object.class, renderer);
  productionTable.setRowSelectionAllowed(true);

  scrollPane = new CmsScrollPane(productionTable);
  scrollPane.setPreferredSize(new Dimension(400,350));
}

/**
 * Returns the first row of the group range holding the row, or -1 when no range holds it. With
 * groups on rows 0–1 and 2–4, row 3 gives 2 and row 6 gives -1, and the -1 that rowAtPoint returns
 * outside the rows also gives -1. The ranges must not overlap, because the map's iteration order
 * decides which range is found first.
 */
private int getFirstGroupRow(int row)
{
  // find
  for (Iterator iter = groupToFirstRowMap.keySet().iterator(); iter.hasNext();)
  {
    Integer key = (Integer)iter.next();
    int firstRow = ((Integer)groupToFirstRowMap.get(key)).intValue();
    int lastRow = ((Integer)groupToLastRowMap.get(key)).intValue();

    if (firstRow <= row && lastRow >= row)
    {
      return firstRow;
    }
  }

  return -1;
}

/**
 * Mirror of getFirstGroupRow that returns the range's last row; with groups on 0–1 and 2–4, row 3
 * gives 4.
 */
private int getLastGroupRow(int row)
{
  // find
  for (Iterator iter = groupToLastRowMap.keySet().iterator(); iter.hasNext();)
  {
    Integer key = (Integer)iter.next();

    int firstRow = ((Integer)groupToFirstRowMap.get(key)).intValue();
    int lastRow = ((Integer)groupToLastRowMap.get(key)).intValue();
    if (firstRow <= row && lastRow >= row)
    {
      return lastRow;
    }
  }

  return -1;
}
/**
 * Runs again whenever a table's structure changes, because a new column model drops the widths.
 * Columns 0, 1, 3, 4 and 5 get 110 pixels, columns 2, 6, 7 and 8 get 150, and any other column
 * keeps its default width but is still resizable.
 */
private void setColumnWidth(CmsTable aTable)
{
  TableColumnModel columnModel = aTable.getColumnModel();
  for (int index = 0; index < columnModel.getColumnCount(); index++)
  {
    TableColumn column = columnModel.getColumn(index);
    column.setResizable(true);
    switch (index)
    {
      case 0 :
      case 1 :
      case 3 :
      case 4 :
      case 5 :
      {
        column.setPreferredWidth(110);
        column.setWidth(110);
        column.setMinWidth(80);
        break;
      }
      case 2 :
      case 6 :
      case 7 :
      case 8 :
      {
        column.setPreferredWidth(150);
        column.setWidth(150);
        column.setMinWidth(80);
        break;
      }
    }
  }
}

public void updateTableModel(PlannedProductions aProductions)
{
  // Replaces every row of the main table with the given productions.
  productionTableModel.updateModel(aProductions, false);
}

public void clearGroups()
{
  groupToFirstRowMap.clear();
  groupToLastRowMap.clear();
  // Each column's sorting status is reset to 0, then sorting is turned off and sortAll is called.
  // shuffled is set to false so that mouse presses are ignored until updateGroups runs again.
  CmsTableSorter sorter = (CmsTableSorter)productionTable.getModel();
  for (int index = 0; index < sorter.getColumnCount(); index++)
  {
    sorter.setSortingStatus(index, 0);
  }

  sorter.enableSorting(false);
  sorter.sortAll();
  selectedGroupFirstRow = -1;
  shuffled = false;
}

/**
 * Keys of aGroupMap must be the Integers 1 to n with no gaps, since each count is looked up
 * directly; a missing key gives null and a NullPointerException. Example: group 1 with two rows,
 * group 2 with three and four ungrouped rows give groups on rows 0–1 and 2–4, firstNonGroupRow 5
 * and nine rows in all.
 */
public void updateGroups(Hashtable aGroupMap, PlannedProductions aNonGroupProductions)
{
  int selectedGroupFirstRow = -1;
  int selectedGroupLastRow = -1;

  Set keys = aGroupMap.keySet();
  PlannedProductions allProductions = new PlannedProductions();
  for (int count = 1; count <= keys.size(); count++)
  {
    Integer key = Integer.valueOf(count);
    groupToFirstRowMap.put(key, Integer.valueOf(allProductions.getPlannedProductionCount()));
    // After the loop, these locals hold the range of the last group (rows 2 to 4 in the example),
    // which becomes the selected group.
    selectedGroupFirstRow = allProductions.getPlannedProductionCount();
    PlannedProductions pp = (PlannedProductions)aGroupMap.get(key);
    for (int index = 0; index < pp.getPlannedProductionCount(); index++)
    {
      allProductions.addPlannedProduction(pp.getPlannedProduction(index));
    }

    groupToLastRowMap.put(key, Integer.valueOf(allProductions.getPlannedProductionCount() - 1));
    selectedGroupLastRow = allProductions.getPlannedProductionCount() - 1;
  }

  // firstNonGroupRow keeps its earlier value when there are no ungrouped rows.
  if (aNonGroupProductions.getPlannedProductionCount() != 0)
  {
    this.firstNonGroupRow = allProductions.getPlannedProductionCount();
  }

  for(int rowCount = 0; rowCount  < aNonGroupProductions.getPlannedProductionCount(); rowCount++)
  {
    allProductions.addPlannedProduction(aNonGroupProductions.getPlannedProduction(rowCount));
  }

  CmsTableSorter sorter = (CmsTableSorter)productionTable.getModel();
  if (selectedGroupFirstRow != -1 && selectedGroupLastRow != -1)
  {
    sorter.sortRange(selectedGroupFirstRow, selectedGroupLastRow);
    this.selectedGroupFirstRow = selectedGroupFirstRow;
  }

  updateTableModel(allProductions);
  sorter.enableSorting(true);
  shuffled = true;
}

public PlannedProductions getProductions()
{
  return productionTableModel.getProductions();
}

public PlannedProductions getSortedGroupProductions()
{
  PlannedProductions pp = new PlannedProductions();
  CmsTableSorter sorter = (CmsTableSorter)productionTable.getModel();
  // Walks the displayed rows in order and keeps only those whose model index falls inside a group
  // range, so ungrouped rows are left out.
  for (int rowCount = 0; rowCount < sorter.getRowCount(); rowCount++)
  {
    int modelIndex = sorter.modelIndex(rowCount);
    if (getFirstGroupRow(modelIndex) != -1)
    {
      pp.addPlannedProduction(productionTableModel.getRow(modelIndex));
    }
  }

  return pp;
}
public ProductionsTableModel getTableModel()
{
  return productionTableModel;
}

public CmsTable getProductionTable()
{
  return productionTable;
}

public void mouseClicked(MouseEvent aEvent)
{
}

public void mouseEntered(MouseEvent aEvent)
{
}

public void mouseExited(MouseEvent aEvent)
{
}

public void mousePressed(MouseEvent aEvent)
{
  // Clicks do nothing until updateGroups has laid out the groups.
  if (! shuffled)
  { 
    return; 
  }

  Point p = aEvent.getPoint();
  int row = productionTable.rowAtPoint(p);
  int firstGroupRow = getFirstGroupRow(row);

  CmsTableSorter sorter = (CmsTableSorter)productionTable.getModel();
  if (aEvent.getButton() == MouseEvent.BUTTON1)
  {
    // sort the clicked group and mark it as selected
    if (firstGroupRow != -1)
    {
      // A left click sorts only the block under the pointer: the clicked group, or the ungrouped
      // rows from firstNonGroupRow to the end. That group then becomes the one outlined in the
      // selection colour.
      sorter.sortRange(firstGroupRow, getLastGroupRow(row));
      this.selectedGroupFirstRow = firstGroupRow;
    }
    else
    {
      // not in a group, sort the non-group rows
      sorter.sortRange(firstNonGroupRow, productionTable.getRowCount() - 1);
      this.selectedGroupFirstRow = -1;
    }
    productionTable.repaint();
  }
  else if (aEvent.getButton() == MouseEvent.BUTTON3 && firstGroupRow != -1)
  {
    // edit the group
    saveProductionOrder();
    this.freeSortingGroupFirstRow = firstGroupRow;
    freeSortingPopup.show(productionTable, p.x, p.y);
  }
}

private PlannedProductions getGroupProductions(int aFirstRow, int aLastRow)
{
  PlannedProductions pp = new PlannedProductions();
  CmsTableSorter sorter = (CmsTableSorter)productionTable.getModel();
  for (int row = aFirstRow; row <= aLastRow; row++)
  {
    int modelIndex = sorter.modelIndex(row);
    pp.addPlannedProduction(productionTableModel.getRow(modelIndex));
  }

  return pp;
}

private void saveProductionOrder()
{
  PlannedProductions productions = new PlannedProductions();

  // store the rows in their displayed order
  CmsTableSorter sorter = (CmsTableSorter)productionTable.getModel();
  for(int rowCount = 0; rowCount < productionTable.getRowCount(); rowCount++)
  {
    int modelIndex = sorter.modelIndex(rowCount);
    productions.addPlannedProduction(productionTableModel.getRow(modelIndex));
  }

  // The new model order matches what the sorter currently shows, so view row n and model row n
  // hold the same production afterward.
  productionTableModel.updateModel(productions, true);
}

public void mouseReleased(MouseEvent aEvent)
{
  Point p = aEvent.getPoint();
  // Releasing outside any group while a group is marked selected clears the row selection, so no
  // ungrouped rows are left highlighted next to the outlined group.
  if (getFirstGroupRow(productionTable.rowAtPoint(p)) == -1 && selectedGroupFirstRow != -1)
  {
    productionTable.clearSelection();
  }
}

// ---- events for dragging and dropping in free sort dialog
public void dragGestureRecognized(DragGestureEvent dragGestureEvent)
{
  Point p = dragGestureEvent.getDragOrigin();
  // get the selected row
  int row = freeSortTable.rowAtPoint(p);
  // The production itself is handed to startDrag as the transferred object, so PlannedProduction
  // must implement Transferable.
  freeSortSelectedProduction = freeSortModel.getRow(row);
	dragGestureEvent.startDrag(null, null, new Point(2,2), freeSortSelectedProduction, this);
}
	
public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
{
  // Only drags started from the dialog's own table are accepted, since only those set
  // freeSortSelectedProduction; any other drag is rejected.
  if (freeSortSelectedProduction != null)
  {
    dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_MOVE);
  }
  else
  {
    dropTargetDragEvent.rejectDrag();
  }
}

public void dragOver(DropTargetDragEvent dropTargetDragEvent)
{
  if (freeSortSelectedProduction != null)
  {
    dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_MOVE);
  }
  else
  {
    dropTargetDragEvent.rejectDrag();
  }
}
 
public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
{
}

public void dragExit(DropTargetEvent dropTargetEvent)
{
}

public void drop(DropTargetDropEvent dropTargetDropEvent)
{
  Point p = dropTargetDropEvent.getLocation();
  // rowAtPoint is read before the dragged row is removed, so it refers to the list as it was when
  // the drop occurred.
  int row = freeSortTable.rowAtPoint(p);

	// Example, from rows A, B, C, D: dragging A onto C removes A from row 0 and inserts it at
	// index 2, giving B, C, A, D. Dragging D onto B removes D from row 3 and inserts it at index
	// 1, giving A, D, B, C.
	int currentRow = freeSortModel.removeRow(freeSortSelectedProduction);
  if (row == -1)
  {
    // the drop is in the free space, append to the end of the group
    freeSortModel.insertRow(freeSortSelectedProduction, freeSortModel.getRowCount());
  }
  else if (row < currentRow)
  {
    // insert after row
    freeSortModel.insertRow(freeSortSelectedProduction, row);
  }
  else
  {
    // the removal shifted the rows up, so this also lands after the target row
    freeSortModel.insertRow(freeSortSelectedProduction, row);
  }

  freeSortModel.fireTableDataChanged();
	dropTargetDropEvent.dropComplete(true);
}

public void dragEnter(DragSourceDragEvent dragSourceDragEvent)
{
}

public void dragOver(DragSourceDragEvent dragSourceDragEvent)
{
}

public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent)
{
}

public void dragExit(DragSourceEvent dragSourceEvent)
{  
}

public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent)
{
  // Cleared whether or not the drop succeeded, so later drags from outside the table are rejected
  // again.
  freeSortSelectedProduction = null;
}
}
