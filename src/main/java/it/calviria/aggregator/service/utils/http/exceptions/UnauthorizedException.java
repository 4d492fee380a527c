package it.calviria.aggregator.service.utils.http.exceptions;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Answers the request with a 401 Unauthorized, carrying the message as plain text.
 */
public class UnauthorizedException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	public UnauthorizedException() {
		// Without a message, the response carries only the 401 status and has no body.
		super(Status.UNAUTHORIZED);
	}

	public UnauthorizedException(String message) {
		// The message becomes the plain-text body of the 401 response.
		super(Response.status(Status.UNAUTHORIZED).entity(message).type(MediaType.TEXT_PLAIN).build());
	}

}
