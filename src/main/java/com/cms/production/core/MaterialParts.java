package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * Defines a list of MaterialPart objects.
 * 
 */
public class MaterialParts extends CmsDataModel {

    /**
     * Raw list that should hold only MaterialPart objects, because every read casts.
     */
    private ArrayList parts = new ArrayList();

    /**
     * Add a MaterialPart.
     * 
     * @param part MaterialPart
     */
    public void addMaterialPart(MaterialPart part) {
        parts.add(part);
    }

    /**
     * Get the Number of Materialparts.
     * 
     * @return int
     */
    public int getPartCount() {
        return parts.size();
    }

    /**
     * Get the MaterialPart at index position.
     * 
     * @param index int
     * 
     * @return MaterialPart
     */
    public MaterialPart getPart(int index) {
        return (MaterialPart) parts.get(index);
    }
    
    
    
    /**
     * Returns the data count of MaterialParts in the list.
     * @return int
     */
    public int getDataCount() {
        return parts.size();
    }

    /**
     * Clears the list.
     */
    public void clearData() {
        parts.clear();
    }

    /**
     * Returns the MaterialPart corresponding to the partNumber string.
     * @param partNumber String
     * 
     * @return MaterialPart
     */
    public MaterialPart getPart(String partNumber) {
        // Linear scan that returns the first match; a later part with the same number can never be
        // found this way.
        MaterialPart part = null;

        for (int i = 0; i < parts.size(); i++) {
            part = (MaterialPart) parts.get(i);
            if (part.getPartNumber().equals(partNumber)) {
                return part;
            }
        }

        return null;
    }

    /**
     * Removes the MaterialPart corresponding to the part number.
     * @param partNumber String
     */
    public void removePart(String partNumber) {
        // Removes only the first matching part; duplicates stay. If nothing matches, the list is
        // left as it was.
        for (int i = 0; i < parts.size(); i++) {
            if (((MaterialPart) parts.get(i)).getPartNumber().equals(partNumber)) {
                parts.remove(i);
                return;
            }
        }
    }

    /**
     * Removes the MaterialPart corresponding to the index.
     * @param index int
     */
    public void removePart(int index) {
        // Later parts shift down one index after removal.
        parts.remove(index);
    }
}
