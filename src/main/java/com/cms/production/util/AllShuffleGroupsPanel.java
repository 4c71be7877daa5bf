/*
 * Shows planned productions split into groups inside a scroll pane, with one stacked section per
 * group. The map holds Integer group numbers mapped to PlannedProductions, and the code expects
 * its keys to run from 1 to the number of entries. buildPanel loops over those numbers and calls
 * buildGroupPanel for each one. That call adds a header with the group number, the start of the
 * first production and the completion of the last, then a production table from
 * buildProductionsTable. updatePanel swaps in a new map and rebuilds the whole view.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ProductionsTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AllShuffleGroupsPanel extends CmsScrollPane {

      /**
       * Read by every build; it starts empty, so the first view built is an empty panel.
       */
      Hashtable productionsByGroups = new Hashtable();
      

      public AllShuffleGroupsPanel() {
            super();
            buildPanel();
      }

      /**
       * Keeps the caller's table itself and rebuilds every group section from scratch, so nothing
       * from the previous view is reused.
       */
      public void updatePanel(Hashtable productionsByGroups) {
            this.productionsByGroups = productionsByGroups;
            this.buildPanel();
      }

      private void buildPanel() {
            CmsPanel panel = new CmsPanel();
            Set theSet = productionsByGroups.keySet();
            int numGroups = theSet.size();
            // One column with numGroups rows gives each group an equal-height slot. An empty map
            // gives zero rows, which GridLayout accepts as "any number", so the panel is empty.
            panel.setLayout(new GridLayout(numGroups, 1, 0, 0));
            // Walks the group numbers rather than the key set, so keys {1,2,3} show as groups 1,
            // 2, 3 in that order.
            for (int i = 1; i <= numGroups; i++) {
                  JPanel groupPanel = buildGroupPanel(i);
                  panel.add(groupPanel);
            }

            Component oldView = getViewport().getView();
            if (oldView != null) {
                  this.remove(oldView);
            }
            this.setViewportView(panel);

            // The view is replaced on a live component, so layout and painting are requested again
            // to show the new panel.
            this.revalidate();
            this.repaint();
      }

      private JPanel buildGroupPanel(int groupNum) {
            // The key is looked up as an Integer, so the map's keys must be Integer objects for a
            // group to be found.
            PlannedProductions pps = (PlannedProductions) productionsByGroups.get(Integer.valueOf(groupNum));
            // Columns are a gap, a label, a gap, a growing value and a gap. Rows 2, 4 and 6 hold
            // the header lines, then a 15dlu spacer, and row 8 holds the table and takes the extra
            // height.
            FormLayout layout = new FormLayout(
                  "left:6dlu:none, fill:pref:none," + "left:3dlu:none,fill:pref:grow, left:6dlu:none",
                  "bottom:6dlu:none, bottom:pref:none,bottom:3dlu:none,bottom:pref:none, bottom:3dlu:none,bottom:pref:none,bottom:15dlu:none, top:pref:grow, bottom:6dlu:none");
            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();
            CellConstraints cc2 = new CellConstraints();
            
            ResourceBundle uiText = ProductionRB.getBundle();
            builder.add(new CmsLabel(uiText.getString("groupNum") + groupNum), cc2.xy(2,2));
            // The group's span comes from its first production's sequence start (index 0) and its
            // last production's sequence completion (index count-1).
            builder.add(new CmsLabel(uiText.getString("startDateAndTime")+": "), cc2.xy(2, 4), new CmsLabel(pps
                        .getPlannedProduction(0).getSequenceStartDate().toString()), cc.xy(4, 4));
            builder.add(new CmsLabel(uiText.getString("completionDateAndTime")+": "), cc2.xy(2, 6), new CmsLabel(pps
                        .getPlannedProduction(pps.getPlannedProductionCount() - 1).getSequenceCompletionDate().toString()),
                        cc.xy(4, 6));
            JComponent theTable = buildProductionsTable(pps);
            // xyw spans columns 2 to 4, so the table runs under both the labels and the values.
            builder.add(theTable, cc.xyw(2, 8, 3));
            return builder.getPanel();
      }

      private JComponent buildProductionsTable(PlannedProductions pps) {
            CmsTable theTable = new CmsTable();
            ProductionsTableModel tableModel = new ProductionsTableModel();
            tableModel.updateModel(pps, false);
            theTable.setModel(tableModel);
            setColumnWidth(theTable);
            CmsScrollPane theSP = new CmsScrollPane(theTable);
            // A fixed 400x200 preferred size keeps each group's table compact; longer lists scroll
            // inside it.
            theSP.setPreferredSize(new Dimension(400,200));
            return theSP;
      }

      /**
       * Columns 0, 1, 3, 4 and 5 get 110 and columns 2, 6, 7 and 8 get 150, all with an 80
       * minimum. Any index from 9 up only gets set resizable.
       */
      private void setColumnWidth(CmsTable pendingTable) {
            TableColumnModel columnModel = pendingTable.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                  TableColumn column = columnModel.getColumn(i);
                  column.setResizable(true);
                  switch (i) {
                        case 0 :
                        case 1 :
                        case 3 :
                        case 4 :
                        case 5 :
                              column.setPreferredWidth(110);
                              column.setWidth(110);
                              column.setMinWidth(80);
                              break;
                        case 2 :
                        case 6 :
                        case 7 :
                        case 8 :
                              column.setPreferredWidth(150);
                              column.setWidth(150);
                              column.setMinWidth(80);
                              break;

                  }
            }

      }

}
