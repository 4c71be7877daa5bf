package com.cms.production.core;

/**
 * Contains information about a down time reason (code and description).
 * 
 */
public class DownTimeReason implements Comparable {
    private String code;
    private String description;

    /**
     * DownTimeReason constructor.
     * 
     * @param code String
     * @param description String
     */
    public DownTimeReason(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDownTimeCode() {
        return code;
    }

    public String getDownTimeReason() {
        return description;
    }

    /**
     * Compares this DownTimeReason's code to the passed in code.
     * @param other com.cms.production.core.DownTimeReason
     * @return negative, zero or positive if this code is less than, equal to, greater than other's
     */
    @Override
    public int compareTo(Object other) {
        // Ordering uses the code alone, so two reasons with equal codes compare as zero whatever
        // their descriptions. A non-DownTimeReason argument throws ClassCastException.
        DownTimeReason temp = (DownTimeReason) other;
        return code.compareTo(temp.getDownTimeCode());
    }

}
