// Stand-in for the ERP client framework (not the maker's code): a schedulable resource (work centre) identified by department code + resource code; drag-and-drop payload.
package com.cms.common.resource;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BasicResource implements Transferable, Serializable
{
    private static final DataFlavor RESOURCE_FLAVOR = new DataFlavor(BasicResource.class, "AbstractResource");

    private String resourceCode = "";
    protected String departmentCode = "";
    protected String name = "";
    protected String machineGroupCode = "";
    protected String machineGroupDesc = "";
    private boolean outsideService;
    private transient Department department;

    public BasicResource()
    {
    }

    public String getResourceCode()
    {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode)
    {
        this.resourceCode = resourceCode;
    }

    public String getDepartmentCode()
    {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode)
    {
        this.departmentCode = departmentCode;
    }

    public String getName()
    {
        return name;
    }

    public String getMachineGroupCode()
    {
        return machineGroupCode;
    }

    public String getMachineGroupDescription()
    {
        return machineGroupDesc;
    }

    public boolean isOutsideService()
    {
        return outsideService;
    }

    public void setOutsideService(boolean outsideService)
    {
        this.outsideService = outsideService;
    }

    /** The department with its shifts, or null when none is attached. */
    public Department getDepartment()
    {
        return department;
    }

    public void setDepartment(Department department)
    {
        this.department = department;
    }

    /** {@code <Resource><ResourceCode/><DepartmentCode/></Resource>} */
    public SaxRepresentable getDetails()
    {
        return new ComplexElement("Resource", new SaxRepresentable[] {
            new SimpleElement("ResourceCode", getResourceCode()),
            new SimpleElement("DepartmentCode", getDepartmentCode())
        });
    }

    /** Same department code and resource code (through the getters, which subclasses override). */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BasicResource)) {
            return false;
        }
        BasicResource other = (BasicResource) o;
        return key(getDepartmentCode()).equals(key(other.getDepartmentCode()))
            && key(getResourceCode()).equals(key(other.getResourceCode()));
    }

    @Override
    public int hashCode()
    {
        return key(getDepartmentCode()).hashCode() * 31 + key(getResourceCode()).hashCode();
    }

    static String key(String code)
    {
        return code == null ? "" : code.trim();
    }

    @Override
    public String toString()
    {
        return key(getDepartmentCode()) + "/" + key(getResourceCode());
    }

    // --- Transferable: a dragged resource is itself the transfer data ---

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { RESOURCE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor != null && BasicResource.class.equals(flavor.getRepresentationClass());
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }

    /**
     * Swing copies serialized-object flavours of a drag within the JVM through serialization; the object is
     * replaced by a reference that resolves to this very instance, so the drop side gets the original.
     */
    protected Object writeReplace() throws ObjectStreamException
    {
        return LocalRef.of(this);
    }

    /** Serialized stand-in for an object dragged inside this JVM. */
    static final class LocalRef implements Serializable
    {
        private static final Map<Long, Object> REFS = new ConcurrentHashMap<Long, Object>();
        private static final AtomicLong NEXT = new AtomicLong();

        private final long id;

        private LocalRef(long id)
        {
            this.id = id;
        }

        static LocalRef of(Object target)
        {
            long id = NEXT.incrementAndGet();
            REFS.put(id, target);
            return new LocalRef(id);
        }

        private Object readResolve() throws ObjectStreamException
        {
            Object target = REFS.remove(id);
            if (target == null) {
                throw new java.io.InvalidObjectException("dragged object no longer available");
            }
            return target;
        }
    }
}
