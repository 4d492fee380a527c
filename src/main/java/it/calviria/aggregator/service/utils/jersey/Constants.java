/*
 * Holds the package-private separator placed between array items in plain-text output.
 */
package it.calviria.aggregator.service.utils.jersey;

public class Constants {

	static final String SEPARATOR = "#";
}
