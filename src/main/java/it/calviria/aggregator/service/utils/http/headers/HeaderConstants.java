/*
 * Holds the name of the Authorized-By HTTP header as a shared constant.
 */
package it.calviria.aggregator.service.utils.http.headers;

public class HeaderConstants {
	
	public static final String AUTH_H = "Authorized-By";
	
	
}
