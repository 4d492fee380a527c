/*
 * JAX-RS resource under /auth. Each endpoint reads form fields or a header and delegates the work
 * to the injected IAuthorizationRequestHandler. Registration creates a user, then a login for it,
 * then sets the hashed password and saves the login. A reset request has the handler record a
 * random token, which is then mailed to the username as an address. The new-password call hands
 * that token and the new password back to the handler. Failures leave as WebApplicationException
 * subclasses carrying their HTTP status.
 */
package it.calviria.aggregator.service.auth;

import com.google.inject.Inject;
import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.server.model.Login;
import it.calviria.aggregator.service.auth.handlers.AuthorizationRequestHandler;
import it.calviria.aggregator.service.auth.handlers.IAuthorizationRequestHandler;
import it.calviria.aggregator.service.auth.handlers.internal.SendEmail;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.InternalServerException;
import it.calviria.aggregator.service.utils.http.exceptions.UnauthorizedException;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.shared.model.User;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.logging.Logger;

import javax.mail.internet.AddressException;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The authorization actions published by the entry point: register, login, logout, password
 * reset request and new password.
 */
@Path("/auth")
public class AuthService {

	private static Logger log = Logger.getLogger(AuthService.class.getCanonicalName());

	/** Setting naming the SMTP host the reset tokens are mailed through */
	public static final String SMTP_HOST = "aggregator.smtp.host";

	/** Setting naming the sender address of the reset mails */
	public static final String MAIL_FROM = "aggregator.mail.from";

	/**
	 * Shared generator for the raw reset tokens.
	 */
	private static final SecureRandom random = new SecureRandom();

	@Context
	private UriInfo uriInfo;

	@Handler
	@Inject
	private IAuthorizationRequestHandler iAuthHandler;

	@POST
	@Path("/register")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response register(@FormParam("username") String username, @FormParam("password") String password) {
		// Missing or empty fields get a 400 before the handler is touched.
		if (username == null || "".equals(username) || password == null || "".equals(password))
			throw new BadRequestException("username and password are required");
		try {
			try {
				// The lookup is expected to throw NotFoundException when the name is free. A
				// normal return means the name is taken, so the ServerError is raised, caught
				// below, and sent as a 403 in plain text.
				iAuthHandler.getPatientWithUsername(username);
				throw new ServerError(Response.Status.FORBIDDEN, "user already registered", null);
			} catch (NotFoundException e) {
				// the username is free
			}
			// The user must exist before the login that references it. The password is hashed
			// before updateLogin, so the saved login holds the hash.
			User user = iAuthHandler.registerNewUser();
			Login login = iAuthHandler.registerNewLogin(user, username);
			login.setPassword(AuthorizationRequestHandler.hashPassword(password));
			iAuthHandler.updateLogin(login);
			// Answers 201 Created, with a Location header of the base URI plus users/{id}.
			return Response.created(uriInfo.getBaseUriBuilder().path("users").path(String.valueOf(user.getId())).build()).build();
		} catch (ServerError e) {
			log.warning(e.getMessage());
			return Response.status(e.getResponseStatus()).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
		}
	}

	@POST
	@Path("/login")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_PLAIN)
	public Response login(@FormParam("username") String username, @FormParam("password") String password) {
		// The handler's return value becomes the text/plain body.
		return Response.ok(iAuthHandler.login(username, password)).build();
	}

	@POST
	@Path("/logout")
	public Response logout(@HeaderParam("Authorized-By") String token) {
		// A missing header and a false result from the handler both answer 401.
		if (token == null || !iAuthHandler.logout(token))
			throw new UnauthorizedException();
		return Response.noContent().build();
	}

	@POST
	@Path("/reset")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response reset(@FormParam("username") String username) {
		// 130 random bits in base 32 give at most 26 characters (130 / 5). The token that gets
		// mailed is the one the handler returns.
		String token = iAuthHandler.requestPasswordReset(username, new BigInteger(130, random).toString(32));
		boolean sent;
		try {
			// The username is used as the recipient address, so a malformed name raises
			// AddressException and is answered with a 400. The sender and SMTP host come from
			// system properties, with local defaults.
			sent = SendEmail.send("Your password reset token is: " + token)
					.from(System.getProperty(MAIL_FROM, "aggregator@localhost"))
					.to(username)
					.withSubject("Password reset")
					.withServer(System.getProperty(SMTP_HOST, "localhost"))
					.go();
		} catch (AddressException e) {
			throw new BadRequestException(e.getMessage());
		}
		// go() returning false is reported as a 500.
		if (!sent)
			throw new InternalServerException("the password reset mail could not be sent");
		return Response.noContent().build();
	}

	@POST
	@Path("/newpassword")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response newPassword(@FormParam("token") String token, @FormParam("password") String password) {
		// Any check of the token is left to the handler; the endpoint answers 204 once it returns.
		iAuthHandler.resetPassword(token, password);
		return Response.noContent().build();
	}

}
