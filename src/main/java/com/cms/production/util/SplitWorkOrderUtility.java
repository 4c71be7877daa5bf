/*
 * Dialog content for splitting a work order into the existing one, with a reduced required
 * quantity, and a new one holding the remainder. A caller constructs it with the owning dialog,
 * then calls setWorkOrder to fill the labels and reset the inputs before showing it. The
 * reduced-quantity field recomputes the remaining quantity when it loses focus. OK sends a split
 * request with both quantities and registers this panel as the response listener. On success the
 * work order list and white board schedule are re-requested; on failure the dialog's content pane
 * is swapped for an error panel until its OK restores this one.
 */
package com.cms.production.util;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.WorkOrder;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SplitWorkOrderUtility extends com.cms.common.ui.DialogPanel implements NewResponseListener
{
    private static Logger logger = LogManager.getLogger(SplitWorkOrderUtility.class);

    /**
     * Owning dialog; the buttons hide it and requestFailed swaps its content pane, so it must be
     * non-null before any button is clicked or any response arrives.
     */
    private CmsDialog parentDialog;

    private CmsTextField reducedQuantityTxt;
    private CmsTextField newWorkOrderNumberTxt;
    private CmsLabel workOrderLbl;
    private CmsLabel partLbl;
    private CmsLabel dueDateLbl;
    private CmsLabel quantityCompletedLbl;
    private CmsLabel requiredQuantityLbl;
    private CmsLabel remainingRequiredQuantityLbl;
    private CmsLabel orderNumberLbl;
    private CmsLabel orderItemLbl;

    /**
     * Last valid value parsed from the reduced-quantity field on focus loss; it is used only to
     * derive remainingQuantity.
     */
    private double reducedQuantity;

    /**
     * Quantity sent for the new work order: the work order's required quantity minus
     * reducedQuantity, e.g. 100 required and 60 entered gives 40. setWorkOrder resets it to 0
     * because the field then holds the full required quantity.
     */
    private double remainingQuantity;

    /**
     * Set by setWorkOrder; the focus listener, buildDoubleDocument and splitWorkOrder all
     * dereference it, so setWorkOrder must run before the panel is used.
     */
    private WorkOrder workOrder;

    /**
     * Loaded in init; both the content panel and the button bar read their labels from it.
     */
    private ResourceBundle uiText = null;

    public SplitWorkOrderUtility(CmsDialog parentDialog) {
        reducedQuantityTxt = new CmsTextField();
        newWorkOrderNumberTxt = new CmsTextField(new GenericDocument(10, true));
        workOrderLbl = new CmsLabel();
        partLbl = new CmsLabel();
        dueDateLbl = new CmsLabel();
        quantityCompletedLbl = new CmsLabel();
        requiredQuantityLbl = new CmsLabel();
        remainingRequiredQuantityLbl = new CmsLabel();

        orderNumberLbl = new CmsLabel();

        orderItemLbl = new CmsLabel();
        // init must run before the two builders because it loads uiText, which both read.
        // parentDialog is assigned afterwards, which is enough because the button listeners read
        // the field only when clicked.
        init();
        setContentArea(buildContentPanel());
        setButtonBar(buildButtonBar());
        this.parentDialog = parentDialog;

        this.setPreferredSize(new Dimension(600, 500));
    }
    
    public void setWorkOrder(WorkOrder workOrder, String orderNumber, String orderItem) {
        this.workOrder = workOrder;

        workOrderLbl.setText(workOrder.getWoNumber());
        partLbl.setText(workOrder.getPart().toString());
        // An order number or item of 0 displays as blank; both strings must parse as int or
        // parseInt throws NumberFormatException.
        orderNumberLbl.setText(Integer.parseInt(orderNumber) == 0 ? "" : orderNumber);
        orderItemLbl.setText(Integer.parseInt(orderItem) == 0 ? "" : orderItem);
        dueDateLbl.setText(workOrder.getRequiredDate().toString());
        quantityCompletedLbl.setText(String.valueOf(workOrder.getQuantityCompleted()));
        requiredQuantityLbl.setText(String.valueOf(workOrder.getQuantityRequired()));

        reducedQuantityTxt.setText("");
        newWorkOrderNumberTxt.setText("");

        // Manual entry of the new work order number is turned off when the automatic work order
        // option is Y.
        newWorkOrderNumberTxt.setEnabled(isWorkOrderInputEnabled());

        remainingRequiredQuantityLbl.setText("");

        // A new document is built for each work order because its size and limits come from that
        // order's quantities; it is installed before the required quantity is written so the text
        // goes into the new document.
        reducedQuantityTxt.setDocument(buildDoubleDocument());
        // The field starts at the full required quantity, which leaves nothing for the new work
        // order, so remaining is 0 in both the field and the label.
        reducedQuantityTxt.setText(String.valueOf(workOrder.getQuantityRequired()));
        remainingQuantity = 0;
        remainingRequiredQuantityLbl.setText(String.valueOf((double) 0));
    }

    /**
     * Sizes the document to the character length of the required quantity as text, e.g. 100.0
     * gives 5, and passes 0, the completed quantity and the required quantity to DoubleDocument.
     */
    private DoubleDocument buildDoubleDocument() {
        double requiredQuantity = workOrder.getQuantityRequired();
        String rawDouble = String.valueOf(requiredQuantity);
        int size = rawDouble.length();
        return new DoubleDocument(size, 0, workOrder.getQuantityCompleted(), requiredQuantity);
    }

    private JPanel buildContentPanel() {
        // Columns 1, 3 and 5 are fixed gaps; labels go in column 2 and values in column 4.
        FormLayout layout = new FormLayout("left:10dlu:none,fill:pref:none,left:5dlu:none,"
                                                 + "fill:pref:none,left:10dlu:none", "");
        
        PanelBuilder pb = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        RowSpec fillRS = new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0);
        RowSpec bottomRS = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(5), 0);
        RowSpec bigRS = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(10), 0);
        // Rows are appended in pairs, a spacing row then a content row, so content sits on even
        // rows 2 to 24; the two separators span columns 2 to 4.
        pb.appendRow(bigRS);
        pb.appendRow(fillRS);
        pb.addSeparator(uiText.getString("workOrderToSplit"), cc.xyw(2, 2, 3));
        pb.appendRow(bigRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("workOrder") + ":", cc.xy(2, 4));
        pb.add(workOrderLbl, cc.xy(4, 4));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("partNumber")+":", cc.xy(2, 6));
        pb.add(partLbl, cc.xy(4, 6));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("orderNumber") + ":", cc.xy(2, 8));
        pb.add(orderNumberLbl, cc.xy(4, 8));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("orderItem")+":", cc.xy(2, 10));
        pb.add(orderItemLbl, cc.xy(4, 10));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("dueDate") + ":", cc.xy(2, 12));
        pb.add(dueDateLbl, cc.xy(4, 12));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("requiredQuantity")+":", cc.xy(2, 14));
        pb.add(requiredQuantityLbl, cc.xy(4, 14));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel(uiText.getString("quantityCompleted") + ":", cc.xy(2, 16));
        pb.add(quantityCompletedLbl, cc.xy(4, 16));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel( uiText.getString("reducedRequiredQuantity") + ":", cc.xy(2, 18));
        pb.add(reducedQuantityTxt, cc.xy(4, 18));
        pb.appendRow(bigRS);
        pb.appendRow(fillRS);
        pb.addSeparator(uiText.getString("newWorkOrder"), cc.xyw(2, 20, 3));
        pb.appendRow(bigRS);
        pb.appendRow(fillRS);
        pb.addLabel(uiText.getString("workOrder") + ":", cc.xy(2, 22));
        pb.add(newWorkOrderNumberTxt, cc.xy(4, 22));
        pb.appendRow(bottomRS);
        pb.appendRow(fillRS);
        pb.addLabel(uiText.getString("remainingRequiredQuantity") + ":", cc.xy(2, 24));
        pb.add(remainingRequiredQuantityLbl, cc.xy(4, 24));
        return pb.getPanel();
    }

    private ButtonBar buildButtonBar() {
        ButtonBar bb = new ButtonBar(0);
        CmsButton ok = new CmsButton("OK");
        CmsButton cancel = new CmsButton(uiText.getString("cancel"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog stays open when splitWorkOrder rejects an empty quantity; otherwise
                // it hides right after the request is dispatched, and the outcome arrives through
                // the listener methods.
                if (splitWorkOrder()) {
                    parentDialog.setVisible(false);
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentDialog.setVisible(false);
            }
        });
        bb.addButton(ok);
        bb.addButton(cancel);
        bb.build();
        return bb;
    }

    private void refreshWorkOrderList() {
        // Re-requests the work order list for the scheduler selector; the same
        // sendRequest(1)-then-dispatch sequence is used for every request in this class.
        Request rq = SchedulerRequestFactory.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(rq);
    }

    private void refreshWhiteBoardSchedule() {
        WhiteBoardTableModel model =
            (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"
                    + SelectorFactory.SCHEDULER);
        // A new schedule is requested only when the white board has resources loaded; with none,
        // nothing is sent.
        BasicResourceList resourceList = model.getResources();
        if (resourceList.getDataCount() != 0) {
            Request rq = SchedulerRequestFactory.getGetScheduleRequest(resourceList, false, SelectorFactory.SCHEDULER);
            SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
            RequestResponseDispatcher.dispatchRequest(rq);
        }
    }

    private boolean splitWorkOrder() {
        String requiredWO = workOrder.getWoNumber();
        String newWO = newWorkOrderNumberTxt.getText();

        String requiredQ = reducedQuantityTxt.getText();

        // A null, empty or all-space quantity shows a message and returns false, which keeps the
        // dialog open.
        if (requiredQ == null || requiredQ.trim().length() == 0) {
            JOptionPane.showMessageDialog(parentDialog, uiText.getString("reducedRequiredQuantityFieldCanNotBeEmpty"),
                    uiText.getString("splitWorkOrder"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // newWO may be empty when its field is disabled; remainingQuantity is whatever the last
        // focus loss of the quantity field computed.
        double requiredA = Double.parseDouble(requiredQ);
        Request rq = SchedulerRequestFactory.getSplitWorkOrderRequest(requiredWO, requiredA, newWO, remainingQuantity);
        // Registering this panel routes the result to requestSucceeded or requestFailed.
        rq.addNewResponseListener(this);
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(rq);
        return true;
    }

    private void init() {

        uiText = ProductionRB.getBundle();

        reducedQuantityTxt.setColumns(30);

        reducedQuantityTxt.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                // Recomputes only for valid, non-blank input, so an invalid entry leaves the
                // previous remaining quantity in place.
                if (reducedQuantityTxt.isDataValid() && reducedQuantityTxt.getText().trim().length() > 0) {
                    reducedQuantity = Double.parseDouble(reducedQuantityTxt.getText());
                    remainingQuantity = workOrder.getQuantityRequired() - reducedQuantity;
                    remainingRequiredQuantityLbl.setText(String.valueOf(remainingQuantity));
                }
            }
        });
    }

    /**
     * Refreshes both the work order list and the white board schedule after a successful split.
     */
    public void requestSucceeded()
    {
        refreshWorkOrderList();
        refreshWhiteBoardSchedule();
    }

    public void requestSucceeded(ServiceResponseMessageList srml)
    {
        // Warnings returned with a success are shown first, then the same refresh runs.
        String warning = srml.toString();

        String title = uiText.getString("warning");

        JOptionPane.showMessageDialog(null, warning, title, JOptionPane.WARNING_MESSAGE);

        requestSucceeded();
    }

    public void requestFailed(ServiceResponseMessageList srml, Object extra_data)
    {
        // The extra data is not used.
        requestFailed(srml);
    }

    /**
     * Replaces the dialog content with an error panel built from the messages and shows the dialog
     * again. Its OK hides the dialog and puts this panel back as the content pane, so the next
     * opening shows the split form.
     */
    public void requestFailed(ServiceResponseMessageList m)
    {

        //OK Button
        CmsButton button = new CmsButton("OK");

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentDialog.setVisible(false);
                parentDialog.setContentPane(SplitWorkOrderUtility.this);
            }
        });

        //OK ButtonBar
        ButtonBar bb = new ButtonBar(0);
        bb.addButton(button);
        bb.build();

        //Dialog Panel
        DialogPanel morgansPanel = new DialogPanel();
        morgansPanel.setContentArea(ErrorPanelBuilder.getErrorPanel(m));
        morgansPanel.setButtonBar(bb);

        parentDialog.setContentPane(morgansPanel);

        parentDialog.setVisible(true);
    }

    /**
     * Returns false only when the automatic work order system option is exactly Y; a missing
     * option is logged and leaves input enabled, and any other value enables it.
     */
    public boolean isWorkOrderInputEnabled() {

        boolean enabled = true;
        String awo = WhiteBoardPanel.getSystemOption(ProductionConstants.AUTO_WO);

        if (awo == null) {
            logger.error("Unable to find Auto Work Order system option.");
        } else if (awo.equals("Y")) {
            enabled = false;
        }
        return enabled;
    }
}
