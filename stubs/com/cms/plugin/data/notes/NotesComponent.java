// Stand-in for the ERP client framework (not the maker's code): small notes editor showing the pages of a NotesModel, with page navigation and a Save button.
package com.cms.plugin.data.notes;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NotesComponent extends JPanel implements CmsDataModelWrapper
{
    private NotesModel model;
    private NotesPage currentPage = new NotesPage(1, "");
    private int pageIndex;
    private boolean updating;

    private final JLabel header = new JLabel("Notes");
    private final JLabel pageLabel = new JLabel();
    private final JTextArea textArea = new JTextArea(15, 50);
    private final JButton previousButton = new JButton("<");
    private final JButton nextButton = new JButton(">");
    private final JButton saveButton = new JButton("Save");

    public NotesComponent(boolean suppressHeader)
    {
        super(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        header.setVisible(!suppressHeader);

        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) { textEdited(); }
            public void removeUpdate(DocumentEvent e) { textEdited(); }
            public void changedUpdate(DocumentEvent e) { textEdited(); }
        });
        previousButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) { showPage(pageIndex - 1); }
        });
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) { showPage(pageIndex + 1); }
        });
        saveButton.setEnabled(false);

        JPanel navigation = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        navigation.add(previousButton);
        navigation.add(pageLabel);
        navigation.add(nextButton);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(navigation, BorderLayout.WEST);
        bottom.add(saveButton, BorderLayout.EAST);

        add(header, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        showPage(0);
    }

    /** The action behind the Save button. */
    public void setSaveAction(Action action)
    {
        saveButton.setAction(action);
        saveButton.setEnabled(action != null && action.isEnabled());
    }

    /** The page being edited (never null). */
    public NotesPage getCurrentPage()
    {
        return currentPage;
    }

    public CmsDataModel getDataModel()
    {
        return model;
    }

    /** Takes a NotesModel and shows the first page of its notes. */
    public void setDataModel(CmsDataModel dataModel)
    {
        if (model != null)
            model.removeDataModelListener(this);
        model = dataModel instanceof NotesModel ? (NotesModel) dataModel : null;
        if (model != null)
            model.addDataModelListener(this);
        runOnEDT(new Runnable()
        {
            public void run() { showPage(0); }
        });
    }

    public void dataModelUpdated()
    {
        runOnEDT(new Runnable()
        {
            public void run() { showPage(pageIndex); }
        });
    }

    private static void runOnEDT(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    private void showPage(int index)
    {
        int count;
        if (model != null && model.getNotes() != null)
        {
            Notes notes = model.getNotes();
            if (notes.getPageCount() == 0)
                notes.addPage(new NotesPage(1, ""));
            count = notes.getPageCount();
            pageIndex = Math.max(0, Math.min(index, count - 1));
            currentPage = notes.getPage(pageIndex);
        }
        else
        {
            count = 1;
            pageIndex = 0;
        }
        updating = true;
        try
        {
            textArea.setText(currentPage.getText());
            textArea.setCaretPosition(0);
        }
        finally
        {
            updating = false;
        }
        pageLabel.setText("Page " + (pageIndex + 1) + " of " + count);
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < count - 1);
    }

    private void textEdited()
    {
        if (updating)
            return;
        currentPage.setText(textArea.getText());
        currentPage.setDirty(true);
    }
}
