/*
 * Holds what one whiteboard cell shows for one resource on one date, together with the number of
 * rows that resource uses. Entries are appended in order and read back by index, either as generic
 * entry data or, through getCellProduction, only when the entry is planned production.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.production.core.WhiteBoardResource;

import java.util.ArrayList;

public class WhiteBoardCellData
{
  /**
   * Row count of the whole resource layout, not the number of entries in this cell.
   */
  private int rows;
  private WhiteBoardResource resource;
  private ComplexDate date;
  private ArrayList<WhiteBoardEntryCellData> cellEntries = new ArrayList<WhiteBoardEntryCellData>();

  public WhiteBoardCellData(int rows, WhiteBoardResource r, ComplexDate d)
  {
    this.rows= rows;
    resource= r;
    date= d;
  }


  public PlannedProductionCellData getCellProduction(int i)
  {
      // An index outside the list throws before any null or type check runs.
      WhiteBoardEntryCellData data = cellEntries.get(i);
      if (data != null)
      {
          // Downtime and other entry kinds yield null here, so callers must handle null for
          // non-production entries.
          if (data instanceof PlannedProductionCellData)
          {
              return((PlannedProductionCellData)cellEntries.get(i));
          }
      }
    return(null);
  }

  public int getRows()
  { 
    return(rows);
  }


  public int getCellEntriesCount()
  {
    return(cellEntries.size());
  }


  public WhiteBoardResource getResource()
  {
    return(resource);
  }


  public ComplexDate getDate()
  {
    return(date);
  }


  public void addWhiteBoardEntryCellData(WhiteBoardEntryCellData data)
  {
      // Order of addition is the read-back order used by the index getters.
      cellEntries.add(data);
  }

  public WhiteBoardEntryCellData getCellData(int i)
  {
      WhiteBoardEntryCellData data = cellEntries.get(i);
      // Any non-null element passes this test, so null is returned only when a null element was
      // added.
      if (data instanceof WhiteBoardEntryCellData)
      {
          return(data);
      }
      //INFO: This is not a white board entry.
      return null;
  }

}
