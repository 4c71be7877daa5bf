// Stand-in for the ERP client framework (not the maker's code): ordered list of BasicResources; response model, request option and drag-and-drop payload.
package com.cms.common.resource;

import com.cms.common.data.CmsDataModel;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasicResourceList extends CmsDataModel implements IBasicResourceList, Transferable, Serializable
{
    private static final DataFlavor RESOURCE_LIST_FLAVOR = new DataFlavor(BasicResourceList.class, "ResourceList");

    private final List<BasicResource> resources = new ArrayList<BasicResource>();

    public BasicResourceList()
    {
    }

    public void addResource(BasicResource resource)
    {
        resources.add(resource);
    }

    public void addResource(int index, BasicResource resource)
    {
        resources.add(index, resource);
    }

    public void addAll(BasicResourceList list)
    {
        resources.addAll(list.resources);
    }

    public void removeResource(BasicResource resource)
    {
        int index = getIndexOf(resource);
        if (index >= 0) {
            resources.remove(index);
        }
    }

    public void removeResource(int index)
    {
        resources.remove(index);
    }

    public void clearData()
    {
        resources.clear();
    }

    public boolean contains(BasicResource resource)
    {
        return getIndexOf(resource) >= 0;
    }

    public boolean containsAll(BasicResourceList list)
    {
        for (BasicResource r : list.resources) {
            if (!contains(r)) {
                return false;
            }
        }
        return true;
    }

    /** A new list holding the same resources. */
    public BasicResourceList copy()
    {
        BasicResourceList copy = new BasicResourceList();
        copy.resources.addAll(resources);
        return copy;
    }

    public BasicResource[] getAsBasicResourceArray()
    {
        return resources.toArray(new BasicResource[resources.size()]);
    }

    public BasicResource getBasicResource(int index)
    {
        return resources.get(index);
    }

    public int getBasicResourceCount()
    {
        return resources.size();
    }

    public int getDataCount()
    {
        return resources.size();
    }

    public int getResourceCount()
    {
        return resources.size();
    }

    /** Index of the first equal resource (same department and resource code), or -1. */
    public int getIndexOf(BasicResource resource)
    {
        for (int i = 0; i < resources.size(); i++) {
            if (resources.get(i).equals(resource)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOf(BasicResource resource)
    {
        return getIndexOf(resource);
    }

    /** The resource with that department code and resource code, or null. */
    public BasicResource getResource(String departmentCode, String resourceCode)
    {
        String dept = BasicResource.key(departmentCode);
        String code = BasicResource.key(resourceCode);
        for (BasicResource r : resources) {
            if (BasicResource.key(r.getDepartmentCode()).equals(dept) && BasicResource.key(r.getResourceCode()).equals(code)) {
                return r;
            }
        }
        return null;
    }

    /** {@code <ResourceList>} with one {@code <Resource>} per resource. */
    public SaxRepresentable getDetails()
    {
        SaxRepresentable[] details = new SaxRepresentable[resources.size()];
        for (int i = 0; i < details.length; i++) {
            details[i] = resources.get(i).getDetails();
        }
        return new ComplexElement("ResourceList", details);
    }

    @Override
    public String toString()
    {
        return resources.toString();
    }

    // --- Transferable: a dragged resource list is itself the transfer data ---

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { RESOURCE_LIST_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor != null && BasicResourceList.class.equals(flavor.getRepresentationClass());
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }

    /** See BasicResource.writeReplace: a drag inside the JVM delivers this very list. */
    protected Object writeReplace() throws ObjectStreamException
    {
        return BasicResource.LocalRef.of(this);
    }
}
