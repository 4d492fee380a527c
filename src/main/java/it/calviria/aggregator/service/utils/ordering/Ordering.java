package it.calviria.aggregator.service.utils.ordering;

/**
 * enumeration identifying possible ordering trends
 *
 */
public enum Ordering {
	
	ASCENDING, DESCENDING;

}
