// Stand-in for the ERP client framework (not the maker's code): numeric text document limited to digits/decimals and an optional value range.
package com.cms.common.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DoubleDocument extends PlainDocument
{
    private final int integerDigits;
    private final int decimals;
    private final double min;
    private final double max;

    public DoubleDocument(int integerDigits, int decimals)
    {
        this(integerDigits, decimals, 0.0, Double.MAX_VALUE);
    }

    public DoubleDocument(int integerDigits, int decimals, double min, double max)
    {
        this.integerDigits = integerDigits;
        this.decimals = decimals;
        this.min = min;
        this.max = max;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        if (str == null || str.isEmpty()) {
            return;
        }
        String current = getText(0, getLength());
        String result = current.substring(0, offset) + str + current.substring(offset);
        if (isWellFormed(result)) {
            super.insertString(offset, str, attr);
        }
    }

    /** Text shape allowed while typing: optional '-', up to integerDigits digits, optional '.' with up to decimals digits. */
    private boolean isWellFormed(String text)
    {
        String s = decimals <= 0 ? text.replaceFirst("\\.0*$", "") : text;
        if (s.startsWith("-")) {
            if (min >= 0) {
                return false;
            }
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        String fracPart = dot < 0 ? "" : s.substring(dot + 1);
        if (dot >= 0 && decimals <= 0) {
            return false;
        }
        if (intPart.length() > integerDigits || fracPart.length() > decimals) {
            return false;
        }
        return (intPart + fracPart).chars().allMatch(Character::isDigit);
    }

    /** Empty text is valid; otherwise the number must be well formed and within [min, max]. */
    public boolean isValid(String text)
    {
        String s = text == null ? "" : text.trim();
        if (s.isEmpty()) {
            return true;
        }
        if (!isWellFormed(s)) {
            return false;
        }
        try {
            double v = Double.parseDouble(s);
            return v >= min && v <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
