/*
 * Notes model tied to a single work order number, holding that order's notes. It reports one data
 * item whatever the note count. Clearing resets the number to empty and empties the same Notes
 * object rather than replacing it.
 */
package com.cms.production.models;

import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesModel;

public class WorkOrderNotes extends NotesModel
{
    private String woNumber;
    private Notes notes;

    public static final String XML_ELEMENT_WORK_ORDER = "WorkOrder";
    
    public WorkOrderNotes()
    {
        woNumber = "";
        notes = new Notes();
    }

    public String getWoNumber() {
        return woNumber;
    }

    public void setWoNumber(String woNumber) {
        this.woNumber = woNumber;
    }

    public Notes getNotes()
    {
        return(notes);
    }

    public int getDataCount()
    {
        // Fixed at one because the model stands for one work order's notes, not for each note.
        return(1);
    }

    public void clearData()
    {
        woNumber = "";
        notes.clear();  
    }    
}
