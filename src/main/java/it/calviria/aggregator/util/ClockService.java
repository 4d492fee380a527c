/*
 * Holds one process-wide IClock, the system Clock unless setClock replaces it.
 */
package it.calviria.aggregator.util;

public class ClockService {
	
	static IClock clock = new Clock();

	public static IClock getClock() {
		return clock;
	}

	public static void setClock(IClock clock) {
		ClockService.clock = clock;
	}
	
	
}
