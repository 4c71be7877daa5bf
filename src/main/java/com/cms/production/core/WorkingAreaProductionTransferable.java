/*
 * Wraps one planned production for drag and drop from the working area. It offers two flavors: one
 * yields the production and the other yields this wrapper itself. Once a drag source context is
 * set, it is kept to report the cursor in use.
 */
package com.cms.production.core;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.io.IOException;

public class WorkingAreaProductionTransferable implements Transferable
{

    public WorkingAreaProductionTransferable(PlannedProduction plannedproduction)
    {
        dataFlavors = new DataFlavor[2];
        production = plannedproduction;
        dataFlavors[0] = new DataFlavor(com.cms.production.core.WorkingAreaProductionTransferable.class, "WorkingAreaProduction");
        dataFlavors[1] = new DataFlavor(java.awt.datatransfer.Transferable.class, "Transferable");
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return dataFlavors;
    }

    /**
     * Support is decided by DataFlavor equality with the two flavors built in the constructor.
     */
    public boolean isDataFlavorSupported(DataFlavor dataflavor)
    {
        if(dataflavor.equals(dataFlavors[0]) || dataflavor.equals(dataFlavors[1]))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * After the support check, the presentable name picks the result: the flavor named
     * Transferable gives this wrapper, and any other supported flavor gives the production.
     */
    public Object getTransferData(DataFlavor dataflavor)
    throws UnsupportedFlavorException, IOException
    {
        if(isDataFlavorSupported(dataflavor))
        {
            if(dataflavor.getHumanPresentableName().equals("Transferable"))
            {
                return this;
            } else
            {
                return production;
            }
        } else
        {
            throw new UnsupportedFlavorException(dataflavor);
        }
    }

    public boolean isDragSourceContextSet()
    {
        return dragSourceContext != null;
    }

    public void setDragSourceContext(DragSourceContext dragsourcecontext)
    {
        dragSourceContext = dragsourcecontext;
    }

    /**
     * Before a context is set, this reports the platform's move-no-drop cursor.
     */
    public Cursor getCurrentDnDCursor()
    {
        if(dragSourceContext != null)
        {
            return dragSourceContext.getCursor();
        } else
        {
            return DragSource.DefaultMoveNoDrop;
        }
    }

    private PlannedProduction production;
    private DataFlavor dataFlavors[];
    private DragSourceContext dragSourceContext;

}
