// Stand-in for the ERP client framework (not the maker's code): the client's standard JTextField, with validation against its document's limits.
package com.cms.common.ui.component;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class CmsTextField extends JTextField
{
    public CmsTextField()
    {
    }

    public CmsTextField(Document document)
    {
        super(document, null, 0);
    }

    /** True if the text satisfies the constraints of its DoubleDocument / GenericDocument (empty text is valid). */
    public boolean isDataValid()
    {
        Document doc = getDocument();
        if (doc instanceof DoubleDocument) {
            return ((DoubleDocument) doc).isValid(getText());
        }
        if (doc instanceof GenericDocument) {
            return ((GenericDocument) doc).isValid(getText());
        }
        return true;
    }
}
