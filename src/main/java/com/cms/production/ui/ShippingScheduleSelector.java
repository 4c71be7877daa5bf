package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.selectors.filtertable.AbstractFilterTableSelector;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.SalesOrderShippingScheduleTableController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

/**
 *   Filter Table Selector class for the Shipping Schedule information table entries.
 */
public class ShippingScheduleSelector extends AbstractFilterTableSelector
{
	// Private instance vars
	private String		partNumber;
	private String		departmentCode;
	private String		resourceCode;
	private ComplexDate filterFromDate;
	private ComplexDate filterEndDate;	
	
	// Private class vars
	private static final int PAGE_SIZE = 100;
	private static final ResourceBundle uiText = ProductionRB.getBundle();

	/**
	 *	Constructor.
	 */
	public ShippingScheduleSelector()
	{
		// The one controller fills all three roles that init expects.
		SalesOrderShippingScheduleTableController shipSchedController = new SalesOrderShippingScheduleTableController();
		init( uiText.getString( "shippingScheduleSelector" ), 
			  uiText.getString( "shippingScheduleEntries" ),
			  shipSchedController,
			  shipSchedController,
			  shipSchedController );
	}
	
	/**
	 *	Initialize the table with the given settings
	 */
	public void initData( String partNumber, String departmentCode, String resourceCode )
	{
		// Only stores the filter keys. Nothing loads until filterTable runs, and the filter dates
		// stay null until the user first filters.
		this.partNumber 		= partNumber;
		this.departmentCode 	= departmentCode;
		this.resourceCode 		= resourceCode;
	}
	
	/**
	 *	Fetches table data based on the given filter information
	 */
	private void filterTable( ComplexDate fromDate, ComplexDate endDate )
	{
		// The dates are kept in fields so that later page up and page down requests reuse the same
		// filter.
		this.filterFromDate 	= fromDate;
		this.filterEndDate		= endDate;
		// A new filter always starts again from the initial content range, not the current page.
		ContentRange initialContentRange = filteredTablePanel.getContentRangeController().getInitialContentRange();
		loadData( initialContentRange );
	}
	
    /**
	 *	Page up request, called by the filteredTablePanel object.
	 */
	protected void pageUpRequested()
	{
		ContentRange range = filteredTablePanel.getContentRangeController().getPageUpContentRange();
		loadData( range );	
	}

	/**
	 *	Page down request, called by the filteredTablePanel object.
	 */
	protected void pageDownRequested()
	{
		ContentRange range = filteredTablePanel.getContentRangeController().getPageDownContentRage();
		loadData( range );	
	}

	/**
	 *	Loads table data for the given ContentRange
	 */
	private void loadData( final ContentRange range )
	{
		// The request reads every filter field at send time, so changing them afterwards affects
		// only later loads.
		Request req = SchedulerRequestFactory.getSalesOrderShippingScheduleRequest(
			range, filterFromDate, filterEndDate, partNumber, departmentCode, resourceCode, getDataModelWrapper() );
			
		final RequestListener requestListener = SelectorFactory.getRequestListener( SelectorFactory.REPETITIVE_SCHEDULER );
		// The completion listener is added before dispatch so that a quick response still
		// re-enables the selector.
		req.addNewResponseListener( new ResponseCompletedListener(){
			public void requestCompleted(){
				requestListener.notifyReceivedData();
				ShippingScheduleSelector.this.setEnabled( true );
				}} );
		// Input is disabled while a request is in flight, so no second page or filter request can
		// be sent until the completion callback re-enables it.
		setEnabled( false );
		// Paired with notifyReceivedData in the completion callback, one send for each received
		// response.
		requestListener.sendRequest( 1 );
		RequestResponseDispatcher.dispatchRequest( req );
	}
	
	/**
	 *	@return the page size to display on a selector page
	 */
	protected int getSelectorPageSize(){
		return PAGE_SIZE;
		}
	
	/**
	 * @return the specific Filter Panel object that is used to initialize the header of this Selector
	 */
	protected AbstractFilterTableSelector.AbstractFilterPanel getFilterPanel()
	{
		return new FilterPanel();
	}
	
	/**
	 *  Defines the filter inputs for filtering shipping schedule information
	 */
	@SuppressWarnings("serial")
	public class FilterPanel extends AbstractFilterTableSelector.AbstractFilterPanel
	{
		private ComplexDateControl fromDateControl;
		private TimeSpinner fromTimeControl;
		private ComplexDateControl endDateControl;
		private TimeSpinner endTimeControl;
		
		/**
		 * The default end date is this many days after the default from date.
		 */
		private static final int NUMBER_OF_DAYS_TO_ROLL = 60;
		
		/**
		 *  Constructor
		 */
		public FilterPanel()
		{
			super( ShippingScheduleSelector.this );
		}

		/*
		 *  Initialize UI objects
		 */
		@Override
		protected void init()
		{
			super.init();
			
			// From date and time
			ComplexDate fromDate = new ComplexDate();
			fromDateControl = new ComplexDateControl();
			// The date and time controls start from the same ComplexDate, so both show the same
			// moment.
			fromDateControl.setComplexDate( fromDate );
			fromTimeControl = new TimeSpinner();
			fromTimeControl.setValue( fromDate );
			
			// To date and time
			ComplexDate endDate = new ComplexDate();
			// The end value starts like the from value and is then moved 60 days later.
			endDate.rollDay( NUMBER_OF_DAYS_TO_ROLL );
			endDateControl = new ComplexDateControl();
			endDateControl.setComplexDate( endDate );
			endTimeControl = new TimeSpinner();
			endTimeControl.setValue( endDate );
		}

        /**
         *  Filter table data being requested by user
         */
		protected void filterDataRequested()
		{
			// Combine the date and time inputs into single ComplexDate objects
			ComplexDate fromDate = getDateTime( fromDateControl.getComplexDate(), fromTimeControl.getComplexTime() );
			// Takes the day from the date control and the hour, minute and second from the
			// spinner. Any time of day held by the date control is dropped.
			ComplexDate endDate = getDateTime( endDateControl.getComplexDate(), endTimeControl.getComplexTime() );
			filterTable( fromDate, endDate );
		}
		
		/**
		 *	Create a ComplexDate from the given parameters
		 */
		private ComplexDate getDateTime( ComplexDate date, ComplexTime time )
		{
			return new ComplexDate( date.getYear(), date.getMonth(), date.getDay(), 
				                    time.getHour(), time.getMinute(), time.getSecond() );
		}		

		/*
		 *  Initializes the UI filter panel and supporting objects
		 */
		protected InsetPanel getUIFilterComponentPanel()
		{
			// Columns are label, gap, control, wider gap, label, gap, control, so components go
			// only in odd columns 1, 3, 5 and 7. Rows are from, gap, end.
			FormLayout layout          = new FormLayout( "p, 5dlu, p, 10dlu, p, 5dlu, p", "p, 5dlu, p" );
			InsetPanel panel           = new InsetPanel();
			PanelBuilder builder       = new PanelBuilder( panel, layout );
			CellConstraints constraint = new CellConstraints();

			// Place components
			builder.add( new CmsLabel( uiText.getString( "fromDate" ) + ":" ), constraint.xy( 1, 1 ) );
			builder.add( fromDateControl, constraint.xy( 3, 1 ) );
			builder.add( new CmsLabel( uiText.getString( "fromTime" ) + ":" ), constraint.xy( 5, 1 ) );
			builder.add( fromTimeControl, constraint.xy( 7, 1 ) );
			builder.add( new CmsLabel( uiText.getString( "endDate" ) + ":" ), constraint.xy( 1, 3 ) );
			builder.add( endDateControl, constraint.xy( 3, 3 ) );
			builder.add( new CmsLabel( uiText.getString( "endTime" ) + ":" ), constraint.xy( 5, 3 ) );
			builder.add( endTimeControl, constraint.xy( 7, 3 ) );

			return panel;
		}
		
		/**
		 *  {@inheritDoc}
		 */
		@Override
		public void setEnabled( final boolean enabled )
		{
			// State changes are routed through EDTRunner so that callers off the Swing event
			// thread can use this method.
			new EDTRunner(){
				public void action(){
					// Disabling a Swing container does not disable its children, so each control
					// is set on its own.
					FilterPanel.super.setEnabled( enabled );
					fromDateControl.setEnabled( enabled );
					fromTimeControl.setEnabled( enabled );
					endDateControl.setEnabled( enabled );
					endTimeControl.setEnabled( enabled );
					}}.doAction();
		}
	}
}
