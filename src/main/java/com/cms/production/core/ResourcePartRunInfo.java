/*
 * Extends a basic resource with a department code, run and set-up standards for a part, and a
 * one-letter code saying how those standards are expressed. getStandardTypeString turns that code
 * into a readable unit label.
 */
package com.cms.production.core;

import com.cms.common.resource.BasicResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourcePartRunInfo extends BasicResource
{
    private static Logger logger = LogManager.getLogger(ResourcePartRunInfo.class);
    
    private double runStandard, setUpStandard;
    /**
     * standardType starts as an empty string, so getStandardTypeString can be called before
     * setStandardType; in that case it logs a warning and returns an empty label.
     */
    private String departmentCode, standardType = "";
    
    public ResourcePartRunInfo(){}
    
    public ResourcePartRunInfo(boolean outsideService, String resourceCode, String departmentCode)
    {
        setOutsideService(outsideService);
        setResourceCode(resourceCode);
        setDepartmentCode(departmentCode);
    }

    public String getDepartmentCode() {return departmentCode;}    
    public void setDepartmentCode(String departmentCode) {this.departmentCode = departmentCode;}    
    public void setRunStandard(double runStandard) {this.runStandard = runStandard;}
    public double getRunStandard() {return this.runStandard;}
    public void setSetUpStandard(double setupStandard) {this.setUpStandard = setupStandard;}
    public double getSetUpStandard() {return this.setUpStandard;}
    public void setStandardType(String standardType) 
    {       
        this.standardType = standardType;
    }

    /**
     * Maps A to Pieces/Hour, B to Hours/100Pieces and C to Hours. Any other code, including the
     * empty default, logs a warning and returns an empty string. A null code from setStandardType
     * makes this throw.
     */
    public String getStandardTypeString()
    {
        if(standardType.equals("A"))
            return "Pieces/Hour";
        else if(standardType.equals("B"))    
            return "Hours/100Pieces";
        else if(standardType.equals("C"))
            return "Hours";
        else
            logger.warn("Unknown Standard Type: "+ standardType);
        return "";
    }
    
    public String getStandardType() 
    { 
        return standardType; 
    }
}
