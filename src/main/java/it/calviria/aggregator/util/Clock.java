/*
 * Supplies IClock readings from the system wall clock and nanosecond timer.
 */
package it.calviria.aggregator.util;

public class Clock implements IClock {

	@Override
	public long now() {
		return System.currentTimeMillis();
	}

	@Override
	public long nowNano() {
		return System.nanoTime();
	}

}
