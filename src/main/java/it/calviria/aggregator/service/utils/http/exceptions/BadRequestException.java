package it.calviria.aggregator.service.utils.http.exceptions;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Answers the request with a 400 Bad Request, carrying the message as plain text.
 */
public class BadRequestException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	public BadRequestException() {
		// Without a message, the response carries only the status and has no body.
		super(Status.BAD_REQUEST);
	}

	public BadRequestException(String message) {
		// The message becomes the plain-text body of the 400 response.
		super(Response.status(Status.BAD_REQUEST).entity(message).type(MediaType.TEXT_PLAIN).build());
	}

}
