package it.calviria.aggregator.service.auth.handlers;

import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.UnauthorizedException;
import it.calviria.aggregator.service.utils.inject.InjectableHandler;

/**
 * A {@link InjectableHandler} that can be used to validate authorization tokens coming in HTTP headers for 
 * other REST services
 *
 */
public interface ITokenValidationHandler extends InjectableHandler {

	/**
	 * Checks the token against the given userId. Jersey's NotFoundException is unchecked, so only
	 * the other two exceptions may need explicit handling.
	 */
	public boolean validate(String token, String userId) throws NotFoundException, UnauthorizedException, BadRequestException;

}
