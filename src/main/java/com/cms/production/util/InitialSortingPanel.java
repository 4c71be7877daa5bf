/*
 * Builds a two-table panel for picking planned productions and setting their order. The upper
 * "all" table holds the available productions and the lower "shuffle" table collects those the
 * user drags into it. Both tables and their scroll panes are drop targets that share this
 * listener. A drop moves a single `PlannedProduction` or a `PlannedProductions` list between the
 * two models' collections and then refreshes both tables. `updateTableModel` loads sorted input
 * into the upper table and empties the lower one. The two getters read each table back in
 * on-screen order through the sort model's `modelIndex`.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ProductionsTableModel;
import com.cms.production.ui.NonScheduledItemsTable;
import com.cms.production.ui.ScheduledItemsTable;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InitialSortingPanel extends CmsScrollPane
                                 implements DropTargetListener{
   private static Logger logger = LogManager.getLogger(
         InitialSortingPanel.class);
   private ScheduledItemsTable itemsTableAll;
   /**
    * Model behind the upper table; its collection loses each production moved to the shuffle side.
    */
   private ProductionsTableModel productionTableModelAll
    = new ProductionsTableModel();
   private CmsScrollPane scrollPaneAll = new CmsScrollPane();

   private NonScheduledItemsTable itemsTableShuffle;
   /**
    * Model behind the lower table; `getShuffleProductions` reads its rows in their displayed
    * order.
    */
   private ProductionsTableModel productionTableModelShuffle
    = new ProductionsTableModel();
   private CmsScrollPane scrollPaneShuffle = new CmsScrollPane();

   public InitialSortingPanel() {
      // The tables and their scroll panes are prepared first, because `buildPanel` places those
      // scroll panes into the form.
      prepareItemsTableAll();
      prepareItemsTableShuffle();
      buildPanel();
   }

   private void buildPanel() {
       ScrollablePanel mainPanel =  new ScrollablePanel(10);
           // Three columns, with 6dlu margins around a growing middle. There are nine rows: the
           // first label sits in row 2, the upper table in row 4, a 10dlu gap follows, then the
           // second label in row 6 and the lower table in row 8. Rows 4 and 8 share any extra
           // height.
           FormLayout layout = new FormLayout(
           // columns
           "left:6dlu:none," //1
           +"fill:pref:grow," // 2
           +"left:6dlu:none", // 3
           // rows
           "bottom:6dlu:none, " //1
           + "bottom:pref:none,"
           + "bottom:3dlu:none,"
           + "fill:default:grow, "
           +"bottom:10dlu:none,"
           + "bottom:pref:none,"
           + "bottom:3dlu:none, "
           + "fill:default:grow,"
           +"bottom:6dlu:none"
           
           );
          PanelBuilder builder = new PanelBuilder(mainPanel, layout);
          CellConstraints cc = new CellConstraints();
          ResourceBundle rb = ProductionRB.getBundle();
          builder.add(
                  new CmsLabel(rb.getString("selectWorkOrderSequences") +":"), cc.xy(2, 2));
          builder.add(scrollPaneAll, cc.xy(2, 4));
          builder.add(
                  new CmsLabel(rb.getString("chooseInitialOrderOfSequences")+":"), cc.xy(2, 6));
          builder.add(scrollPaneShuffle, cc.xy(2, 8));
          // The whole form becomes the viewport of this scroll pane, so it scrolls when the window
          // is too small.
          this.setViewportView(mainPanel);
   }

   private void prepareItemsTableAll() {
      //needed for table Sorting UI component instantiation
      SortFilterTableModel sorterFilterTableModelAll =
         SortFilterTableModelFactory.create(productionTableModelAll);
         
      // Anonymous subclass makes every cell of the upper table read-only.
      itemsTableAll = new ScheduledItemsTable(sorterFilterTableModelAll, 10){
         @Override
         public boolean isCellEditable(int rowIndex, int colIndex) {
            return (false);
         }
      };
     // With sorting off, the upper table keeps the order set by `input.sort()` in
     // `updateTableModel`.
     sorterFilterTableModelAll.setSortEnabled(false);
     setColumnWidth(itemsTableAll);
      itemsTableAll.setSelectionMode(
         ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      scrollPaneAll.setViewportView(itemsTableAll);
      scrollPaneAll.setPreferredSize(new Dimension(400, 200));

      // Add a drop target to the scroll pane and the table
      new DropTarget(scrollPaneAll, this);
      // Registering the table as well as its scroll pane lets a drop land either on the rows or on
      // the empty viewport area below them.
      new DropTarget(itemsTableAll, this);
   }


   private void prepareItemsTableShuffle() {
      //needed for table Sorting UI component instantiation
      SortFilterTableModel sorterFilterTableModelShuffle =
         SortFilterTableModelFactory.create(productionTableModelShuffle);
      // Only filtering is switched off here, so the lower table can still be sorted;
      // `getShuffleProductions` maps view rows back through `modelIndex` to follow that sort.
      sorterFilterTableModelShuffle.setFilterEnabled(false);
      itemsTableShuffle = new NonScheduledItemsTable(sorterFilterTableModelShuffle, 10);
      setColumnWidth(itemsTableShuffle);
      itemsTableShuffle.setSelectionMode(
         ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      scrollPaneShuffle.setViewportView(itemsTableShuffle);
      scrollPaneShuffle.setPreferredSize(new Dimension(400, 200));

      // Add a drop target to the scroll pane and the table
      new DropTarget(scrollPaneShuffle, this);
      new DropTarget(itemsTableShuffle, this);
   }
   
    /**
     * Columns 0, 1, 3, 4 and 5 get a preferred width of 110 and columns 2, 6, 7 and 8 get 150, all
     * with a minimum of 80; any column past index 8 keeps its default widths.
     */
    private void setColumnWidth(CmsTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            TableColumn column = columnModel.getColumn(i);
            column.setResizable(true);
            switch(i) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:{
                    column.setPreferredWidth(110);
                    column.setWidth(110);
                    column.setMinWidth(80);
                    break;
                }
                case 2:
                case 6:
                case 7:
                case 8:{
                    column.setPreferredWidth(150);
                    column.setWidth(150);
                    column.setMinWidth(80);
                    break;
                }
            }
        }
    }

   public void updateTableModel(PlannedProductions input) {
	   // The input is sorted in place before loading, and the shuffle model is cleared, so both
	   // tables start disjoint with every production on the upper side.
	   input.sort(); // need to sort the input
      productionTableModelAll.updateModel(input, false);
      productionTableModelShuffle.clear();
   }

    /**
     * Walks view rows 0 to n-1 and converts each one to its model row, so the result follows the
     * on-screen order. For example, if view row 0 shows model row 2, that production is added
     * first. The loop bound is the model's row count, which equals the view's count while
     * filtering is off.
     */
    public PlannedProductions getShuffleProductions() {
        PlannedProductions shuffledProductions = new PlannedProductions();
        
        SortFilterTableModel sorting = (SortFilterTableModel) itemsTableShuffle.getModel();
        
        for(int row = 0; row < productionTableModelShuffle.getRowCount(); row++) {
            int modelRow = sorting.modelIndex(row);
            PlannedProduction production = productionTableModelShuffle.getRow(modelRow);
            shuffledProductions.addPlannedProduction(production);
        }
        
        return (shuffledProductions);
    }
    
   /**
    * Same view-to-model walk as `getShuffleProductions`, applied to the upper table.
    */
   public PlannedProductions getNotSelectedProductions() {
       PlannedProductions notSelectedProductions = new PlannedProductions();
       
       SortFilterTableModel sorting = (SortFilterTableModel) itemsTableAll.getModel();
       
       for(int row = 0; row < productionTableModelAll.getRowCount(); row++) {
           int modelRow = sorting.modelIndex(row);
           PlannedProduction production = productionTableModelAll.getRow(modelRow);
           notSelectedProductions.addPlannedProduction(production);
       }
       
       return (notSelectedProductions);
   }

   /**
    * Accepts a move when a flavor's representation class is `PlannedProduction` or
    * `PlannedProductions`, comparing class names. Each non-matching flavor calls `rejectDrag`
    * before later flavors are checked, and with no flavors neither call is made.
    */
   public void dragEnter(DropTargetDragEvent event) {
      DataFlavor[] flavors = event.getCurrentDataFlavors();
      int flavorCount = flavors.length;
      for (int i = 0; i < flavorCount; i++) {
            if (flavors[i].getRepresentationClass().getName().equals(
               PlannedProduction.class.getName()) ||
               flavors[i].getRepresentationClass().getName().equals(
               PlannedProductions.class.getName())) {
               event.acceptDrag(DnDConstants.ACTION_MOVE);
               return;
            }
            event.rejectDrag();
      }
   }

   @Override
   public void dragOver(DropTargetDragEvent event) {
       DataFlavor[] flavors = event.getCurrentDataFlavors();
      int flavorCount = flavors.length;
      for (int i = 0; i < flavorCount; i++) {
            if (flavors[i].getRepresentationClass().getName().equals(
               PlannedProduction.class.getName()) ||
               flavors[i].getRepresentationClass().getName().equals(
               PlannedProductions.class.getName())) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
               return;
            }
            event.rejectDrag();
      }
   }

   /**
    * No handling is needed when the user switches between copy and move.
    */
   public void dropActionChanged(DropTargetDragEvent event) {
   }

   @Override
   public void drop(DropTargetDropEvent event) {
      // A single production is tried first and then a list; any other payload is rejected, and the
      // method returns without reaching `dropComplete`.
      Transferable trans = event.getTransferable();
      PlannedProduction plannedProduction = null;
      PlannedProductions list = null;
      try {
            // `DataFlavor` equality depends on the MIME type and representation class, not on the
            // human-readable name passed here.
            if (trans.isDataFlavorSupported(new DataFlavor(PlannedProduction.class, "Production"))) {
               event.acceptDrop(DnDConstants.ACTION_MOVE);
               plannedProduction = (PlannedProduction)trans.getTransferData(new DataFlavor(PlannedProduction.class, "Production"));
            } else if (trans.isDataFlavorSupported(new DataFlavor(PlannedProductions.class, "ProductionList"))) {
               event.acceptDrop(DnDConstants.ACTION_MOVE);
               list =  (PlannedProductions)trans.getTransferData(new DataFlavor(PlannedProductions.class, "ProductionList"));
            } else {
               event.rejectDrop();
               return;
            }
         } catch (UnsupportedFlavorException ufe) {
            // After a failed transfer both payload variables stay null, so no model changes and
            // the drop finishes with `dropComplete(false)` at the end.
            logger.error("Shuffle Utility", ufe);
         } catch (IOException ioe) {
            logger.error("Shuffle Utility",ioe);
         }

      // The component that received the drop decides the direction; a table and its scroll pane
      // are treated alike.
      Component dropTarget =
         event.getDropTargetContext().getDropTarget().getComponent();
      // Deconstruct a single Schedule
      if (plannedProduction != null) {
         if (dropTarget == itemsTableAll ||
            dropTarget == scrollPaneAll) {
            // Dropping production P on the upper side adds P there and removes it from the shuffle
            // side. If P is already on the upper side nothing changes, so dropping onto the table
            // it came from does nothing.
            if (!productionTableModelAll.getProductions().contains(plannedProduction)) {
               productionTableModelAll.getProductions().addPlannedProduction(plannedProduction);
               productionTableModelShuffle.getProductions().removePlannedProduction(plannedProduction);
            }
         } else if (dropTarget == itemsTableShuffle ||
            dropTarget == scrollPaneShuffle) {
            if (!productionTableModelShuffle.getProductions().contains(plannedProduction)) {
               productionTableModelAll.getProductions().removePlannedProduction(plannedProduction);
               productionTableModelShuffle.getProductions().addPlannedProduction(plannedProduction);
            }
         }
         // Both models are refreshed because either collection may have changed; the single-item
         // path then reports success and returns.
         productionTableModelAll.fireTableDataChanged();
         productionTableModelShuffle.fireTableDataChanged();
         event.dropComplete(true);
         return;
      }
      // Deconstruct a list of schedules
      if (list != null) {
         // Remove the schedules from the source list and add to the destination list
         PlannedProductions allProductionsList = productionTableModelAll.getProductions();
         PlannedProductions shuffleProductionList = productionTableModelShuffle.getProductions();

         if (dropTarget == itemsTableAll ||
            dropTarget == scrollPaneAll) {
            for(int j=0;j < list.getPlannedProductionCount();j++){
               PlannedProduction droppedProduction = list.getPlannedProduction(j);
               if(!allProductionsList.contains(droppedProduction)){
                  allProductionsList.addPlannedProduction(droppedProduction);                                   
                  // Remove from the shuffle list
                  shuffleProductionList.removePlannedProduction(droppedProduction);
               }
            }
         } else if (dropTarget == itemsTableShuffle ||
            dropTarget == scrollPaneShuffle) {
            for(int j=0;j < list.getPlannedProductionCount();j++){
               PlannedProduction droppedProduction = list.getPlannedProduction(j);
               if(!shuffleProductionList.contains(droppedProduction)) {
                  shuffleProductionList.addPlannedProduction(droppedProduction);
                  // Remove from the all list
                  allProductionsList.removePlannedProduction(droppedProduction);
               }
            }
         }
         productionTableModelAll.fireTableDataChanged();
         productionTableModelShuffle.fireTableDataChanged();
      }
      // True only when a list was read; it is false when the transfer threw, because then both
      // payload variables are still null.
      event.dropComplete(list != null);
   }

   public void dragExit(DropTargetEvent event) {
   }

}
