/*
 * Holds a start and an end instant as epoch milliseconds. The getters map them for persistence to
 * the columns START_MILLIS and END_MILLIS, and both are 0 until set.
 */
package it.calviria.aggregator.custom.date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.xml.bind.annotation.XmlTransient;

public class DateAsMillisecondsSnippet
{
	@XmlTransient
	private long startTimeMillis;
	
	@XmlTransient
	private long endTimeMillis;

	
	
	@Basic
	@Column(name = "START_MILLIS")
	public long getStartTimeMillis()
	{
		return startTimeMillis;
	}

	
	
	public void setStartTimeMillis(long startDate)
	{
		this.startTimeMillis = startDate;
	}

	

	@Basic
	@Column(name = "END_MILLIS")
	public long getEndTimeMillis()
	{
		return endTimeMillis;
	}

	
	public void setEndTimeMillis(long endDate)
	{
		this.endTimeMillis = endDate;
	}

	

}
