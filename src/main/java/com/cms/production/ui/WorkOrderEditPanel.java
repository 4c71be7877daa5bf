/*
 * Form panel showing a planned production's work order details, mostly read-only, with purchase
 * order, customer part, release number and quantity editable. The constructor sets up the fields,
 * fills them through setProduction when a production and the plugin's WorkOrderListModel_ table
 * model exist, and then lays them out. getProduction writes edited values back into the held
 * production, records which fields changed in a bit mask read by getRescheduleOptions, and sets
 * flags that refresh later uses to reload the scheduler's work order list and schedule from the
 * server. Callers therefore run getProduction before getRescheduleOptions and refresh.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WorkOrder;
import com.cms.production.models.WhiteBoardTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

public class WorkOrderEditPanel
    extends CmsPanel {

  private ComplexDateControl dateRequired = new ComplexDateControl();
  private TimeSpinner timeRequired = new TimeSpinner();
  private CmsTextField woNumber = new CmsTextField();
  private CmsTextField partNumber = new CmsTextField();
  private CmsTextField partDescription = new CmsTextField();
  private CmsTextField quantityRequired = new CmsTextField(new DoubleDocument(8,
      0, 1.0, 99999999.0));
  private CmsTextField customerPart = new CmsTextField(new GenericDocument(30,
      true));
  private CmsTextField customerCode = new CmsTextField();
  private CmsTextField customerName = new CmsTextField();
  private CmsTextField orderNumber = new CmsTextField();
  private CmsTextField orderItemNumber = new CmsTextField();
  private CmsTextField releaseNumber = new CmsTextField(new GenericDocument(8,
      true));
  private CmsTextField poNumber = new CmsTextField(new GenericDocument(15,
      true));

  /**
   * Bit mask rebuilt from zero by each getProduction call: 0x20 purchase order, 0x40 customer
   * part, 0x80 release number, 0x100 quantity.
   */
  private int rescheduleOptions = 0;
  /**
   * Set by getProduction and never cleared after construction, so refresh reloads for any change
   * seen since the panel was created.
   */
  private boolean woChanged,qtyChanged;
  private ResourceBundle uiText = null;
  protected PlannedProduction production;
  protected WorkOrder workOrder;
  protected String plugin;

  public WorkOrderEditPanel(String plugin,PlannedProduction production) {
    woChanged=qtyChanged=false;
    this.uiText = ProductionRB.getBundle();
    this.plugin=plugin;
    init();
    // Without a production, or without a work order table model registered for the plugin, the
    // fields stay empty and workOrder stays null.
    if(production!=null){
      WorkOrderTableModel woModel=(WorkOrderTableModel)WhiteBoardPanel.getProperty("WorkOrderListModel_"+plugin);
      if(woModel!=null){
        this.workOrder=woModel.getWorkOrder(production.getWoNumber());
        setProduction(production);
      }
    }
    buildPanel();
  }

  public void setProduction(PlannedProduction production){
    // getProduction later edits the object returned by copy() here.
    this.production=production.copy();

    if(production!=null){
      WorkOrderTableModel woModel=(WorkOrderTableModel)WhiteBoardPanel.getProperty("WorkOrderListModel_"+plugin);
      if(woModel!=null){
        this.workOrder=woModel.getWorkOrder(production.getWoNumber());
      }
    }
    woNumber.setText(production.getWoNumber());
    partNumber.setText(production.getPartNumber());
    partDescription.setText(production.getPartDescription());
    poNumber.setText(production.getPurchaseOrderNumber());
    customerPart.setText(production.getCustomerPart());
    orderNumber.setText(production.getOrderNumber());
    orderItemNumber.setText(production.getOrderItemNumber());
    releaseNumber.setText(production.getReleaseNumber());
    // Quantity and customer fields come from the work order, not the production; when no work
    // order is found they keep whatever text they held before.
    if(workOrder!=null){
      quantityRequired.setText(String.valueOf(workOrder.getQuantityRequired()));
      customerCode.setText(workOrder.getCustomer().getCustomerId());
      customerName.setText(workOrder.getCustomer().getCustomerName());
    }
  }

  /**
   * Sets every text field to 20 columns and disables the fields that come only from the work
   * order, leaving purchase order, customer part, release number and quantity editable; the work
   * order number can be enabled again through setWorkOrderFieldEditable.
   */
  private void init(){
    woNumber.setColumns(20);
    partNumber.setColumns(20);
    partDescription.setColumns(20);
    customerCode.setColumns(20);
    customerName.setColumns(20);
    poNumber.setColumns(20);
    customerPart.setColumns(20);
    orderNumber.setColumns(20);
    orderItemNumber.setColumns(20);
    releaseNumber.setColumns(20);
    quantityRequired.setColumns(20);

    woNumber.setEnabled(false);
    partNumber.setEnabled(false);
    partDescription.setEnabled(false);
    customerCode.setEnabled(false);
    customerName.setEnabled(false);
    orderNumber.setEnabled(false);
    orderItemNumber.setEnabled(false);
  }

  public void setWorkOrderFieldEditable(boolean editable){
    // Either allow WO # to be editable or not editable.
    woNumber.setEnabled(editable);

  }

  private void buildPanel(){
    // Five columns put 5dlu gaps around a label column at 2 and a value column at 4; rows
    // alternate 5dlu gaps with preferred-height rows, so each label and value pair sits on an even
    // row from 2 to 22.
    FormLayout layout=new FormLayout(
                      //columns
                      "left:5dlu:none,fill:pref:none,left:5dlu:none,fill:pref:none,left:5dlu:none",
                      //rows
                      "top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,"+
                      "top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,"+
                      "top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,"+
                      "top:pref:none, top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,"+
                      "top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,"+
                      "top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,"+
                      "top:5dlu:none,top:pref:none,top:5dlu:none"
                      );
                      PanelBuilder builder=new PanelBuilder(this,layout);
    CellConstraints labelConstraint=new CellConstraints();
    CellConstraints valueConstraint=new CellConstraints();

    builder.add(new CmsLabel(uiText.getString("workOrder")+": "),labelConstraint.xy(2,2),woNumber,valueConstraint.xy(4,2));
    builder.add(new CmsLabel(uiText.getString("part")+": "),labelConstraint.xy(2,4),partNumber,valueConstraint.xy(4,4));
    builder.add(new CmsLabel(uiText.getString("partDescription")+": "),labelConstraint.xy(2,6),partDescription,valueConstraint.xy(4,6));
    builder.add(new CmsLabel(uiText.getString("customerCode")+": "),labelConstraint.xy(2,8),customerCode,valueConstraint.xy(4,8));
    builder.add(new CmsLabel(uiText.getString("customerName")+": "),labelConstraint.xy(2,10),customerName,valueConstraint.xy(4,10));
    builder.add(new CmsLabel(uiText.getString("purchaseOrderNumber")+":"),labelConstraint.xy(2,12),poNumber,valueConstraint.xy(4,12));
    builder.add(new CmsLabel(uiText.getString("customerPart")+": "),labelConstraint.xy(2,14),customerPart,valueConstraint.xy(4,14));
    builder.add(new CmsLabel(uiText.getString("orderNumber")+": "),labelConstraint.xy(2,16),orderNumber,valueConstraint.xy(4,16));
    builder.add(new CmsLabel(uiText.getString("orderItem")+": "),labelConstraint.xy(2,18),orderItemNumber,valueConstraint.xy(4,18));
    builder.add(new CmsLabel(uiText.getString("releaseNumber")+": "),labelConstraint.xy(2,20),releaseNumber,valueConstraint.xy(4,20));
    builder.add(new CmsLabel(uiText.getString("quantityRequired")+": "),labelConstraint.xy(2,22),quantityRequired,valueConstraint.xy(4,22));
  }

  /**
   * Merges the hour, minute and second from the time spinner into the date control's date and
   * returns copy() of it; setProduction fills neither control.
   */
  public ComplexDate getRequiredDate(){
    ComplexDate date=dateRequired.getComplexDate();
    ComplexTime time=timeRequired.getComplexTime();
    date.setHour(time.getHour());
    date.setMinute(time.getMinute());
    date.setSecond(time.getSecond());
    return date.copy();
  }

  /**
   * A null or blank field yields -1.0 instead of reaching parseDouble.
   */
  public double getQuantityRequired(){
    String value=quantityRequired.getText();
    if(value!=null && value.trim().length()!=0){
      return Double.parseDouble(value);
    }else{
      return -1.0;
    }
  }

  public String getPurchaseOrderNumber(){
    return poNumber.getText();
  }

  public String getCustomerPart(){
    return customerPart.getText();
  }


  public String getReleaseNumber(){
    return releaseNumber.getText();
  }

  /**
   * Writes edited fields back into the held production. Each field that differs from the
   * production is copied in, marks woChanged and sets its own bit; for example changing only the
   * release number and the quantity gives 0x80 | 0x100 = 0x180, which is 384. setProduction must
   * have run first, since production is dereferenced here.
   */
  public void getProduction() {
    rescheduleOptions=0;
    String text=quantityRequired.getText();
    // an empty field keeps the work order's quantity
    Double qtyReqd=text.trim().length()==0 ? production.getQuantityRequiredWO() : Double.parseDouble(text);

    if (!production.getPurchaseOrderNumber().equals(poNumber.getText())) {
      woChanged=true;
      production.setPurchaseOrderNumber(poNumber.getText());
      // Both branches leave the same bit set: assigning 32 to a zero mask equals ORing 0x20 into
      // it, and likewise for the later fields.
      if (rescheduleOptions == 0) {
        rescheduleOptions =
            32;
      }
      else {
        rescheduleOptions |=
            0x20;
      }
    }

    if (!production.getCustomerPart().equals(customerPart.getText())) {
      woChanged=true;
      production.setCustomerPart(customerPart.getText());
      if (rescheduleOptions == 0) {
        rescheduleOptions =
            64;
      }
      else {
        rescheduleOptions |=
            0x40;
      }
    }

    if (!production.getReleaseNumber().equals(releaseNumber.getText())) {
      woChanged=true;
      production.setReleaseNumber(releaseNumber.getText());
      if (rescheduleOptions == 0) {
        rescheduleOptions =
            128;
      }
      else {
        rescheduleOptions |=
            0x80;
      }
    }

    // Only a quantity change also sets qtyChanged, which makes refresh reload the schedule as well
    // as the work order list.
    if (production.getQuantityRequiredWO() != qtyReqd.doubleValue()) {
      woChanged=true;
      qtyChanged=true;
      production.setQuantityRequiredWO(qtyReqd);
      if (rescheduleOptions == 0) {
        rescheduleOptions =
            256;
      }
      else {
        rescheduleOptions |= 0x100;
      }
    }
  }

  public int getRescheduleOptions(){
    return rescheduleOptions;
  }

  /**
   * Reloads only what getProduction saw change; both reloads target the main scheduler plugin, not
   * this panel's plugin.
   */
  public void refresh() {

    if(woChanged) {
      refreshWorkOrderList();
    }
    if(qtyChanged) {
      refreshWhiteBoardSchedule();
    }
  }

  private void refreshWorkOrderList() {
    Request workOrderRequest = SchedulerRequestFactory.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
    RequestListener requestListener = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);
    // sendRequest(1) announces the single request dispatched on the next line.
    requestListener.sendRequest(1);
    RequestResponseDispatcher.dispatchRequest(workOrderRequest);

  }

  private void refreshWhiteBoardSchedule() {
    WhiteBoardTableModel wbtm = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" +
        SelectorFactory.SCHEDULER);
    BasicResourceList brl = wbtm.getResources();
    // With no resources on the whiteboard there is nothing to schedule, so no request is sent.
    if (brl.getDataCount() != 0) {
      Request scheduleRequest = SchedulerRequestFactory.getGetScheduleRequest(brl,
          false, SelectorFactory.SCHEDULER);
      RequestListener requestListener = SelectorFactory.getRequestListener(
          SelectorFactory.SCHEDULER);
      requestListener.sendRequest(1);
      RequestResponseDispatcher.dispatchRequest(scheduleRequest);
    }
  }

 }
