// Stand-in for the ERP client framework (not the maker's code): data model holding a Notes document (shown by NotesComponent).
package com.cms.plugin.data.notes;

import com.cms.common.data.CmsDataModel;

public abstract class NotesModel extends CmsDataModel
{
    public NotesModel()
    {
    }

    public abstract Notes getNotes();
}
