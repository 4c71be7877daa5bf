package com.cms.production.ui;

import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.production.ProductionRB;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * A NotesComponent with Get/ Save request actions for PlannedProductions.  The get/ save requests
 * are set after construction and their responses are shown through the plugin.
 */
public class PlannedProductionNotesPanel extends NotesComponent{

    private Request getRequest;
    private Request saveRequest;
    private DefaultPlugin plugin;
    private Action actnSavePage;
    /**
     * Initialized after super returns and before the constructor body, so it is ready for the
     * action name below.
     */
    private ResourceBundle uiText = ProductionRB.getBundle();

    public PlannedProductionNotesPanel(boolean suppressHeader,final DefaultPlugin plugin) {
        super(suppressHeader);
        this.plugin = plugin;
        actnSavePage = new AbstractAction(uiText.getString("savePage")) {
            public void actionPerformed(ActionEvent e) {
                savePage();
            }
        };
        // Runs later on the event dispatch thread, so the save action is not yet set when the
        // constructor returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setSaveAction(actnSavePage);
            }
        });
    }

    /**
     * Set the getRequest, this will be executed whenever getNotes is called.  To add response listeners directly to this
     * request, use the add/remove GetResponseListener methods.
     * @param request The getRequest.
     */
    public void setGetRequest(final Request request) {
        // Each call adds a new listener to the given request, so passing the same request twice
        // shows each message twice. A null request throws NullPointerException at
        // addNewResponseListener.
        this.getRequest = request;
        
        // The following response handlers show the response messages through the plugin.
        request.addNewResponseListener(new NewResponseListener(){
            public void requestSucceeded() {}

            // The no-argument success does nothing for the get request. Messages are shown on
            // success and failure alike.
            public void requestSucceeded(ServiceResponseMessageList messageList) {
                requestSucceeded();
                plugin.displayMessagePanel(request.getDescriptor().getRequestName(),messageList);
            }

            public void requestFailed(ServiceResponseMessageList messageList) {
                plugin.displayMessagePanel(request.getDescriptor().getRequestName(),messageList);
            }

            public void requestFailed(ServiceResponseMessageList messageList,Object obj) {
                requestFailed(messageList);
            }            
        });
    }

    /**
     * Set the saveRequest, this will be executed when the user clicks the save button associated with this component.
     * To add response listeners directly to this request, use the add/remove SaveResponseListener methods.
     * @param request
     */
    public void setSaveRequest(final Request request) {
        this.saveRequest = request;
        
        // The following response handlers clear the dirty flag on success and show the response messages.
        request.addNewResponseListener(new NewResponseListener(){
            public void requestSucceeded() {
                // Acts on whichever page is current when the response arrives.
                getCurrentPage().setDirty(false);
            }

            public void requestSucceeded(ServiceResponseMessageList messageList) {
                requestSucceeded();
                plugin.displayMessagePanel(request.getDescriptor().getRequestName(),messageList);
            }

            public void requestFailed(ServiceResponseMessageList messageList) {
                plugin.displayMessagePanel(request.getDescriptor().getRequestName(),messageList);
            }

            public void requestFailed(ServiceResponseMessageList messageList,Object obj) {
                requestFailed(messageList);
            }            
        });
    }


    /**
     * Method is called when the save page action is executed.
     */
    private void savePage() {
        // Return if not dirty
        if (!getCurrentPage().isDirty())
            return;

        // Dispatch the save request to the server
        saveRequest.addOption(getCurrentPage());
        // setSaveRequest must have been called before this action runs.
        RequestResponseDispatcher.dispatchRequest(saveRequest);
    }

    /**
     * Dispatches the getRequest.
     */
    public void getNotes() {
        // setGetRequest must have been called first.
        RequestResponseDispatcher.dispatchRequest(getRequest);
    }

    /**
     * Adds a readNotesResponse listener to the getRequest
     * @param l NewResponseListener.
     */
    public void addGetResponseListener(NewResponseListener l){
        // The listener goes on the request set at call time. A later setGetRequest with another
        // request does not carry it over. Calling this before setGetRequest throws
        // NullPointerException.
        getRequest.addNewResponseListener(l);
    }

    /**
     * Removes a readNotesResponse listener from the getRequest
     * @param l NewResponseListener.
     */
    public void removeGetResponseListener(NewResponseListener l){
        getRequest.removeNewResponseListener(l);
    }

    /**
     * Adds a saveNotes response listener to the saveRequest.
     * @param l NewResponseListener.
     */
    public void addSaveResponseListener(NewResponseListener l){
        // Calling this before setSaveRequest throws NullPointerException.
        saveRequest.addNewResponseListener(l);
    }

    /**
     * Remove a saveNotes response listener from the saveRequest.
     * @param l NewResponseListener.
     */
    public void removeSaveResponseListener(NewResponseListener l){
        saveRequest.removeNewResponseListener(l);
    }
}
