/*
 * A checked throwable that carries the HTTP status a REST layer should answer with, exposed
 * through IRESTException. It defaults to 400 Bad Request. Only the constructors taking a Status
 * replace that value, and the others keep the default.
 */
package it.calviria.aggregator.service.utils.exceptions.internal;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

public class ClientError extends Throwable implements IRESTException {

	private static final long serialVersionUID = 2744437252935352665L;
	
	/**
	 * The initializer runs before every constructor body, so a constructor given a Status
	 * overwrites this value afterwards.
	 */
	private Status responseStatus = Response.Status.BAD_REQUEST;
	
	public ClientError(Status status) {
		this.responseStatus = status;
	}
	
	public ClientError(Status badRequest, Throwable cause) {
		super(cause);
		this.responseStatus = badRequest;
	}
	
	public ClientError(Status status, String message,
			Throwable cause) {
		super(message, cause);
		this.responseStatus = status;
	}

	@Override
	public Status getResponseStatus() {
		return this.responseStatus;
	}
	
	public ClientError() {
		super();
	}
	public ClientError(String message, Throwable cause) {
		super(message, cause);
	}
	public ClientError(String message) {
		super(message);
	}
	public ClientError(Throwable cause) {
		super(cause);
	}

}
