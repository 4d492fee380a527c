package it.calviria.aggregator.service.utils.ordering;

/**
 * enumeration of possible fields of {@link Comparable} used to order a collection 
 *
 */
public enum OrderBy {
	
	ALPHABET, TIME;
	
}
