/*
 * Represents one table row by pairing a part problem with a date problem under a work order
 * number. Part data (resource, part and material numbers, descriptions, sequence, group codes,
 * last-op and material flags) comes from the part problem, while the date and net balance come
 * from the date problem. Equality and hashing are built from a subset of these fields, which lets
 * TableEntryList drop duplicate rows.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.production.core.DateBOMProblem;
import com.cms.production.core.PartBOMProblem;

class TableEntry
{

	String woNumber;
	private PartBOMProblem partProblem;
	private DateBOMProblem dateProblem;

	/**
	 * Both problems must be non-null, since the getters, equals and hashCode call them without
	 * checks.
	 */
	public TableEntry(PartBOMProblem part, DateBOMProblem date, String workOrder)
	{
		partProblem = part;
		dateProblem = date;
		woNumber = workOrder;
	}

	public BasicResource getResource()
	{
		return partProblem.getResource();
	}
	
	public ComplexDate getDate()
	{
		return dateProblem.getDate();
	}

	public String getWorkOrder()
	{
		return woNumber;
	}
	
	public String getPart(){
		return partProblem.getPartNumber();
	}

	public String getDescription()
	{
		return partProblem.getDescription();
	}
	
	public String getMaterialPart()
	{
		return partProblem.getMaterialPartNumber();
	}
	
	public String getMaterialDescription()
	{
		return partProblem.getMaterialPartDescription();
	}
	
	public int getSequence()
	{
		return partProblem.getSequence();
	}
	
	public double getNetBalance()
	{
		return dateProblem.getNetBalance();
	}

	public String getGroupCode(){
		return partProblem.getGroupCode();
	}
	
	public String getMaterialGroupCode(){
		return partProblem.getMaterialGroupCode();
	}

	public boolean isLastOp()
	{
		return partProblem.isLastOp();
	}

	public boolean isMaterial()
	{
		return partProblem.isMaterial();
	}
	
	/**
	 * Two entries are equal when they have the same date, work order, part, material part and
	 * sequence; net balance, descriptions and group codes are ignored.
	 */
	@Override
	public boolean equals (Object o){
		if (o instanceof TableEntry){
			TableEntry entry = (TableEntry)o;
			return (this.getDate().sameDate(entry.getDate()) &&
					this.woNumber.equals(entry.getWorkOrder()) && 
					this.getPart().equals(entry.getPart()) &&
					this.getMaterialPart().equals(entry.getMaterialPart()) &&
					this.getSequence() == entry.getSequence());	
		}
		return false;
	}

	/**
	 * Hashes the concatenated text of the fields that equals compares.
	 */
	@Override	
	public int hashCode(){
		return (this.getDate().dateToStringJavaFormat() + this.woNumber + 
				this.getPart() + this.getMaterialPart() + this.getSequence()).hashCode();
	}
}
