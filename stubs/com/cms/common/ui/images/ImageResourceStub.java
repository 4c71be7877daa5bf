// Stand-in for the ERP client framework (not the maker's code): anchor class for loading the icons of this package with getResource.
package com.cms.common.ui.images;

public class ImageResourceStub
{
}
