/*
 * Keeps TableEntry rows in insertion order and skips any entry that is equal to one already held.
 */
package com.cms.production.ui;

import java.util.ArrayList;

class TableEntryList
{

	private ArrayList<TableEntry> tableEntries;

	public TableEntryList()
	{
		tableEntries = new ArrayList<TableEntry>();
	}

	/**
	 * Checks each held entry with equals, so every add takes time that grows with the list size.
	 */
	public void addTableEntry(TableEntry te)
	{
		for  (int i = 0; i < tableEntries.size(); i++){
			if (tableEntries.get(i).equals(te)){
				return;
			}
		}
		tableEntries.add(te);
	}
	
	public TableEntry getTableEntry(int x)
	{
		return (tableEntries.get(x));
	}

	public int getTableEntryCount()
	{
		return (tableEntries.size());
	}

	public void clearData()
	{
		tableEntries.clear();
	}

}
