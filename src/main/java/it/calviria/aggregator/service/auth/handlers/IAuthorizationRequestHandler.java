package it.calviria.aggregator.service.auth.handlers;

import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.server.model.Login;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.UnauthorizedException;
import it.calviria.aggregator.service.utils.inject.InjectableHandler;
import it.calviria.aggregator.shared.model.User;

/**
 * A service in charge of managing authorization keys issuing operations
 */
public interface IAuthorizationRequestHandler extends InjectableHandler {

	/**
	 * Check if the specified token is valid and not-expired
	 * @param token the token to be checked
	 * @return true if and only if the token is valid
	 * @throws NotFoundException
	 * @throws UnauthorizedException
	 * @throws BadRequestException
	 */
	public abstract boolean checkToken(String token) throws NotFoundException,
			UnauthorizedException, BadRequestException;

	/**
	 * Try to login using the specified {@code username} and {@code password} and
	 * if successful, return an authorization key
	 * @param username the user login name
	 * @param password the user login password
	 * @return an authorization key
	 * @throws NotFoundException if the login was not found
	 * @throws UnauthorizedException if the password provided is not valid
	 * @throws BadRequestException if the username is missing or the password is missing
	 */
	public abstract String login(String username, String password)
			throws NotFoundException, UnauthorizedException,
			BadRequestException;

	/**
	 * Perform a logout from the specified token
	 * @param token the token from which to log out: all the token future usages will fail 
	 * @return true if the logout has been successful, false otherwise (i.e. the specified token was
	 * not existent or already logged out)
	 */
	public abstract boolean logout(String token);

	/**
	 * Jersey's NotFoundException is unchecked, so listing it here does not force callers to catch
	 * it when the token is unknown.
	 */
	public abstract long getExpirationDateFor(String authorizationToken)
			throws NotFoundException;

	/**
	 * The argument is named patientCode while the method name says username. No exception is
	 * declared, so the absence of a user is not signalled by a checked exception.
	 */
	public abstract User getPatientWithUsername(String patientCode);

	/**
	 * Takes no arguments. The returned User is created by the handler itself, and ServerError is
	 * declared for when creation fails.
	 */
	public abstract User registerNewUser() throws ServerError;

	/**
	 * Associates a login name with an already existing User. ServerError is declared for when the
	 * login cannot be stored.
	 */
	public abstract Login registerNewLogin(User user, String username)
			throws ServerError;

	/**
	 * Returns the updated Login. NotFoundException and BadRequestException are declared for an
	 * unknown or malformed login.
	 */
	public abstract Login updateLogin(Login login) throws NotFoundException,
			BadRequestException;
	
	/**
	 * Generate a new password reset token for the specified username
	 * @param username
	 * @param generatedToken an unique password reset token generated for the specified username
	 * @return the registered password reset token
	 * @throws NotFoundException 
	 */
	public String requestPasswordReset(String username, String generatedToken) throws NotFoundException;
	
	/**
	 * Check the specified token against the {@link PasswordResetCache} and, if found, update the associated username
	 * with the provided {@code newPassword}
	 * @param passwordChangeToken the password change token to be checked
	 * @param newPassword the new password to be associated to the specified login name (keyed by {@code passwordChangeToken}
	 * @return true iff the password has been updated successfully
	 * @throws NotFoundException 
	 * @throws BadRequestException 
	 */
	public boolean resetPassword(String passwordChangeToken, String newPassword)
			throws NotFoundException, BadRequestException;

}
