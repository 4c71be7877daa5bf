/*
 * Callback that receives a list of whiteboard row data.
 */
package com.cms.production.models;

import java.util.ArrayList;

public interface WhiteBoardRowDataListListener
{
  public void setWhiteBoardRowData( ArrayList<WhiteBoardRowData> data);
}
