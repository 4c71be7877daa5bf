/*
 * Builds the whiteboard layout for one resource over a time horizon. The constructor merges copies
 * of the resource's planned production and downtime into one entry list. It then packs those
 * entries into rows that do not overlap, and creates one cell per horizon day listing the entries
 * that touch that day, each with its row number. Packing consumes the merged list, so
 * whiteBoardEntries is empty after construction, and rowData and rowCells hold the result.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;

import java.util.ArrayList;
import java.util.Hashtable;

public class WhiteBoardRowData
{
  private WhiteBoardResource resource;
  private PlannedProductions productions;
  private DownTimeRecords downTimeRecords;
  /**
   * Maps Integer row index 0 to n minus 1 onto the entries placed in that row; getCellData relies
   * on the keys being contiguous.
   */
  private Hashtable rowData;
  private ArrayList rowCells = new ArrayList<WhiteBoardCellData>();
  private TimeRange horizon;
  private WhiteBoardEntries whiteBoardEntries;

  public WhiteBoardRowData(WhiteBoardResource r, TimeRange h)
  {
    resource= r;
    horizon= h;
    productions= resource.getPlannedProductionsCopy();

    downTimeRecords = resource.getDownTimeRecordsCopy();
    
    whiteBoardEntries = new WhiteBoardEntries();
    for(int i = 0; i < productions.getPlannedProductionCount(); i++)
    {
        whiteBoardEntries.add(productions.getPlannedProduction(i));
    }
    for(int i = 0; i < downTimeRecords.getDataCount(); i++)
    {
        whiteBoardEntries.add(downTimeRecords.getDownTimeRecord(i));
    }
    // Must run before buildRowCellData, which reads rowData.
    rowData= sortRowData();
    buildRowCellData();
  }

  // Distributes the entries into rows so that entries in the same row don't overlap.
    private Hashtable sortRowData() {
        Hashtable rows = new Hashtable();
        WhiteBoardEntries rowEntries;
        if (whiteBoardEntries.getDataCount() == 0) {
            return(rows);
        }
        int rowCount = 0;
        // Greedy packing: the earliest entry starts row 0. The loop then appends the earliest
        // entry starting at or after the last placed entry's end; when none fits, it starts a new
        // row with the earliest remaining entry. For example, A 8 to 10, B 9 to 11 and C 10 to 12
        // give row 0 with A then C, and row 1 with B.
        WhiteBoardEntry earliestWhiteBoardEntry = whiteBoardEntries.getEarliest(null);
        rowEntries = new WhiteBoardEntries();
        ComplexDate earliestNextStartTime = earliestWhiteBoardEntry.getEndTime();
        rowEntries.add(earliestWhiteBoardEntry);
        rows.put(rowCount, rowEntries);
        // Every placed entry is removed from the pool, so each pass shrinks it by one and the loop
        // ends.
        whiteBoardEntries.remove(earliestWhiteBoardEntry);
        while (whiteBoardEntries.getDataCount() != 0) {
            earliestWhiteBoardEntry = whiteBoardEntries.getEarliest(earliestNextStartTime);
            if (earliestWhiteBoardEntry == null) {
                // INFO: to start a new row.
                rowCount++;
                earliestWhiteBoardEntry = whiteBoardEntries.getEarliest(null);
                rowEntries = new WhiteBoardEntries();
                rowEntries.add(earliestWhiteBoardEntry);
                rows.put(rowCount, rowEntries);
            } else {
                // INFO: adds an entry to that row that is already created.
                rowEntries = (WhiteBoardEntries) rows.get(rowCount);
                rowEntries.add(earliestWhiteBoardEntry);
            }
            // Only the current row's last end matters, because earlier rows are never revisited.
            earliestNextStartTime = earliestWhiteBoardEntry.getEndTime();
            whiteBoardEntries.remove(earliestWhiteBoardEntry);
        }
        return(rows);
    }

  public int getRowCount()
  {
      // Equals the number of packed rows, zero when the resource has no entries.
      return(rowData.keySet().size());
  }


  public WhiteBoardResource getResource()
  {
    return(resource);
  }

  
  private WhiteBoardCellData getCellData(ComplexDate d)
  {
    WhiteBoardCellData cellData =
      new WhiteBoardCellData(getRowCount(), resource, d);
    
    for(int rowNum= 0; rowNum < getRowCount(); rowNum++)
    {
      // The int index autoboxes to the Integer key used in sortRowData.
      WhiteBoardEntries rowEntries = (WhiteBoardEntries)rowData.get(rowNum);
      for(int productionNum= 0; productionNum < rowEntries.getDataCount(); productionNum++)
      {
        WhiteBoardEntry _entry =
          rowEntries.get(productionNum);

        // An entry spanning several days appears in the cell of each day it touches, and entries
        // of other types are skipped.
        if(_entry.containsDate(d))
        {
          if(_entry instanceof PlannedProduction)
          {
            cellData.addWhiteBoardEntryCellData(new PlannedProductionCellData((PlannedProduction)_entry, d, rowNum));
          }
          else if(_entry instanceof DownTimeRecord)
          {
            cellData.addWhiteBoardEntryCellData(new DownTimeCellData((DownTimeRecord)_entry, d, rowNum));
          }
        }
      }
    }
    
    return(cellData);
  }  


  public WhiteBoardCellData getCellData(int index)
  {  return((WhiteBoardCellData) rowCells.get(index));  }

  private void buildRowCellData()
  {
    WhiteBoardCellData _cellData;
    // One cell is added per horizon day in day order, so the cell index equals the day offset.
    for (int dayCounter= 0; dayCounter < horizon.getDayDuration(); dayCounter++)
    {
      _cellData= getCellData(horizon.getDate(dayCounter));
      rowCells.add(_cellData);
    }
  }  
  
  public int getCellCount()
  {
    return(rowCells.size());
  }
}
