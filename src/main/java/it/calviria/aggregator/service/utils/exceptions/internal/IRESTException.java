/*
 * Lets error types report the HTTP status their failure maps to.
 */
package it.calviria.aggregator.service.utils.exceptions.internal;

import javax.ws.rs.core.Response.Status;

public interface IRESTException {

	public Status getResponseStatus();
	
}
