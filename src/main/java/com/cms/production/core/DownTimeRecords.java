package com.cms.production.core;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.util.ArrayList;

/**
 * DownTimeRecords objects store collections of down time records.
 * 
 */
public class DownTimeRecords extends CmsDataModel {
    /**
     * Records stay in insertion order, which also sets the order of record messages in
     * getCombinedMessageList.
     */
    private ArrayList<DownTimeRecord> downTimeRecords = new ArrayList<DownTimeRecord>();

    /**
     * Null until setMessages is called; getCopy does not carry it over.
     */
    private ServiceResponseMessageList messageList;

    /**
     * Add a DownTimeRecord to the list.
     * 
     * @param downTimeRecord com.cms.production.core.DownTimeRecord
     */
    public void addDownTimeRecord(DownTimeRecord downTimeRecord) {
        downTimeRecords.add(downTimeRecord);
    }

    /**
     * Get the DownTimeRecord at index position
     * 
     * @param index int
     * 
     * @return DownTimeRecord
     */
    public DownTimeRecord getDownTimeRecord(int index) {
        return downTimeRecords.get(index);
    }

    /**
     * Get the number of DownTimeRecords in the list.
     * 
     * @return int
     */
    public int getDownTimeRecordCount() {
        return downTimeRecords.size();
    }

    /**
     * Returns the data count of DownTimeRecords in the list.
     * 
     * @return int
     */
    @Override
    public int getDataCount() {
        return downTimeRecords.size();
    }

    /**
     * Clears the list.
     */
    @Override
    public void clearData() {
        downTimeRecords.clear();
    }

    /**
     * @return com.cms.plugin.data.newreq.ServiceResponseMessageList
     */
    public ServiceResponseMessageList getMessages() {
        return messageList;
    }

    /**
     * @param messageList com.cms.plugin.data.newreq.ServiceResponseMessageList
     */
    public void setMessages(ServiceResponseMessageList messageList) {
        this.messageList = messageList;
    }

    /**
     * Returns a copy of the <code>DownTimeRecords</code> list.
     * 
     * @return com.cms.production.core.DownTimeRecords
     */
    public DownTimeRecords getCopy() {
        // Shallow copy: a new list holding the same DownTimeRecord objects. A change to a record,
        // such as setHours, shows in both lists. The copy's own message list stays null.
        DownTimeRecords records = new DownTimeRecords();
        
        for (int i = 0; i < getDataCount(); i++) {
            records.addDownTimeRecord(getDownTimeRecord(i));
        }
        return records;
    }

    /**
     * Returns a list that includes messages from both the entire message
     * list for this object as well as the messages in each DownTimeRecord in this list.
     * @return ServiceResponseMessageList
     */
    public ServiceResponseMessageList getCombinedMessageList() {
        // Always returns a new list, empty if there are no messages. The list-wide messages come
        // first, then each record's messages in record order. Duplicates are kept.
        ServiceResponseMessageList serviceResponseMessageList = new ServiceResponseMessageList();
        // Start off with entire messageList
        if (messageList != null && messageList.getMessageCount() > 0) {
            for (int i = 0; i < messageList.getMessageCount(); i++) {
                serviceResponseMessageList.addMessage(messageList.getMessage(i));
            }
        }
        for (DownTimeRecord dtr : downTimeRecords) {
            ServiceResponseMessageList dtrList = dtr.getMessages();
            // Records whose message list is null are skipped.
            if (dtrList != null) {
                for (int i = 0; i < dtrList.getMessageCount(); i++) {
                    serviceResponseMessageList.addMessage(dtrList.getMessage(i));
                }
            }
        }
        return serviceResponseMessageList;
    }
}
