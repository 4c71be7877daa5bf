// Stand-in for the ERP client framework (not the maker's code): JComboBox showing CodeValue entries as "value" or "code - value" (view chosen by popup menu, kept in ComboBoxPreferences).
package com.cms.common.ui.component;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.preferences.ComboBoxPreferences;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class CmsComboBox extends JComboBox<Object>
{
    /** view showing only the value (description) of CodeValue entries */
    public static final int VALUE_VIEW = CodeValue.CODE_VALUE + 1;

    private int view;
    private ComboBoxPreferences preferences;
    private final JRadioButtonMenuItem valueItem = new JRadioButtonMenuItem("Value");
    private final JRadioButtonMenuItem codeValueItem = new JRadioButtonMenuItem("Code - Value");

    @SuppressWarnings("unchecked")
    public CmsComboBox(ComboBoxModel model)
    {
        super(model);
        view = getDefaultView();
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, displayText(value), index, isSelected, cellHasFocus);
            }
        });
        JPopupMenu menu = new JPopupMenu();
        ButtonGroup group = new ButtonGroup();
        group.add(valueItem);
        group.add(codeValueItem);
        menu.add(valueItem);
        menu.add(codeValueItem);
        valueItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { setView(VALUE_VIEW); }
        });
        codeValueItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { setView(CodeValue.CODE_VALUE); }
        });
        setComponentPopupMenu(menu);
        for (Component c : getComponents()) {
            if (c instanceof javax.swing.JComponent) {
                ((javax.swing.JComponent) c).setInheritsPopupMenu(true);
            }
        }
        updateMenu();
    }

    private Object displayText(Object value)
    {
        if (value instanceof CodeValue) {
            CodeValue cv = (CodeValue) value;
            if (view == CodeValue.CODE_VALUE && cv.getCode() != null && !cv.getCode().isEmpty()) {
                return cv.getCode() + " - " + cv.getValue();
            }
            return cv.getValue();
        }
        return value;
    }

    /** Initial view: VALUE_VIEW or CodeValue.CODE_VALUE; subclasses override. */
    public int getDefaultView()
    {
        return VALUE_VIEW;
    }

    public int getView()
    {
        return view;
    }

    public void setView(int view)
    {
        this.view = view;
        updateMenu();
        repaint();
    }

    private void updateMenu()
    {
        codeValueItem.setSelected(view == CodeValue.CODE_VALUE);
        valueItem.setSelected(view != CodeValue.CODE_VALUE);
    }

    /** The ComboBoxPreferences of this combo box (its view). */
    public Object getUIPreferences()
    {
        if (preferences == null) {
            preferences = new ComboBoxPreferences(this);
        }
        return preferences;
    }
}
