/*
 * A checked throwable that carries the HTTP status to answer with, through IRESTException, for
 * failures on the server side. It defaults to 500 Internal Server Error. Only the constructors
 * taking a Status change that value, and the message-only or cause-only ones keep it.
 */
package it.calviria.aggregator.service.utils.exceptions.internal;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

public class ServerError extends Throwable implements IRESTException {
	
	private static final long serialVersionUID = 6100509912459607606L;
	/**
	 * Assigned before any constructor body runs, so an explicit Status passed in takes precedence.
	 */
	private Status responseStatus = Response.Status.INTERNAL_SERVER_ERROR;
	
	public ServerError(Status status) {
		this.responseStatus = status;
	}
	
	public ServerError(Status internalServerError, Throwable cause) {
		super(cause);
		this.responseStatus = internalServerError;
	}
	
	public ServerError(Status status, String message,
			Throwable cause) {
		super(message, cause);
		this.responseStatus = status;
	}

	@Override
	public Status getResponseStatus() {
		return this.responseStatus;
	}
	
	
	public ServerError() {
		super();
	}

	public ServerError(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerError(String message) {
		super(message);
	}

	public ServerError(Throwable cause) {
		super(cause);
	}
	
}
