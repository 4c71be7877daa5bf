/*
 * Shared string constants for scheduling direction, part or family mode, resource roles, a few
 * option names and rate type codes; the class is final and holds no state.
 */
package com.cms.production.util;

public final class ProductionConstants {
	
	public static final String FORWARD = "Forward";
	public static final String BACKWARD = "Backward";
	public static final String FAMILY_MODE = "Family";
	public static final String PART_MODE = "Part";
	public static final String PRIMARY = "Primary";
	public static final String ALTERNATIVE = "Alternative";
	public static final String SECONDARY = "Secondary";
	
	public static final String AUTO_WO = "AutoWorkOrder";
	public static final String STOCK_LOCK = "WorkOrderStockLocation";
	public static final String PARALLEL_RES_ENABLED = "ParallelResourceExists";
	
	// rate type codes
	public static final String PIECES_PER_HOUR = "A";
	/**
	 * Single-letter codes, so compare them with equals rather than by identity.
	 */
	public static final String HOURS_PER_100PIECES = "B";
	public static final String HOURS = "C";

}
