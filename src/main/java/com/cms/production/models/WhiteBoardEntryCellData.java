/*
 * Base class for a whiteboard entry clipped to one displayed day. It holds the entry, the day and
 * the layout row, and subclasses supply the setup end time. setStartTime and setEndTime clip the
 * entry's span to that day, and the duration methods turn the clipped times into seconds for
 * layout. startTime stays null until setStartTime runs, so that setter must be called before
 * getDurationSecondsSinceDayStart.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.production.core.WhiteBoardEntry;

public abstract class WhiteBoardEntryCellData
{
  WhiteBoardEntry whiteBoardEntry;  
  ComplexDate startTime;
  ComplexDate endTime;
  ComplexDate setUpEndTime;
  ComplexDate date;
  TimeRange monthDates;
  int row;

  public WhiteBoardEntryCellData(WhiteBoardEntry whiteBoardEntry, ComplexDate date, int row)
  {
    this.whiteBoardEntry= whiteBoardEntry;
    this.date= date;
    this.row = row;
  }  

  void setStartTime()
  {
    // An entry starting on this day keeps its real start; one that began on an earlier day is
    // shown from midnight.
    if(whiteBoardEntry.getStartTime().sameDate(date))
    {
      // Copied so that later changes to the cell time do not alter the entry.
      startTime = whiteBoardEntry.getStartTime().copy();
    }
    else
    {
      startTime =
        new ComplexDate(date.getYear(), date.getMonth(), date.getDay(), 0, 0,0);
    }
  }

  
  void setEndTime()
  {
    // An entry running past this day is cut at 23:59:59.
    if(whiteBoardEntry.getEndTime().sameDate(date))
    {
      endTime = whiteBoardEntry.getEndTime().copy();
    }
    else
    {
      endTime =
        new ComplexDate(date.getYear(), date.getMonth(), date.getDay(), 23, 59, 59);
    }
  }  
  
  abstract void setSetUpEndTime();
  
  public WhiteBoardEntry getWhiteBoardEntry()
  {
    return(whiteBoardEntry);
  }
  
  public DailyCapacityDetail getUnavailableCapacityTimeRanges()
  {
    return(new DailyCapacityDetail(date));
  }
  
  public int getRow()
  {
    return(row);
  }
  
  public ComplexDate getStartTime()
  {
    return(startTime);
  }

  public ComplexDate getEndTime()
  {
    return(endTime);
  }
  
  public ComplexDate getSetUpEndTime()
  {
    return(setUpEndTime);
  }  
  
  public int getDurationSeconds()
  {
    // The TimeRange duration is multiplied by 3600, so it is treated as hours; for example, 1.5
    // gives 5400 seconds, and the int cast drops any fraction.
    return((int)(new TimeRange(startTime, endTime).getDuration() * 60.0 * 60.0));
  }
  
  public int getDurationSecondsSinceDayStart()
  {
    // Offset of the clipped start from midnight; for example, 08:30:15 gives 28800 + 1800 + 15 =
    // 30615.
    return((startTime.getHour() * 60 * 60) + (startTime.getMinute()*60) + startTime.getSecond());
  }
  
  public int getDurationSecondsSinceDayStart(ComplexDate date)
  {
    // Same arithmetic for any given date; the day part is ignored.
    return((date.getHour() * 60 * 60) + (date.getMinute() * 60) + date.getSecond());
    
  }  
}
