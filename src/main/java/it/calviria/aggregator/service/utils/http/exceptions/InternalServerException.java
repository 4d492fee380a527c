package it.calviria.aggregator.service.utils.http.exceptions;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Answers the request with a 500 Internal Server Error, carrying the message as plain text.
 */
public class InternalServerException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	public InternalServerException() {
		// Without a message, the response carries only the 500 status and has no body.
		super(Status.INTERNAL_SERVER_ERROR);
	}

	public InternalServerException(String message) {
		// The message becomes the plain-text body of the 500 response.
		super(Response.status(Status.INTERNAL_SERVER_ERROR).entity(message).type(MediaType.TEXT_PLAIN).build());
	}

}
