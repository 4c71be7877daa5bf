// Stand-in for the ERP client framework (not the maker's code): prompt button opening a modal dialog with a filterable, paged table; the chosen row goes to the SelectorDialogPanelListeners.
package com.cms.common.ui.selectors.filtertable;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.util.EDTRunner;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public abstract class AbstractFilterTableSelector extends CmsPanel
{
    /** Callback receiving the entry of the chosen row. */
    public interface SelectorDialogPanelListener extends EventListener
    {
        void itemSelected(Object entry);
    }

    /** Header of the selector dialog: the subclass's filter inputs and a Filter button. */
    public abstract static class AbstractFilterPanel extends CmsPanel
    {
        private final AbstractFilterTableSelector selector; // owner selector
        private CmsButton filterButton;

        public AbstractFilterPanel(AbstractFilterTableSelector selector)
        {
            this.selector = selector;
        }

        /** Creates the panel's own controls; subclasses create theirs after calling super.init(). */
        protected void init()
        {
            filterButton = new CmsButton("Filter");
            filterButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    filterDataRequested();
                }
            });
        }

        /** The user asked for the table to be loaded with the current filter values. */
        protected abstract void filterDataRequested();

        /** Panel holding the filter inputs. */
        protected abstract InsetPanel getUIFilterComponentPanel();

        /** Lays out the filter inputs and the Filter button (after init()). */
        void build()
        {
            removeAll();
            setLayout(new BorderLayout());
            add(getUIFilterComponentPanel(), BorderLayout.CENTER);
            CmsPanel buttons = new CmsPanel();
            buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(filterButton);
            add(buttons, BorderLayout.EAST);
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            if (filterButton != null) {
                filterButton.setEnabled(enabled);
            }
        }
    }

    protected FilteredTablePanel filteredTablePanel;
    private final CmsButton promptButton = new CmsButton("...");
    private CmsDataModelWrapper dataModelWrapper;
    private String selectorTitle;
    private JDialog dialog;
    private final ActionListener promptListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            openDialog();
        }
    };

    public AbstractFilterTableSelector()
    {
    }

    /**
     * @param selectorTitle dialog title
     * @param tableTitle label above the table
     * @param tableModel the table's model
     * @param controller paging and row entries of the table
     * @param dataModelWrapper a CmsDataModelWrapper receiving the loaded pages (getDataModelWrapper())
     */
    protected void init(String selectorTitle, String tableTitle, TableModel tableModel, FilterTableController controller,
            Object dataModelWrapper)
    {
        this.selectorTitle = selectorTitle;
        this.dataModelWrapper = (CmsDataModelWrapper) dataModelWrapper;
        controller.setPageSize(getSelectorPageSize());
        filteredTablePanel = new FilteredTablePanel(this, tableTitle, tableModel, controller);
        promptButton.setToolTipText(selectorTitle);
        promptButton.addActionListener(promptListener);
    }

    protected CmsDataModelWrapper getDataModelWrapper()
    {
        return dataModelWrapper;
    }

    /** The button that opens the selector dialog; the caller places it in its own layout. */
    public CmsButton getPromptButton()
    {
        return promptButton;
    }

    protected abstract AbstractFilterPanel getFilterPanel();

    protected abstract int getSelectorPageSize();

    protected abstract void pageUpRequested();

    protected abstract void pageDownRequested();

    public void addSelectorDialogPanelListener(SelectorDialogPanelListener listener)
    {
        listenerList.add(SelectorDialogPanelListener.class, listener);
    }

    public void removeSelectorDialogPanelListener(SelectorDialogPanelListener listener)
    {
        listenerList.remove(SelectorDialogPanelListener.class, listener);
    }

    /** Opens the modal dialog and loads the first page with the filter's initial values. */
    private void openDialog()
    {
        if (filteredTablePanel.getFilterPanel() == null) {
            AbstractFilterPanel panel = getFilterPanel();
            panel.init();
            panel.build();
            filteredTablePanel.setFilterPanel(panel);
        }
        Window owner = SwingUtilities.getWindowAncestor(promptButton);
        dialog = new JDialog(owner, selectorTitle, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(filteredTablePanel, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        filteredTablePanel.getFilterPanel().filterDataRequested();
        dialog.setVisible(true);
    }

    /** A row was chosen (double click or OK): notify the listeners with its entry and close the dialog. */
    void rowChosen(int row)
    {
        Object entry = filteredTablePanel.getController().getEntryAtRow(row);
        for (SelectorDialogPanelListener l : listenerList.getListeners(SelectorDialogPanelListener.class)) {
            l.itemSelected(entry);
        }
        closeDialog();
    }

    void closeDialog()
    {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.getContentPane().remove(filteredTablePanel);
            dialog.dispose();
            dialog = null;
        }
    }

    /** Enables or disables the prompt button and the dialog's inputs (disabled while a page loads). */
    @Override
    public void setEnabled(final boolean enabled)
    {
        new EDTRunner() {
            @Override
            public void action() {
                AbstractFilterTableSelector.super.setEnabled(enabled);
                promptButton.setEnabled(enabled);
                if (filteredTablePanel != null) {
                    filteredTablePanel.setEnabled(enabled);
                }
            }
        }.doAction();
    }

    /** Closes the dialog and drops listeners. */
    public void cleanup()
    {
        closeDialog();
        promptButton.removeActionListener(promptListener);
        for (SelectorDialogPanelListener l : listenerList.getListeners(SelectorDialogPanelListener.class)) {
            listenerList.remove(SelectorDialogPanelListener.class, l);
        }
        if (filteredTablePanel != null) {
            filteredTablePanel.cleanup();
        }
    }
}
