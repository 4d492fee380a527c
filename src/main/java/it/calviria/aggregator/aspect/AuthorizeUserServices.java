/*
 * Guards the UserService endpoints by checking the caller's token. For ordinary users it also
 * checks that the request path addresses their own user id. The before-advice binds the leading
 * HttpHeaders argument and needs Jersey's ContainerRequest to read the request URI. It resolves
 * the first Authorized-By value through the shared AuthorizationCache singleton. An admin
 * credential whose username is DEVELOPER passes at once. Otherwise the advice derives two flags
 * from the path and the credential, with isUserIdSegment doing the path parsing, and allows the
 * call if either flag is set. Any refusal is a WebApplicationException thrown before the service
 * method runs.
 */
package it.calviria.aggregator.aspect;

import com.sun.jersey.spi.container.ContainerRequest;

import it.calviria.aggregator.service.auth.handlers.internal.cache.AuthorizationCache;
import it.calviria.aggregator.service.auth.handlers.internal.cache.UserCredential;

import java.net.URI;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response.Status;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Stateless like the condition aspect: every decision is made from the bound headers and the
 * cache.
 */
@Aspect
public class AuthorizeUserServices {

	/**
	 * Methods whose only parameter is the headers use args(h), which requires HttpHeaders to be
	 * the sole argument, while the rest use args(h,..) with the headers first. Changing a method's
	 * name or parameter list means editing its entry here, or the method is no longer checked.
	 */
	@Pointcut(value = "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getUsers(javax.ws.rs.core.HttpHeaders)) && args(h)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getUserIDs(javax.ws.rs.core.HttpHeaders)) && args(h)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getUserIDsAndPDs(javax.ws.rs.core.HttpHeaders)) && args(h)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getUserIDsAndPDs2(javax.ws.rs.core.HttpHeaders)) && args(h)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getEventsIDByExample(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Event)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getUser(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.addUser(javax.ws.rs.core.HttpHeaders)) && args(h)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateUser(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.User)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.removeUser(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getEvents(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getEventsByExample(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Event)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getEvent(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.addEvents(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Events)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateEvent(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, it.calviria.aggregator.shared.model.Event)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.removeEvent(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getSessions(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getSession(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.addSessions(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Sessions)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateSession(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, it.calviria.aggregator.shared.model.Session)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.removeSession(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getSettings(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateSettings(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.SettingsData)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getAccounts(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateAccounts(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.AccountsData)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getGoals(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getGoal(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.addGoals(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Goals)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateGoal(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, it.calviria.aggregator.shared.model.Goal)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.removeGoal(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getReminders(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getReminder(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.addReminders(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Reminders)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateReminder(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, it.calviria.aggregator.shared.model.Reminder)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.removeReminder(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getReports(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.getReport(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.addReports(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Reports)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.updateReport(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String, it.calviria.aggregator.shared.model.Report)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.patient.UserService.removeReport(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..))",
			  argNames = "h"
	)
	void auth(HttpHeaders h) {}

	/**
	 * Runs before each matched UserService method; h is the method's HttpHeaders argument as bound
	 * by the pointcut.
	 */
	@Before(value = "auth(h)", argNames = "h")
	public void authorize(HttpHeaders h) throws Throwable {
		
		MultivaluedMap<String, String> headers = h.getRequestHeaders();
		URI requestUri = null;
		// The URI is needed below for the path checks; headers that are not a Jersey
		// ContainerRequest leave it null and end in 500.
		if (h instanceof com.sun.jersey.spi.container.ContainerRequest) {
			ContainerRequest cr = (ContainerRequest) h;
			requestUri = cr.getRequestUri();
		}

		if (requestUri == null) {
			throw new  WebApplicationException(Status.INTERNAL_SERVER_ERROR);
		}

		// A missing header yields null, and the request falls through to the 401 at the end.
		List<String> list = headers.get("Authorized-By");

		if (list != null && !list.isEmpty()) {

			AuthorizationCache authSource = AuthorizationCache.instance();

			// Only the first header value is taken as the token.
			String token = list.get(0);

			// An unknown token is refused before the credential is read.
			if (!authSource.containsKey(token))
				throw new WebApplicationException(Status.UNAUTHORIZED);

			UserCredential uc = authSource.get(token);

			// This early pass needs both the admin flag and the exact, case-sensitive username
			// DEVELOPER. The literal comes first in equals, so a null username simply fails the
			// test.
			if (uc.isAdmin() && "DEVELOPER".equals(uc.getUsername())) {
				return;
			}

			// The call is allowed if either flag ends up true; both start false, so the default is
			// refusal.
			boolean isPathEndingWithUsers = false;
			boolean isUserIdContained = false;

			// getPath excludes the query string and fragment, so a user id passed as a query
			// parameter does not count.
			String path = requestUri.getPath();

			// A plain suffix test on the path that counts only for admins: /api/users sets the
			// flag for an admin credential, while the same path leaves it false for a non-admin.
			if ((path.endsWith("users") || path.endsWith("userids") || 
			    path.endsWith("useridsandpds") || path.endsWith("useridsandpds2")) 
				&& uc.isAdmin()) {
				
				isPathEndingWithUsers = true;
			}
			
			// Concatenating with an empty string gives the user id's String form, so it can be
			// compared with a path segment, e.g. id 42 becomes "42".
			if (isUserIdSegment(path, uc.getUserId() + "")) {
				isUserIdContained = true;
			}

			// Any admin sets this flag regardless of the path, so from here on an admin credential
			// always passes and only non-admins depend on the segment check.
			if (uc.isAdmin()) {
				isUserIdContained = true;
			}

			// Refusal needs both flags false. After the admin override, that means a non-admin
			// whose id is not the segment after users, e.g. id 42 calling /users/7/events.
			if (!isPathEndingWithUsers && !isUserIdContained) {
				throw new WebApplicationException(Status.UNAUTHORIZED);
			}

			// Allowed; the advised method runs.
			return;
		}

		// Reached when Authorized-By is missing or empty, before any cache lookup.
		throw new WebApplicationException(Status.UNAUTHORIZED);
	}

	/**
	 * Whether value is the segment that follows "users", the user id of the path
	 */
	private static boolean isUserIdSegment(String path, String value) {
		// split keeps the empty string before a leading slash and drops trailing empty strings, so
		// /api/users/42/ gives ["", "api", "users", "42"].
		String[] segments = path.split("/");
		// Starts at 1 because each step compares a segment with the one before it; a path with
		// fewer than two segments never matches.
		for (int i = 1; i < segments.length; i++) {
			// Both comparisons are exact and case-sensitive, and any occurrence counts, not only
			// the first. For id 42, /users/42/goals matches at i = 2, while /users/420 and
			// /Users/42 do not.
			if ("users".equals(segments[i - 1]) && segments[i].equals(value)) {
				return true;
			}
		}
		// Also reached when users is the last segment, as in a bare /users path, since no segment
		// follows it.
		return false;
	}
}
