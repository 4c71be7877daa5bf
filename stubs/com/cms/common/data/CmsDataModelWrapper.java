// Stand-in for the ERP client framework (not the maker's code): UI-side holder of a CmsDataModel that receives response models.
package com.cms.common.data;

public interface CmsDataModelWrapper extends DataModelListener
{
    /** Receives the (new) data model. */
    void setDataModel(CmsDataModel model);

    /** The model's content changed: refresh the view. */
    void dataModelUpdated();
}
