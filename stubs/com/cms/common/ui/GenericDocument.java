// Stand-in for the ERP client framework (not the maker's code): text document limited to a maximum length.
package com.cms.common.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class GenericDocument extends PlainDocument
{
    private final int maxLength;
    private final boolean allowAllCharacters;

    /**
     * @param maxLength maximum number of characters
     * @param allowAllCharacters true: any character; false: letters and digits only
     */
    public GenericDocument(int maxLength, boolean allowAllCharacters)
    {
        this.maxLength = maxLength;
        this.allowAllCharacters = allowAllCharacters;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        if (str == null) {
            return;
        }
        if (!allowAllCharacters && !str.chars().allMatch(Character::isLetterOrDigit)) {
            return;
        }
        int room = maxLength - getLength();
        if (room <= 0) {
            return;
        }
        super.insertString(offset, str.length() > room ? str.substring(0, room) : str, attr);
    }

    public boolean isValid(String text)
    {
        return text == null || text.length() <= maxLength;
    }
}
