package com.cms.production.core;

import java.util.ArrayList;

/**
 * Collects and stores information about a Part's BOM.
 * 
 */
public class MaterialPart {
    /**
     * Stock type codes are matched exactly and case-sensitively. Both codes count as explodeable,
     * but only the second counts as phantom.
     */
    private static final String MANUFACTURED_STOCK_TYPE = "M";
    private static final String PHANTOM_TYPE = "P";

    private String partNumber;
    private String partDescription;
    /**
     * Defaults to 0.0 until set.
     */
    private double safetyStockLevel;
    private String stockType;
    private ArrayList<DayBOMData> bomData;
    private String workOrder;
    private boolean exploded;

    public MaterialPart() {
        super();
        // Empty-string defaults let the equals calls in isPhantom and MaterialParts.getPart work
        // before any setter runs.
        partNumber = "";
        partDescription = "";
        stockType = "";
        bomData = new ArrayList<DayBOMData>();
        workOrder = null;
        exploded = false;
    }

    /**
     * Set the part number.
     * @param part java.lang.String
     */
    public void setPart(String part) {
        partNumber = part;
    }

    /**
     * Sets the part description.
     * @param description java.lang.String
     */
    public void setDescription(String description) {
        partDescription = description;
    }

    /**
     * @param lev double
     */
    public void setSafetyStockLevel(double lev) {
        safetyStockLevel = lev;
    }

    /**
     * @param type java.lang.String
     */
    public void setStockType(String type) {
        // Passing null here makes isPhantom and isExplodeable throw NullPointerException.
        this.stockType = type;
    }

    /**
     * @param data com.cms.production.core.DayBOMData
     */
    public void addDayBOMData(DayBOMData data) {
        bomData.add(data);
    }

    /**
     * @return com.cms.production.core.DayBOMData
     * @param index int
     */
    public DayBOMData getDayBOMData(int index) {
        return bomData.get(index);
    }

    /**
     * Returns the part number.
     * @return String
     */
    public String getPartNumber() {
        return partNumber;
    }

    /**
     * Returns the part's description.
     * @return java.lang.String
     */
    public String getPartDescription() {
        return partDescription;
    }

    /**
     * @return double
     */
    public double getSafetyStockLevel() {
        return safetyStockLevel;
    }

    /**
     * @return int
     */
    public int getDayBOMDataCount() {
        return bomData.size();
    }

    /**
     * Sets the part work order.
     * @param workOrder String
     */
    public void setWorkOrder(String workOrder) {
        this.workOrder = workOrder;
    }

    /**
     * Returns the work order.
     * @return String
     */
    public String getWorkOrder() {
        return workOrder;
    }

    /**
     * Sets the exploded flag (T/F).
     * @param isExplode boolean
     */
    public void setExploded(boolean isExplode) {
        exploded = isExplode;
    }

    /**
     * Queries if the MaterialPart BOM has been exploded.
     * @return boolean
     */
    public boolean isExploded() {
        return exploded;
    }

    /**
     * Returns a list of com.cms.production.core.DayBOMData objects.
     * @return java.util.ArrayList
     */
    public ArrayList getBOMData() {
        // Returns the live list, not a copy, so a caller's changes alter this part's data
        // directly.
        return bomData;
    }

    /**
     * Update list of com.cms.production.core.DayBOMData objects.  
     * Clear the current list and then re-populate it.
     * @param data java.util.ArrayList
     */
    public void updateBOMData(ArrayList data) {
        // Without this copy, passing the part's own list would be emptied by the clear below,
        // leaving the part with no data.
        data = new ArrayList(data); // the list may be this part's own (getBOMData)
        bomData.clear();

        for (int i = 0; i < data.size(); i++) {
            // Every element must be a DayBOMData, or the cast throws ClassCastException.
            bomData.add((DayBOMData) data.get(i));
        }
    }

    /**
     * Returns a copy of the MaterialPart object.
     * @return com.cms.production.core.MaterialPart
     */
    public MaterialPart copy() {
        // The copy gets its own list holding the same DayBOMData objects; the other fields are
        // strings and primitives.
        MaterialPart newMaterialPart = new MaterialPart();
        newMaterialPart.setPart(partNumber);
        newMaterialPart.setDescription(partDescription);
        newMaterialPart.setSafetyStockLevel(safetyStockLevel);
        newMaterialPart.setStockType(stockType);
        for (int i = 0; i < bomData.size(); i++) {
            newMaterialPart.addDayBOMData(bomData.get(i));
        }
        newMaterialPart.setWorkOrder(this.getWorkOrder());
        newMaterialPart.setExploded(this.isExploded());
        return newMaterialPart;
    }

    public boolean isPhantom(){
    	if(stockType.equals(PHANTOM_TYPE)){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    
    public boolean isExplodeable() {
        // Any other stock type, including the default "", is not explodeable.
        if (stockType.equals(MANUFACTURED_STOCK_TYPE) || stockType.equals(PHANTOM_TYPE)) {
            return true;
        }
        return false;
    }
}
