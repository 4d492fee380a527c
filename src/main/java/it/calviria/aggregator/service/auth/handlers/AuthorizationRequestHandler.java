/*
 * Issues, checks and revokes authorization keys kept in AuthorizationCache, and password-reset
 * tokens kept in PasswordResetCache. User and login lookups go to the injected patient service,
 * and its exceptions are translated into HTTP exceptions. A login checks the password against a
 * salted PBKDF2 stored form, stores a UserCredential under a random hex key, and schedules an
 * AuthorizationRevokeTask on a shared static Timer to remove that key. Each task is also recorded
 * in authorizationRevokeTimers, so logout can cancel it and getExpirationDateFor can report its
 * time. Developer and reset tokens use the same timer and map, with their own caches and delays.
 */
package it.calviria.aggregator.service.auth.handlers;

import com.google.inject.Inject;
import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.engine.IEnginePatientService;
import it.calviria.aggregator.engine.exceptions.Duplicate;
import it.calviria.aggregator.engine.exceptions.InvalidLogin;
import it.calviria.aggregator.engine.exceptions.InvalidUser;
import it.calviria.aggregator.engine.exceptions.UserNotFound;
import it.calviria.aggregator.server.model.Login;
import it.calviria.aggregator.service.auth.handlers.internal.cache.AuthorizationCache;
import it.calviria.aggregator.service.auth.handlers.internal.cache.IKeyCache;
import it.calviria.aggregator.service.auth.handlers.internal.cache.PasswordResetCache;
import it.calviria.aggregator.service.auth.handlers.internal.cache.UserCredential;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.InternalServerException;
import it.calviria.aggregator.service.utils.http.exceptions.UnauthorizedException;
import it.calviria.aggregator.shared.model.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.logging.Logger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.ws.rs.core.Response;

/**
 * Implementation of {@link IAuthorizationRequestHandler} 
 *
 */
public class AuthorizationRequestHandler implements IAuthorizationRequestHandler {

	/**
	 * Username given to credentials made by addDeveloperToken; such credentials are admin and get
	 * no user id.
	 */
	public static final String DEVELOPER = "DEVELOPER";

	/**
	 * Default logger for this class
	 */
    private static final Logger log = Logger.getLogger(AuthorizationRequestHandler.class.getCanonicalName());

	/**
	 * One Timer thread is shared by all instances, and every revoke task for logins, developer
	 * tokens and reset tokens runs on it.
	 */
	private static final Timer scheduler = new Timer();

	/**
	 * Maps a token to its pending revoke task; synchronized because request threads put, get and
	 * remove entries concurrently. Keys from both caches share this map.
	 */
	private static final Map<String, AuthorizationRevokeTask> authorizationRevokeTimers = Collections.synchronizedMap(new HashMap<String, AuthorizationRevokeTask>());

	/**
	 * Source of unpredictable authorization keys
	 */
	private static final SecureRandom random = new SecureRandom();

	@Inject
	IEnginePatientService service;
	
	@Inject
	public AuthorizationRequestHandler(IEnginePatientService service) {
		this.service = service;
	}
	
	/**
	 * check if exists the specified authorization token
	 * @param token the token to be looked up
	 * @return true iff the specified token exists
	 * @throws BadRequestException if the token is empty or missing
	 */
	public boolean checkToken(String token) throws NotFoundException, UnauthorizedException, BadRequestException {
		// Null or empty tokens are rejected with a BadRequestException rather than returning
		// false.
		if(token == null || "".equals(token)) {
			BadRequestException exception = new BadRequestException("The provided username is empty or no username provided. Please review the content of your request");
			throw exception;
		}
		
		AuthorizationCache dataSource = AuthorizationCache.instance();
		// Presence alone decides; expiry is enforced by the revoke task removing the key, not
		// checked here.
		return dataSource.containsKey(token);
		
	}
	
	/**
	 * try to perform a login operation
	 * @param username username to login
	 * @param password password for the specified username 
	 * @return an HTTP authorization key
	 * @throws NotFoundException if the user was not found
	 * @throws UnauthorizedException if the password is wrong or the login is invalid
	 * @throws BadRequestException if the username or the password is missing
	 */
	public String login(String username, String password) throws NotFoundException, UnauthorizedException, BadRequestException {
		
		if(username == null || "".equals(username)) {
			BadRequestException exception = new BadRequestException("The provided user ID is empty or no user ID provided. Please review the content of your request");
			throw exception;
		}

		if(password == null || "".equals(password)) {
			BadRequestException exception = new BadRequestException("The provided password is empty or no password provided. Please review the content of your request");
			throw exception;
		}
		
		try {
			Login found = service.findLogin(username);
			// The stored value carries its own salt, so the password is re-hashed with it and
			// compared.
			if(!passwordMatches(password, found.getPassword()))
				throw new UnauthorizedException("bad password");
			
			IKeyCache dataSource = AuthorizationCache.instance();
			// Gives 128 random bits as hex; BigInteger drops leading zeros, so the length varies:
			// any value below 2^124 gives 31 digits or fewer instead of 32.
			String authKey = new BigInteger(128, random).toString(16);
			
			UserCredential uc = new UserCredential();
			uc.setUsername(username);
			uc.setUserId(found.getUserId());
			uc.setAdmin(found.isAdmin());
			// The credential is stored before the revoke task is scheduled, so the key is valid as
			// soon as it is returned.
			dataSource.put(authKey, uc);		

			// 1000 * 60 * 60 = 3,600,000 ms, so the key is revoked one hour after login.
			Date scheduledFor = new Date(System.currentTimeMillis() + (1000 * 60 * 60));
			AuthorizationRevokeTask revoker = new AuthorizationRevokeTask(authKey, dataSource);
			scheduler.schedule(revoker, scheduledFor);
			authorizationRevokeTimers.put(authKey, revoker);
			
			return authKey;
		} catch (InvalidLogin e) {
			throw new UnauthorizedException(e.getMessage());
		} catch (UserNotFound e) {
			throw new NotFoundException(e.getMessage());
		} catch (Duplicate e) {
			throw new InternalServerException(e.getMessage());
		}
	}
	
	/**
	 * remove the specified token if exists
	 * @param token the token to be removed
	 * @return true iff the specified token has been removed
	 */
	public boolean logout(String token)
	{
		AuthorizationCache dataSource = AuthorizationCache.instance();
		// A token that is absent, already logged out or already revoked returns false, so repeated
		// logouts are harmless.
		if(!dataSource.containsKey(token))
			return false;
		
		dataSource.remove(token);
		
		AuthorizationRevokeTask revoker = authorizationRevokeTimers.remove(token);
		if(revoker != null) {
			// Cancelling stops the pending removal; purge then drops the cancelled task from the
			// timer queue instead of leaving it there until its hour runs out.
			revoker.cancel();
			scheduler.purge();
		}
		
		return true;
	}

	/**
	 * Returns the expiration date for the current authorization token
	 * @param authorizationToken the authorization token for which the expiration date should be returned
	 * @return the long value representing the scheduled execution time for this token
	 * @throws NotFoundException if no revoke task is registered for the token
	 */
	public long getExpirationDateFor(String authorizationToken) throws NotFoundException {
		// The expiry comes from the revoke task, as the millisecond value of
		// scheduledExecutionTime. A token with no registered task gives a 404.
		AuthorizationRevokeTask revoker = authorizationRevokeTimers.get(authorizationToken);
		if(revoker == null)
			throw new NotFoundException();
		return revoker.scheduledExecutionTime();
	}

	@Override
	public User getPatientWithUsername(String userId) throws NotFoundException {
		try {
			return service.findByUserName(userId);
		} catch (UserNotFound e) {
			throw new NotFoundException(e.getMessage());
		}
	}

	public User registerNewUser() throws ServerError {
		try {
			return service.createPatient();
		} catch (Exception e) {
			log.warning(e.getMessage());
			throw new ServerError(e);
		}
	}

	@Override
	public Login registerNewLogin(User user, String username) throws ServerError {
		try {
			// Each engine failure becomes a ServerError with its own status: InvalidUser gives
			// 500, InvalidLogin gives 400, and Duplicate gives 403.
			return service.createLogin(user, username);
		} catch (InvalidUser e) {
			ServerError err = new ServerError(Response.Status.INTERNAL_SERVER_ERROR, e);
			throw err;
		} catch (InvalidLogin e) {
			ServerError err = new ServerError(Response.Status.BAD_REQUEST, "invalid username", e);
			throw err;
		} catch (Duplicate e) {
			ServerError err = new ServerError(Response.Status.FORBIDDEN, "user already registered", e);
			throw err;
		}
	}

	@Override
	public Login updateLogin(Login login) throws NotFoundException, BadRequestException {
		try {
			// InvalidLogin maps to 400 and UserNotFound maps to 404.
			return service.updateLogin(login);
		} catch (InvalidLogin e) {
			
			throw new BadRequestException(e.getMessage());
		} catch (UserNotFound e) {
			throw new NotFoundException(e.getMessage());
		}
	}

	/**
	 * The stored form of a password: a random salt and the PBKDF2 digest of the password with it,
	 * both Base64, joined by ':'
	 */
	public static String hashPassword(String password) {
		// A fresh 16-byte salt on each call makes equal passwords produce different stored
		// strings.
		byte[] salt = new byte[16];
		random.nextBytes(salt);
		return hashPassword(password, salt);
	}

	private static String hashPassword(String password, byte[] salt) {
		try {
			// Uses 100,000 PBKDF2 iterations and a 256-bit output; passwordMatches relies on these
			// same parameters to reproduce a stored hash.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 100000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			// The 16-byte salt encodes to 24 Base64 characters and the 32-byte hash to 44, so the
			// stored string is 24 + 1 + 44 = 69 characters.
			return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			throw new InternalServerException(e.getMessage());
		}
	}

	private static boolean passwordMatches(String password, String stored) {
		// Takes the Base64 text before the first ':' as the salt and derives the hash again with
		// it. The salt part then matches by construction, so only the hash part can differ.
		String hashed = hashPassword(password, Base64.getDecoder().decode(stored.split(":")[0]));
		// MessageDigest.isEqual compares the whole byte arrays without stopping at the first
		// differing byte.
		return MessageDigest.isEqual(hashed.getBytes(StandardCharsets.UTF_8), stored.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Registers a caller-supplied token as an admin credential that expires at the given date;
	 * Timer.schedule runs the task at once if that date has already passed.
	 */
	public String addDeveloperToken(String authToken, Date expirationDate) {
		AuthorizationCache authSource = AuthorizationCache.instance();
		
		UserCredential uc = new UserCredential();
		uc.setUsername(DEVELOPER);
		uc.setAdmin(true);
		authSource.put(authToken, uc);		

		{
			AuthorizationRevokeTask revoker = new AuthorizationRevokeTask(authToken, authSource);
			scheduler.schedule(revoker, expirationDate);
			authorizationRevokeTimers.put(authToken, revoker);
		}
		return authToken;
	}
	
	public String generateDeveloperToken(String seed) {
		// Makes a key in the same way as login does; it is not stored, so it grants nothing until
		// passed to addDeveloperToken.
		String developerToken = new BigInteger(128, random).toString(16);
		return developerToken;
	}

	@Override
	public String requestPasswordReset(String username, String generatedToken) throws NotFoundException {
		// A missing username is a client error (400), while a missing generated token is reported
		// as a server error.
		if(username == null || "".equals(username))
			throw new BadRequestException("The provided username is empty or no username provided. Please review the content of your request");
		if(generatedToken == null || "".equals(generatedToken))
			throw new InternalServerException("The provided token is empty or no token provided. Please review the content of your request");
		
		
		try {
			Login found = service.findLogin(username);

			// Reset tokens live in their own cache, so checkToken, which reads only
			// AuthorizationCache, does not accept them.
			IKeyCache dataSource = PasswordResetCache.instance();
			
			UserCredential uc = new UserCredential();
			uc.setUsername(username);
			uc.setAdmin(found.isAdmin());
			uc.setUserId(found.getUserId());
			dataSource.put(generatedToken, uc);		

			// 6 * 1000 * 60 * 60 = 21,600,000 ms, so a reset token expires after six hours.
			Date scheduledFor = new Date(System.currentTimeMillis() + (6 * 1000 * 60 * 60));
			AuthorizationRevokeTask revoker = new AuthorizationRevokeTask(generatedToken, dataSource);
			scheduler.schedule(revoker, scheduledFor);
			// Because the map is shared, getExpirationDateFor also answers for reset tokens.
			authorizationRevokeTimers.put(generatedToken, revoker);
			
			return generatedToken;
			
		} catch (InvalidLogin e) {
			// Unlike in login, InvalidLogin maps to 404 here.
			throw new NotFoundException(e.getMessage());
		} catch (UserNotFound e) {
			throw new NotFoundException(e.getMessage());
		} catch (Duplicate e) {
			throw new InternalServerException(e.getMessage());
		}
	}

	@Override
	public boolean resetPassword(String passwordChangeToken, String newPassword) throws NotFoundException, BadRequestException {
		if(newPassword == null || "".equals(newPassword))
			throw new BadRequestException("The provided password is empty or no user password. Please review the content of your request");
		if(passwordChangeToken == null || "".equals(passwordChangeToken))
			throw new BadRequestException("The provided token is empty or no token provided. Please review the content of your request");
		
		IKeyCache dataSource = PasswordResetCache.instance();
		// The token must still be in the reset cache, that is, within six hours and not yet used.
		UserCredential userCredential = dataSource.get(passwordChangeToken);
		if(userCredential == null)
			throw new BadRequestException("the provided token was not found");
		
		try {
			Login found = service.findLogin(userCredential.getUsername());
			// The new password is stored in salted hash form, so passwordMatches accepts it at the
			// next login.
			found.setPassword(hashPassword(newPassword));
			service.updateLogin(found);
			// The token is removed only after the update succeeds, so a failed update leaves it
			// usable; a successful reset makes it single-use.
			dataSource.remove(passwordChangeToken);
			return true;
		} catch (Duplicate | InvalidLogin | UserNotFound e) {
			throw new BadRequestException(e.getMessage());
		}
	}
}
