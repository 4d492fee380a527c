package it.calviria.aggregator.service.auth.handlers;

import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.service.auth.handlers.internal.cache.AuthorizationCache;
import it.calviria.aggregator.service.auth.handlers.internal.cache.UserCredential;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.UnauthorizedException;

import java.util.logging.Logger;

/**
 * Check if the given token is present into the {@link AuthorizationCache} and belongs to the given
 * user id, or to an admin
 *
 */
public class TokenValidationHandler implements ITokenValidationHandler {
	/**
	 * Default logger for this class
	 */
    private static final Logger log = Logger.getLogger(TokenValidationHandler.class.getCanonicalName());

	@Override
	public boolean validate(String token,String userId) throws NotFoundException, UnauthorizedException, BadRequestException {
		if(token == null || "".equals(token)) {
			BadRequestException exception = new BadRequestException("The provided token is empty or no token provided. Please check the content of Your request!");
			throw exception;
			
		}
		
		AuthorizationCache dataSource = AuthorizationCache.instance();
		UserCredential uc = dataSource.get(token);
		// An admin token passes for any userId. Otherwise the cached id, as a decimal string, must
		// equal userId exactly: "042" does not match 42, and a null userId never matches.
		if(uc == null || !(uc.isAdmin() || String.valueOf(uc.getUserId()).equals(userId)))
			throw new UnauthorizedException();
		
		return true;
	}
}
