// Stand-in for the ERP client framework (not the maker's code): the client's standard JSpinner.
package com.cms.common.ui.component;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class CmsSpinner extends JSpinner
{
    public CmsSpinner(SpinnerModel model)
    {
        super(model);
    }
}
