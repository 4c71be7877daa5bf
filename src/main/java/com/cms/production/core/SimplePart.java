package com.cms.production.core;

/**
 * Holds a part's number, description and units, orders parts by part number alone, and prints as
 * the number followed by the bracketed description.
 */
public class SimplePart implements Comparable 
{
    String partNumber;
    String description;
    String units;

    public SimplePart(String partNumber, String description, String units) 
    {
        this.partNumber = partNumber;
        this.description = description;
        this.units = units;
    }

    public String getPartNumber() { return this.partNumber; }
    public String getDescription() { return this.description; }
    public String getUnits() { return this.units; }
    /**
     * Throws ClassCastException for a non-SimplePart; parts with equal numbers compare as equal
     * whatever their descriptions.
     */
    public int compareTo(Object o) 
    {
        SimplePart part = (SimplePart)o;
        return this.partNumber.compareTo(part.getPartNumber());
    }
    
    /**
     * For example, part P100 with description Bolt prints as "P100 [Bolt]".
     */
    public String toString() {return partNumber+" ["+description+"]";}
}
