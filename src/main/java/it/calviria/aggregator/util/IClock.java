/*
 * Contract for reading the time as a millisecond value and a nanosecond value.
 */
package it.calviria.aggregator.util;

public interface IClock {

	public long now();
	
	public long nowNano();
	
}
