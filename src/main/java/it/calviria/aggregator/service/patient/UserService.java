/*
 * Serves a REST resource under /users that exposes users and, per user, sessions, events,
 * settings, accounts, goals, reminders and reports. Most handlers first negotiate XML or JSON from
 * the Accept header, then delegate to the injected IUserHandler. Returned entities get links from
 * a shared pipeline: a HypermediaGenerator, a *HATEOAS template and a type-specific visitor.
 * Several collection reads register their result in StaticCache under the request URL to produce
 * an ETag and answer 304. ServerError and ClientError raised anywhere inside a handler become
 * status responses, and a few endpoints build JSON bodies by string concatenation.
 */
package it.calviria.aggregator.service.patient;

import com.google.inject.Inject;

import it.calviria.aggregator.service.patient.handlers.IUserHandler;
import it.calviria.aggregator.service.patient.handlers.internal.cache.ICache;
import it.calviria.aggregator.service.patient.handlers.internal.cache.StaticCache;
import it.calviria.aggregator.service.patient.rest.AccountsHATEOAS;
import it.calviria.aggregator.service.patient.rest.EventHATEOAS;
import it.calviria.aggregator.service.patient.rest.EventsHATEOAS;
import it.calviria.aggregator.service.patient.rest.GoalHATEOAS;
import it.calviria.aggregator.service.patient.rest.GoalsHATEOAS;
import it.calviria.aggregator.service.patient.rest.ReminderHATEOAS;
import it.calviria.aggregator.service.patient.rest.RemindersHATEOAS;
import it.calviria.aggregator.service.patient.rest.ReportHATEOAS;
import it.calviria.aggregator.service.patient.rest.ReportsHATEOAS;
import it.calviria.aggregator.service.patient.rest.SessionHATEOAS;
import it.calviria.aggregator.service.patient.rest.SessionsHATEOAS;
import it.calviria.aggregator.service.patient.rest.SettingsHATEOAS;
import it.calviria.aggregator.service.patient.rest.UserHATEOAS;
import it.calviria.aggregator.service.patient.rest.UsersHATEOAS;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.InternalServerException;
import it.calviria.aggregator.service.utils.http.mediatype.ClientAcceptedMediaTypeChecker;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.HypermediaVisitorFactory;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.Report;
import it.calviria.aggregator.shared.model.Reports;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.Sessions;
import it.calviria.aggregator.shared.model.SettingsData;
import it.calviria.aggregator.shared.model.User;
import it.calviria.aggregator.shared.model.Users;
import it.calviria.aggregator.utils.DateUtils;

import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

// most endpoints are guarded by the AuthorizeUserServices aspect, woven in at build time
@Path("/users")
public class UserService {
	
	/**
	 * Class-wide logger. Hypermedia failures are logged at warning level with the affected id
	 * before they are rethrown as ServerError; conditional-GET hits are logged at fine level.
	 */
	private static Logger log = Logger.getLogger(UserService.class.getCanonicalName());

	@Context
	@Inject
	private UriInfo uriInfo;
	
	@Handler
	@Inject
	private IUserHandler iPatientHandler;
	
	// escapes a value for use inside a JSON string literal
	private static String escapeJson(Object value) {
		// String.valueOf turns a null value into the text "null", so a missing name field comes
		// out as that four-letter string, not as JSON null.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Lists every user. Media type negotiation comes first, so an unacceptable Accept header fails
	 * before the handler is called. Each user is stripped of private collections and given its own
	 * hypermedia, then the list gets list-level hypermedia. A ClientError here is logged and
	 * rethrown as BadRequestException; most endpoints below return its status instead.
	 */
	@GET
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getUsers(@Context HttpHeaders headers) throws Throwable {	
		try {
			// Picks one of the two offered types from the client's Accept list. The result m is
			// used twice: as the response Content-Type and as the resource type the generator
			// formats links for.
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			Users users = iPatientHandler.getUsers();
			// A null list from the handler is reported by throwing InternalServerException rather
			// than by answering with an empty list.
			if ( users == null )
				throw new InternalServerException("server unexpectedly returned null");
			// hide non-public user data from the client
			for (User p : users.getUsers()) {
				// The five collections are nulled on the objects themselves before hypermedia is
				// built, so both the visitor and the client see only the public user data.
				p.setGoals(null);
				p.setSessions(null);
				p.setEvents(null);
				p.setAccounts(null);
				p.setSettings(null);
				// Each user gets its own generator, set up with the request URI and the chosen
				// media type. UserHATEOAS applies the user link template and returns the generator
				// to use next. The visitor picked for the object's type then turns that generator
				// into the Hypermedia stored on the user.
				HypermediaGenerator g = new HypermediaGenerator();
				g.setUriContext(uriInfo).setResourceType(m);
				g = UserHATEOAS.get().apply(g, p);
				IHypermediaVisitor pv = HypermediaVisitorFactory.getVisitorFor(p);
				try {
					Hypermedia pm = pv.accept(g);
					p.setHypermedia(pm);
				} catch (Exception e) {
					// An exception from the visitor ends the whole listing. It is wrapped in
					// ServerError, which the outer catch turns into a status response, so no
					// partial list is sent.
					log.warning("error creating hypermedia for user with id "+p.getId());
					throw new ServerError(e);
				}
			}

			// hypermedia for list of users
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m);
			g = UsersHATEOAS.get().apply(g, users);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(users);
			try {
				Hypermedia um = hv.accept(g);
				users.setHypermedia(um);
			} catch (Exception e) {
				log.warning("error creating hypermedia for list of patients");
				throw new ServerError(e);
			}
			// The entity is serialized in the negotiated type. This is always XML or JSON, because
			// check offers only those two.
			return Response.ok(users).type(m).build();
		} catch (ServerError ise) {
			// ServerError carries its own HTTP status, and its message becomes the response body
			// as plain text.
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError e) {
			log.warning(e.getMessage());
			// The message is kept in the BadRequestException, so the client still learns why
			// negotiation or the handler refused the request.
			throw new BadRequestException(e.getMessage());
		}
	}
	
	/**
	 * Returns only the user ids as a hand-built JSON string. The result of the media type check is
	 * discarded, so a client that negotiated XML still receives this JSON text, and no
	 * Content-Type is set on the Response. Both error kinds are returned as status responses.
	 */
	@GET
	@Path("/userids")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getUserIDs(@Context HttpHeaders headers) throws Throwable {
		try {
			ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			List<Long> userIDs = iPatientHandler.getUserIDs();
			if ( userIDs == null )
				throw new InternalServerException("server unexpectedly returned null");
			// For ids [7, 9] the body becomes { "userIDs":[{"id":"7"},{"id":"9"}],"count":"2"}.
			// Both the ids and the count are quoted, so they are JSON strings. An empty list gives
			// { "userIDs":[],"count":"0"}.
			String responsemessage = "{ \"userIDs\":[";
			int i = 0;
			for (Long pid : userIDs) {
				responsemessage = responsemessage +"{"+"\"id\":\""+pid+"\""+"}";
				// A comma follows every element except the last. The counter i tracks the position
				// because the for-each loop has no index.
				if (i<userIDs.size()-1)
					responsemessage = responsemessage +",";
				i++;
			}
			responsemessage = responsemessage +"]";
			responsemessage = responsemessage +",\"count\":" + "\"";
			responsemessage = responsemessage + userIDs.size();
			responsemessage = responsemessage + "\"}";
			return Response.ok()
					.entity(responsemessage)
					.build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Returns the Users object built by the handler, serialized directly in the negotiated type.
	 * No collections are stripped and no hypermedia is added here. m is declared before the try
	 * but is used only inside it.
	 */
	@GET
	@Path("/useridsandpds")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getUserIDsAndPDs(@Context HttpHeaders headers) throws Throwable {
		MediaType m = null;
		try {
			m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			Users users = iPatientHandler.getUserIDsAndPDs();
			return Response.ok(users).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError e) {
			log.warning(e.getMessage());
			throw new BadRequestException(e.getMessage());
		}
	}
	
		/**
		 * JSON-string counterpart of getUserIDsAndPDs. For each user it writes the id plus
		 * userName, firstName and lastName from the personal data. The names pass through
		 * escapeJson so that the string literals stay well formed. As in getUserIDs, the
		 * negotiated type is ignored.
		 */
		@GET
		@Path("/useridsandpds2")
		@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
		public Response getUserIDsAndPDs2(@Context HttpHeaders headers) throws Throwable {
			try {
				ClientAcceptedMediaTypeChecker.check(
						headers.getAcceptableMediaTypes(), 
						MediaType.APPLICATION_XML_TYPE, 
						MediaType.APPLICATION_JSON_TYPE);
				Users users = iPatientHandler.getUserIDsAndPDs();
				String responsemessage = "{ \"users\":[";
				int i = 0;
				for (User u : users.getUsers()) {
					// For id 3, userName ann, firstName Ann and lastName Lee, the element is
					// {"id":"3", "userName":"ann", "firstName":"Ann", "lastName":"Lee"}. A name
					// such as a"b is written as a\"b.
					responsemessage = responsemessage +"{"+"\"id\":"+ "\""+u.getId()+"\", ";
					responsemessage = responsemessage + "\"userName\":"+ "\""+escapeJson(u.getPersonalData().getUserName())+"\", ";
					responsemessage = responsemessage + "\"firstName\":"+ "\""+escapeJson(u.getPersonalData().getFirstName())+"\", ";
					responsemessage = responsemessage + "\"lastName\":"+ "\""+escapeJson(u.getPersonalData().getLastName())+"\""+ "}";
					// Same comma rule as getUserIDs: no comma after the last user, so an empty
					// list gives { "users":[],"count":"0"}.
					if (i<users.getUsers().size()-1)
					responsemessage = responsemessage +",";
					i++;
				}
				responsemessage = responsemessage +"]";
				responsemessage = responsemessage +",\"count\":" + "\"";
				responsemessage = responsemessage + users.getUsers().size();
				responsemessage = responsemessage + "\"}";
				return Response.ok()
						.entity(responsemessage)
						.build();
			} catch (ServerError ise) {
				return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
			} catch (ClientError e) {
				log.warning(e.getMessage());
				throw new BadRequestException(e.getMessage());
			}
		}
	
	/**
	 * Returns one user with only public data and supports conditional GET. The stripped user is
	 * stored in StaticCache under the exact request URL, and the cache yields an ETag. If the
	 * client's If-None-Match matches, 304 is returned with no body. Otherwise hypermedia is added
	 * and the ETag goes out with the 200.
	 */
	@GET
	@Path("/{user_id}")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getUser(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			String clientEtag = null;
			// Only the first If-None-Match value is used, and it is compared with the stored tag
			// as an exact string.
			List<String> etags = headers.getRequestHeader(HttpHeaders.IF_NONE_MATCH);
			if (etags != null && !etags.isEmpty())
				clientEtag = etags.get(0);

			// retrieve user personal data
			User user = iPatientHandler.getPatient(patientId);
			// hide non-public user data from the client
			user.setGoals(null);
			user.setSessions(null);
			user.setEvents(null);
			user.setAccounts(null);
			user.setSettings(null);
			
			// The user reaches the cache after stripping and before hypermedia is attached, so the
			// ETag the cache derives reflects that state. Moving this step after setHypermedia
			// would change the tags that clients already hold.
			ICache cache = StaticCache.instance();
			URL url = uriInfo.getRequestUri().toURL();
			cache.addOrRefresh(url, user);
			String etagValue = cache.getETagFor(url);
			// When no If-None-Match was sent, clientEtag is null and equals returns false, so the
			// full response is built.
			if (etagValue.equals(clientEtag)) {
				return Response.notModified().build();
			}
			
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m);
			g = UserHATEOAS.get().apply(g, user);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(user);
			try {
				Hypermedia pm = hv.accept(g);
				user.setHypermedia(pm);
			} catch (Exception e) {
				log.warning("error creating hypermedia for user with id"+user.getId());
				throw new ServerError(e);
			}
			// The 200 carries the same tag, so the client can send it back on its next request and
			// get a 304 if nothing changed.
			return Response.ok(user).type(m).header(HttpHeaders.ETAG, etagValue).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Creates a user through the handler; no request body is read. The returned object is given
	 * empty goals, sessions, events, accounts and settings, so the response shows empty sets
	 * rather than missing ones. Unlike the read endpoints, this full object is returned, with
	 * hypermedia.
	 */
	@POST
	@Path("/new")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response addUser( 
			@Context HttpHeaders headers) throws Throwable {
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			User user = iPatientHandler.addPatient();
			// a new user starts with empty data sets
			user.setGoals(new Goals());
			user.setSessions(new Sessions());
			user.setEvents(new Events());
			user.setAccounts(new AccountsData());
			user.setSettings(new SettingsData());
			
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m);
			g = UserHATEOAS.get().apply(g, user);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(user);
			try {
				Hypermedia pm = hv.accept(g);
				user.setHypermedia(pm);
			} catch (Exception e) {
				log.warning("error creating hypermedia for user with id"+user.getId());
				throw new ServerError(e);
			}
			return Response.ok(user).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Updates a user from the body. The body's id, turned into text with String.valueOf, must
	 * equal the path id. For example, path "12" with body id 12 passes, while body id 13 or a
	 * missing body ends in 400. The handler's result is stripped as in getUser before hypermedia
	 * is added.
	 */
	@PUT
	@Path("/{user_id}/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateUser(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			User patient) throws Throwable {
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			// the user of the path, the one authorized, is the one updated
			if (patient == null || !patientId.equals(String.valueOf(patient.getId())))
				throw new ClientError(Response.Status.BAD_REQUEST);
			// The stripping below applies to the object the handler returns, not to the body sent
			// by the client.
			User updated = iPatientHandler.updatePatient(patient);
			// hide non-public user data from the client
			updated.setGoals(null);
			updated.setSessions(null);
			updated.setEvents(null);
			updated.setAccounts(null);
			updated.setSettings(null);
			
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m);
			g = UserHATEOAS.get().apply(g, updated);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(updated);
			try {
				Hypermedia pm = hv.accept(g);
				updated.setHypermedia(pm);
			} catch (Exception e) {
				log.warning("error creating hypermedia for user with id"+updated.getId());
				throw new ServerError(e);
			}
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Deletes through the handler and answers 200 with no body. There is no media type negotiation
	 * here, so any Accept header is allowed.
	 */
	@DELETE
	@Path("/{user_id}/delete")
	public Response removeUser(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		try {
			iPatientHandler.removePatient(patientId);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/* SESSION
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */

	@GET
	@Path("/{user_id}/sessions")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getSessions(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@QueryParam("fromTime") String start,
			@QueryParam("toTime") String end) throws Throwable {
		// Reads the user's sessions in a time window. It attaches list hypermedia first and then
		// per-session hypermedia, with {user_id} substituted into the link templates.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			Sessions sessions = null;
			try {
				// The default window runs from the epoch (Date(0)) to the moment of the request.
				// Both fromTime and toTime must be non-empty for either to be used. If only one is
				// supplied, both defaults stay in place.
				Date startTime = new Date(0L);
				Date endTime = new Date();
				if (start != null && !"".equals(start) && end != null && !"".equals(end)) {
					// DateUtils.toDate throws ParseException on input it cannot parse. The inner
					// try turns this into a 400 with a plain-text hint to use ISO-8601.
					startTime = DateUtils.toDate(start);
					endTime = DateUtils.toDate(end);
				}
				sessions = iPatientHandler.getSessions(patientId, startTime, endTime);
			} catch (ParseException e) {
				return Response.status(Response.Status.BAD_REQUEST)
						.entity("wrong format for dates. Use ISO-8601.")
						.type(MediaType.TEXT_PLAIN).build();
			}
			// A null from the handler becomes an empty Sessions. The hypermedia and loop steps
			// below still run, and the client gets an empty list with links.
			if (sessions == null)
				sessions = new Sessions();
			
			HypermediaGenerator g = new HypermediaGenerator();
			// The {user_id} placeholder in link templates is replaced with the raw path id, so the
			// generated links stay under the same user.
			g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
			g = SessionsHATEOAS.get().apply(g, sessions);
			IHypermediaVisitor sv = HypermediaVisitorFactory.getVisitorFor(sessions);
			try {
				Hypermedia h = sv.accept(g);
				sessions.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for sessions of user with id"+patientId);
				throw new ServerError(e);
			}
			
			// Each session gets a new generator with only {user_id} substituted. The variables g
			// and sv are reused for each session.
			for (Session s : sessions.getSessions()) {
				g = new HypermediaGenerator();
				g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
				g = SessionHATEOAS.get().apply(g, s);
				sv = HypermediaVisitorFactory.getVisitorFor(s);
				try {
					Hypermedia h = sv.accept(g);
					s.setHypermedia(h);
				} catch (Exception e) {
					log.warning("error creating hypermedia for session with id"+s.getId());
					throw new ServerError(e);
				}
			}
			return Response.ok(sessions).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Fetches one session by user id and session id and decorates it with SessionHATEOAS links,
	 * substituting only {user_id}.
	 */
	@GET
	@Path("/{user_id}/sessions/{session_id}")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getSession(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@PathParam("session_id") String sessionId) throws Throwable {
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			Session session = iPatientHandler.getSession(patientId, sessionId);
			HypermediaGenerator g = new HypermediaGenerator();
			g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
			g = SessionHATEOAS.get().apply(g, session);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(session);
			try {
				Hypermedia h = hv.accept(g);
				session.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for session with id"+session.getId());
				throw new ServerError(e);
			}
			return Response.ok(session).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/**
	 * Adds the sessions in the body one at a time. A null or empty body returns 304 Not Modified,
	 * not an error. If the handler fails partway, this method does not undo the sessions added
	 * earlier in the loop, and it returns the failure's status.
	 */
	@POST
	@Path("/{user_id}/sessions/new")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response addSessions(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			Sessions sessions) throws Throwable {
		try {
			if (sessions == null || sessions.getSessions().isEmpty()) 
				return Response.notModified().build();
			for (Session s : sessions.getSessions()) {
				iPatientHandler.addSession(patientId, s);
			}
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Sends the body session to the handler along with the user id. The path session id is used
	 * only as the {session_id} substitute in the links, next to {user_id}.
	 */
	@PUT
	@Path("/{user_id}/sessions/{session_id}/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateSession(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("session_id") String sessionId, 
			Session session) throws Throwable {
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			Session updated = iPatientHandler.updateSession(patientId, session);
			HypermediaGenerator g = new HypermediaGenerator()
				.addPlaceHolderSubstitute("{user_id}", patientId)
				.addPlaceHolderSubstitute("{session_id}", sessionId)
				.setUriContext(uriInfo)
				.setResourceType(m);
			g = SessionHATEOAS.get().apply(g, updated);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(updated);
			try {
				Hypermedia h = hv.accept(g);
				updated.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for session with id"+updated.getId());
				throw new ServerError(e);
			}
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * Calls the handler's removeSessionAndEvents with both ids and answers 200. No body parameter
	 * is declared.
	 */
	@DELETE
	@Path("/{user_id}/sessions/{session_id}/delete")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response removeSession(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("session_id") String sessionId) throws Throwable {
		try {
			iPatientHandler.removeSessionAndEvents(patientId, sessionId);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/* EVENT
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */
	
	@POST
	@Path("/{user_id}/events/new")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response addEvents(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			Events events) throws Throwable {
		// Unlike sessions, goals, reminders and reports, events go to the handler as one Events
		// batch in a single call. A null or empty body answers 304.
		try {
			if (events == null || events.getEvents().isEmpty()) 
				return Response.notModified().build();
			iPatientHandler.addEvents(patientId, events);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@GET
	@Path("/{user_id}/events")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getEvents(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@QueryParam("fromTime") String start,
			@QueryParam("toTime") String end) throws Throwable {
		// Reads the user's events in a time window, with the same ETag and 304 handling as
		// getUser. Each event gets its own links, and then the wrapper gets its links.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			String clientEtag = null;
			List<String> etags = headers.getRequestHeader(HttpHeaders.IF_NONE_MATCH);
			if (etags != null && !etags.isEmpty())
				clientEtag = etags.get(0);
			Events events = null;
			try {
				Date startTime = new Date(0L);
				// By default the window ends 12 hours after now: 1000*60*60*12 = 43,200,000 ms,
				// which fits in an int before it is added to the long from currentTimeMillis. A
				// request at epoch ms 1,000,000,000,000 gives an end of 1,000,043,200,000. The
				// start defaults to the epoch.
				Date endTime = new Date(System.currentTimeMillis()+(1000*60*60*12));
				if (start != null && !"".equals(start) && end != null && !"".equals(end)) {
					startTime = DateUtils.toDate(start);
					endTime = DateUtils.toDate(end);
				}
				events = iPatientHandler.getEvents(patientId, startTime, endTime);
			} catch (ParseException e) {
				return Response.status(Response.Status.BAD_REQUEST)
						.entity("wrong format for dates. Use ISO-8601.")
						.type(MediaType.TEXT_PLAIN).build();
			}
			// A null result becomes an empty Events before caching. An empty window is therefore
			// still cached and tagged like any other result.
			if (events == null)
				events = new Events();
			
			ICache cache = StaticCache.instance();
			// The key is the full request URI, query string included, so each fromTime/toTime pair
			// has its own cache entry and ETag.
			URL url = uriInfo.getRequestUri().toURL();
			cache.addOrRefresh(url, events);
			String etagValue = cache.getETagFor(url);
			if (etagValue.equals(clientEtag)) {
				log.fine("return cached response for clientEtag");
				return Response.notModified().build();
			}
			
			// Per-event links substitute both {user_id} and {event_id}. The event id comes from
			// e.getId()+"", so a null id becomes the text "null". Events are decorated before
			// their wrapper, the reverse of the order in getSessions.
			for (Event e : events.getEvents()) {
				HypermediaGenerator g = new HypermediaGenerator();
				g.setUriContext(uriInfo).setResourceType(m)
				.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{event_id}", e.getId()+"");
				g = EventHATEOAS.get().apply(g, e);
				IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(e);
				try {
					Hypermedia h = ev.accept(g);
					e.setHypermedia(h);
				} catch (Exception ex) {
					log.warning("error creating hypermedia for event with id"+e.getId());
					throw new ServerError(ex);
				}
			}
			// The wrapper's generator substitutes only {user_id}, because its links are not tied
			// to a single event.
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m).addPlaceHolderSubstitute("{user_id}", patientId);
			g = EventsHATEOAS.get().apply(g, events);
			IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(events);
			try {
				Hypermedia h = ev.accept(g);
				events.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for events wrapper of user "+patientId);
				throw new ServerError(e);
			}
			return Response.ok(events).type(m).header(HttpHeaders.ETAG, etagValue).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * A POST with an example Event. The handler returns the matching events for the user, and they
	 * are decorated exactly as in getEvents. There is no cache or ETag step. A null result becomes
	 * an empty list.
	 */
	@POST
	@Path("/{user_id}/events/example")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getEventsByExample(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			Event example) throws Throwable {
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			Events events = iPatientHandler.getEventsByExample(patientId, example);
			if (events == null)
				events = new Events();
			
			for (Event e : events.getEvents()) {
				HypermediaGenerator g = new HypermediaGenerator();
				g.setUriContext(uriInfo).setResourceType(m)
				.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{event_id}", e.getId()+"");
				g = EventHATEOAS.get().apply(g, e);
				IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(e);
				try {
					Hypermedia h = ev.accept(g);
					e.setHypermedia(h);
				} catch (Exception ex) {
					log.warning("error creating hypermedia for event with id"+e.getId());
					throw new ServerError(ex);
				}
			}
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m).addPlaceHolderSubstitute("{user_id}", patientId);
			g = EventsHATEOAS.get().apply(g, events);
			IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(events);
			try {
				Hypermedia h = ev.accept(g);
				events.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for events wrapper of user "+patientId);
				throw new ServerError(e);
			}
			return Response.ok(events).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/**
	 * Returns the ids of events that match the example as a hand-built JSON string. For ids a1 and
	 * b2 the body is { "eventsID":[{"id":"a1"},{"id":"b2"}],"count":"2"}. As in getUserIDs, the
	 * negotiated type is ignored.
	 */
	@POST
	@Path("/{user_id}/events/idbyexample")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getEventsIDByExample(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			Event example) throws Throwable {
		try {
			ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			// The ids come back as an array, so the comma test uses ids.length rather than size().
			String[] ids = iPatientHandler.getEventsIDByExample(patientId, example);
			String responsemessage = "{ \"eventsID\":[";
			int i = 0;
			for (String pid : ids) {
				responsemessage = responsemessage +"{"+"\"id\":\""+pid+"\""+"}";
				if (i<ids.length-1)
					responsemessage = responsemessage +",";
				i++;
			}
			responsemessage = responsemessage +"]";
			responsemessage = responsemessage +",\"count\":" + "\"";
			responsemessage = responsemessage + ids.length;
			responsemessage = responsemessage + "\"}";
			return Response.ok()
					.entity(responsemessage)
					.build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@GET
	@Path("/{user_id}/events/{event_id}")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getEvent(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@PathParam("event_id") String eventId) throws Throwable {
		// Loads the event by its id alone, then confirms it belongs to the path user by scanning
		// that user's events for an equal id. An event that is missing, or that belongs to another
		// user, both end in 404.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			Event event = iPatientHandler.getEvent(eventId);
			Events userEvents = iPatientHandler.getPatient(patientId).getEvents();
			boolean owned = false;
			// A null event, a user with no event list, or no id match all leave owned false. Ids
			// are compared by their String.valueOf text, and the scan goes on after a match.
			if (event != null && userEvents != null && userEvents.getEvents() != null)
				for (Event e : userEvents.getEvents())
					if (String.valueOf(e.getId()).equals(String.valueOf(event.getId())))
						owned = true;
			if (!owned)
				throw new ClientError(Response.Status.NOT_FOUND);
			HypermediaGenerator g = new HypermediaGenerator();
			// The {event_id} substitute is taken from the loaded event, not from the path
			// parameter. After the ownership check the two name the same event.
			g.setUriContext(uriInfo).setResourceType(m)
			.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{event_id}", event.getId()+"");
			g = EventHATEOAS.get().apply(g, event);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(event);
			try {
				Hypermedia h = hv.accept(g);
				event.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for event with id"+event.getId());
				throw new ServerError(e);
			}
			return Response.ok(event).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@PUT
	@Path("/{user_id}/events/{event_id}/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateEvent(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("event_id") String eventId, 
			Event event) throws Throwable {
		// Updates an event after checking that the body's id is among the user's events. A missing
		// body gives 400 and an unowned id gives 404. The event is returned without hypermedia.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			if (event == null)
				throw new ClientError(Response.Status.BAD_REQUEST);
			// Ownership is checked against the id inside the body, which is the event the handler
			// actually updates; the path event_id plays no part.
			Events userEvents = iPatientHandler.getPatient(patientId).getEvents();
			boolean owned = false;
			if (userEvents != null && userEvents.getEvents() != null)
				for (Event e : userEvents.getEvents())
					if (String.valueOf(e.getId()).equals(String.valueOf(event.getId())))
						owned = true;
			if (!owned)
				throw new ClientError(Response.Status.NOT_FOUND);
			Event updated = iPatientHandler.updateEvent(event);
			// The user is read again only for the assert. Assertions are off unless the JVM runs
			// with -ea; the containment test is then skipped, but getPatient is still called.
			User withEvent = iPatientHandler.getPatient(patientId);
			Events events = withEvent.getEvents();
			assert (events.getEvents().contains(updated));
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@DELETE
	@Path("/{user_id}/events/{event_id}/delete")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response removeEvent(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("event_id") String eventId) throws Throwable {
		// Passes both ids to the handler and answers 200 with no body; a failure's status is
		// returned as elsewhere.
		try {
			iPatientHandler.removeEvent(patientId, eventId);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/* SETTINGS
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */
	@GET
	@Path("/{user_id}/settings")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getSettings(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		// Returns the user's settings with SettingsHATEOAS links. A null from the handler becomes
		// an empty SettingsData, so a user without settings still gets a 200 with links.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			SettingsData settings = iPatientHandler.getSettings(patientId);
			if (settings == null)
				settings = new SettingsData();
			
			HypermediaGenerator g = new HypermediaGenerator();
			g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
			g = SettingsHATEOAS.get().apply(g, settings);
			IHypermediaVisitor sv = HypermediaVisitorFactory.getVisitorFor(settings);
			try {
				Hypermedia h = sv.accept(g);
				settings.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for settings of user with id"+patientId);
				throw new ServerError(e);
			}
			return Response.ok(settings).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@PUT
	@Path("/{user_id}/settings/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateSettings(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			SettingsData settings) throws Throwable {
		// Replaces the user's settings with the body; a missing body answers 400. The object the
		// handler returns, not the body, is decorated and sent back.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			if (settings == null)
				throw new ClientError(Response.Status.BAD_REQUEST);
			SettingsData updated = iPatientHandler.updateSettings(patientId, settings);
			HypermediaGenerator g = new HypermediaGenerator();
			g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
			g = SettingsHATEOAS.get().apply(g, updated);
			IHypermediaVisitor sv = HypermediaVisitorFactory.getVisitorFor(updated);
			try {
				Hypermedia h = sv.accept(g);
				updated.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for settings of user with id"+patientId);
				throw new ServerError(e);
			}
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/* ACCOUNTS
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */
	@GET
	@Path("/{user_id}/accounts")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getAccounts(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		// Returns the user's accounts with AccountsHATEOAS links. A null from the handler becomes
		// an empty AccountsData, so the response always has an entity.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			AccountsData accounts = iPatientHandler.getAccounts(patientId);
			if (accounts == null)
				accounts = new AccountsData();
			
			HypermediaGenerator g = new HypermediaGenerator();
			g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
			g = AccountsHATEOAS.get().apply(g, accounts);
			IHypermediaVisitor sv = HypermediaVisitorFactory.getVisitorFor(accounts);
			try {
				Hypermedia h = sv.accept(g);
				accounts.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for accounts of user with id"+patientId);
				throw new ServerError(e);
			}
			return Response.ok(accounts).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@PUT
	@Path("/{user_id}/accounts/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateAccounts(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			AccountsData accounts) throws Throwable {
		// Replaces the user's accounts with the body; a missing body answers 400. The returned
		// object is decorated with {user_id} links and sent in the negotiated type.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			if (accounts == null)
				throw new ClientError(Response.Status.BAD_REQUEST);
			AccountsData updated = iPatientHandler.updateAccounts(patientId, accounts);
			HypermediaGenerator g = new HypermediaGenerator();
			g.addPlaceHolderSubstitute("{user_id}", patientId).setUriContext(uriInfo).setResourceType(m);
			g = AccountsHATEOAS.get().apply(g, updated);
			IHypermediaVisitor sv = HypermediaVisitorFactory.getVisitorFor(updated);
			try {
				Hypermedia h = sv.accept(g);
				updated.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for accounts of user with id"+patientId);
				throw new ServerError(e);
			}
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/* GOAL
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */
	@GET
	@Path("/{user_id}/goals")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getGoals(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		// Returns the user's goals with the same ETag and 304 handling as getEvents, but with no
		// time window. The cache key is therefore the plain goals URL.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			String clientEtag = null;
			List<String> etags = headers.getRequestHeader(HttpHeaders.IF_NONE_MATCH);
			if (etags != null && !etags.isEmpty())
				clientEtag = etags.get(0);
			Goals goals = null;
			goals = iPatientHandler.getGoals(patientId);
			// A null becomes an empty Goals before caching, so a user with no goals still gets a
			// stable ETag.
			if (goals == null)
				goals = new Goals();
			
			ICache cache = StaticCache.instance();
			URL url = uriInfo.getRequestUri().toURL();
			cache.addOrRefresh(url, goals);
			String etagValue = cache.getETagFor(url);
			if (etagValue.equals(clientEtag)) {
				log.fine("return cached response for clientEtag");
				return Response.notModified().build();
			}
			
			// Each goal's links substitute {goal_id} from e.getId()+"", after which the wrapper
			// gets its own links.
			for (Goal e : goals.getGoals()) {
				HypermediaGenerator g = new HypermediaGenerator();
				g.setUriContext(uriInfo).setResourceType(m)
				.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{goal_id}", e.getId()+"");
				g = GoalHATEOAS.get().apply(g, e);
				IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(e);
				try {
					Hypermedia h = ev.accept(g);
					e.setHypermedia(h);
				} catch (Exception ex) {
					log.warning("error creating hypermedia for goal with id"+e.getId());
					throw new ServerError(ex);
				}
			}
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m).addPlaceHolderSubstitute("{user_id}", patientId);
			g = GoalsHATEOAS.get().apply(g, goals);
			IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(goals);
			try {
				Hypermedia h = ev.accept(g);
				goals.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for goals wrapper of user "+patientId);
				throw new ServerError(e);
			}
			return Response.ok(goals).type(m).header(HttpHeaders.ETAG, etagValue).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@GET
	@Path("/{user_id}/goals/{goal_id}")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getGoal(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@PathParam("goal_id") String goalId) throws Throwable {
		// Loads the goal by id alone, then checks it against the list from getGoals(patientId);
		// getEvent reads the whole user instead. A goal that is not in the list ends in 404.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			Goal goal = iPatientHandler.getGoal(goalId);
			Goals userGoals = iPatientHandler.getGoals(patientId);
			boolean owned = false;
			// A null goal, a null list, or no matching id text all leave owned false.
			if (goal != null && userGoals != null && userGoals.getGoals() != null)
				for (Goal e : userGoals.getGoals())
					if (String.valueOf(e.getId()).equals(String.valueOf(goal.getId())))
						owned = true;
			if (!owned)
				throw new ClientError(Response.Status.NOT_FOUND);
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m)
			.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{goal_id}", goal.getId()+"");
			g = GoalHATEOAS.get().apply(g, goal);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(goal);
			try {
				Hypermedia h = hv.accept(g);
				goal.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for goal with id"+goal.getId());
				throw new ServerError(e);
			}
			return Response.ok(goal).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@POST
	@Path("/{user_id}/goals/new")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response addGoals(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			Goals goals) throws Throwable {
		// Adds the goals in the body one at a time. A null or empty body answers 304. A failure
		// partway returns its status, and goals added earlier in the loop are not undone here.
		try {
			if (goals == null || goals.getGoals().isEmpty()) 
				return Response.notModified().build();
			for (Goal g : goals.getGoals())
			{
				iPatientHandler.addGoal(patientId, g);
			}
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@PUT
	@Path("/{user_id}/goals/{goal_id}/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateGoal(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("goal_id") String goalId, 
			Goal goal) throws Throwable {
		// Sends the user id and the body goal to the handler; a missing body answers 400. The
		// re-read of the user exists only for the assert, which runs only with -ea. The goal is
		// returned without hypermedia.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			if (goal == null)
				throw new ClientError(Response.Status.BAD_REQUEST);
			Goal updated = iPatientHandler.updateGoal(patientId, goal);
			User withGoal = iPatientHandler.getPatient(patientId);
			Goals goals = withGoal.getGoals();
			assert (goals.getGoals().contains(updated));
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@DELETE
	@Path("/{user_id}/goals/{goal_id}/delete")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response removeGoal(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("goal_id") String eventId) throws Throwable {
		// The goal_id path value, bound to the parameter named eventId, is what removeGoal
		// receives as the goal to delete.
		try {
			iPatientHandler.removeGoal(patientId, eventId);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/* REMINDER
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */
	@GET
	@Path("/{user_id}/reminders")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getReminders(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		// Returns the user's reminders with the same ETag and 304 flow as getGoals. Each
		// reminder's links substitute {reminder_id}, and then the wrapper is decorated.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			String clientEtag = null;
			List<String> etags = headers.getRequestHeader(HttpHeaders.IF_NONE_MATCH);
			if (etags != null && !etags.isEmpty())
				clientEtag = etags.get(0);
			Reminders reminders = null;
			reminders = iPatientHandler.getReminders(patientId);
			// A null becomes an empty Reminders before caching, so the tag and the links still
			// cover an empty list.
			if (reminders == null)
				reminders = new Reminders();
			
			ICache cache = StaticCache.instance();
			URL url = uriInfo.getRequestUri().toURL();
			cache.addOrRefresh(url, reminders);
			String etagValue = cache.getETagFor(url);
			if (etagValue.equals(clientEtag)) {
				log.fine("return cached response for clientEtag");
				return Response.notModified().build();
			}
			
			for (Reminder e : reminders.getReminders()) {
				HypermediaGenerator g = new HypermediaGenerator();
				g.setUriContext(uriInfo).setResourceType(m)
				.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{reminder_id}", e.getId()+"");
				g = ReminderHATEOAS.get().apply(g, e);
				IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(e);
				try {
					Hypermedia h = ev.accept(g);
					e.setHypermedia(h);
				} catch (Exception ex) {
					log.warning("error creating hypermedia for reminder with id"+e.getId());
					throw new ServerError(ex);
				}
			}
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m).addPlaceHolderSubstitute("{user_id}", patientId);
			g = RemindersHATEOAS.get().apply(g, reminders);
			IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(reminders);
			try {
				Hypermedia h = ev.accept(g);
				reminders.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for reminders wrapper of user "+patientId);
				throw new ServerError(e);
			}
			return Response.ok(reminders).type(m).header(HttpHeaders.ETAG, etagValue).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@GET
	@Path("/{user_id}/reminders/{reminder_id}")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getReminder(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@PathParam("reminder_id") String reminderId) throws Throwable {
		// Loads the reminder by id alone and requires its id text to appear in
		// getReminders(patientId). Otherwise it answers 404 before any links are built.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			Reminder reminder = iPatientHandler.getReminder(reminderId);
			Reminders userReminders = iPatientHandler.getReminders(patientId);
			boolean owned = false;
			if (reminder != null && userReminders != null && userReminders.getReminders() != null)
				for (Reminder e : userReminders.getReminders())
					if (String.valueOf(e.getId()).equals(String.valueOf(reminder.getId())))
						owned = true;
			if (!owned)
				throw new ClientError(Response.Status.NOT_FOUND);
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m)
			.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{reminder_id}", reminder.getId()+"");
			g = ReminderHATEOAS.get().apply(g, reminder);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(reminder);
			try {
				Hypermedia h = hv.accept(g);
				reminder.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for reminder with id"+reminder.getId());
				throw new ServerError(e);
			}
			return Response.ok(reminder).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@POST
	@Path("/{user_id}/reminders/new")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response addReminders(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			Reminders reminders) throws Throwable {
		// Adds the reminders in the body one at a time. A null or empty body answers 304, and a
		// failure partway returns its status without undoing earlier additions.
		try {
			if (reminders == null || reminders.getReminders().isEmpty()) 
				return Response.notModified().build();
			for (Reminder r : reminders.getReminders())
			{
				iPatientHandler.addReminder(patientId, r);
			}
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@PUT
	@Path("/{user_id}/reminders/{reminder_id}/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateReminder(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("reminder_id") String reminderId, 
			Reminder reminder) throws Throwable {
		// Sends the user id and the body reminder to the handler; a missing body answers 400. The
		// user is re-read from the handler so the assert can test that its reminders contain the
		// result. The reminder is returned without hypermedia.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			if (reminder == null)
				throw new ClientError(Response.Status.BAD_REQUEST);
			Reminder updated = iPatientHandler.updateReminder(patientId, reminder);
			User withGoal = iPatientHandler.getPatient(patientId);
			Reminders reminders = withGoal.getReminders();
			assert (reminders.getReminders().contains(updated));
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@DELETE
	@Path("/{user_id}/reminders/{reminder_id}/delete")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response removeReminder(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("reminder_id") String reminderId) throws Throwable {
		// Passes both ids to removeReminder and answers 200 with no body.
		try {
			iPatientHandler.removeReminder(patientId, reminderId);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	/* REPORTS
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 *====================================================
	 */
	@GET
	@Path("/{user_id}/reports")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getReports(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId) throws Throwable {
		// Returns the user's reports with the same ETag and 304 flow as getGoals. Each report's
		// links substitute {report_id}, and then the wrapper is decorated.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE, 
					MediaType.APPLICATION_JSON_TYPE);
			String clientEtag = null;
			List<String> etags = headers.getRequestHeader(HttpHeaders.IF_NONE_MATCH);
			if (etags != null && !etags.isEmpty())
				clientEtag = etags.get(0);
			Reports reports = null;
			reports = iPatientHandler.getReports(patientId);
			// A null becomes an empty Reports before caching, so a user without reports still gets
			// a 200 with an ETag and links.
			if (reports == null)
				reports = new Reports();
			
			ICache cache = StaticCache.instance();
			URL url = uriInfo.getRequestUri().toURL();
			cache.addOrRefresh(url, reports);
			String etagValue = cache.getETagFor(url);
			if (etagValue.equals(clientEtag)) {
				log.fine("return cached response for clientEtag");
				return Response.notModified().build();
			}
			
			for (Report e : reports.getReports()) {
				HypermediaGenerator g = new HypermediaGenerator();
				g.setUriContext(uriInfo).setResourceType(m)
				.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{report_id}", e.getId()+"");
				g = ReportHATEOAS.get().apply(g, e);
				IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(e);
				try {
					Hypermedia h = ev.accept(g);
					e.setHypermedia(h);
				} catch (Exception ex) {
					log.warning("error creating hypermedia for report with id"+e.getId());
					throw new ServerError(ex);
				}
			}
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m).addPlaceHolderSubstitute("{user_id}", patientId);
			g = ReportsHATEOAS.get().apply(g,reports);
			IHypermediaVisitor ev = HypermediaVisitorFactory.getVisitorFor(reports);
			try {
				Hypermedia h = ev.accept(g);
				reports.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for reports wrapper of user "+patientId);
				throw new ServerError(e);
			}
			return Response.ok(reports).type(m).header(HttpHeaders.ETAG, etagValue).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@GET
	@Path("/{user_id}/reports/{report_id}")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getReport(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId, 
			@PathParam("report_id") String reportId) throws Throwable {
		// Loads the report by id alone and requires its id text to appear in
		// getReports(patientId). Otherwise it answers 404, so a report of another user is reported
		// as not found.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			Report report = iPatientHandler.getReport(reportId);
			Reports userReports = iPatientHandler.getReports(patientId);
			boolean owned = false;
			if (report != null && userReports != null && userReports.getReports() != null)
				for (Report e : userReports.getReports())
					if (String.valueOf(e.getId()).equals(String.valueOf(report.getId())))
						owned = true;
			if (!owned)
				throw new ClientError(Response.Status.NOT_FOUND);
			HypermediaGenerator g = new HypermediaGenerator();
			g.setUriContext(uriInfo).setResourceType(m)
			.addPlaceHolderSubstitute("{user_id}", patientId).addPlaceHolderSubstitute("{report_id}", report.getId()+"");
			g = ReportHATEOAS.get().apply(g, report);
			IHypermediaVisitor hv = HypermediaVisitorFactory.getVisitorFor(report);
			try {
				Hypermedia h = hv.accept(g);
				report.setHypermedia(h);
			} catch (Exception e) {
				log.warning("error creating hypermedia for report with id"+report.getId());
				throw new ServerError(e);
			}
			return Response.ok(report).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@POST
	@Path("/{user_id}/reports/new")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response addReports(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			Reports reports) throws Throwable {
		// Adds the reports in the body one at a time. A null or empty body answers 304, and a
		// failure partway returns its status without undoing earlier additions.
		try {
			if (reports == null || reports.getReports().isEmpty()) 
				return Response.notModified().build();
			for (Report r : reports.getReports())
			{
				iPatientHandler.addReport(patientId, r);
			}
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	@PUT
	@Path("/{user_id}/reports/{report_id}/update")
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response updateReport(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("report_id") String reportId, 
			Report report) throws Throwable {
		// Sends the user id and the body report to the handler; a missing body answers 400. The
		// re-read user feeds only the assert, and the report is returned without hypermedia.
		try {
			MediaType m = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE);
			if (report == null)
				throw new ClientError(Response.Status.BAD_REQUEST);
			Report updated = iPatientHandler.updateReport(patientId, report);
			User withReports = iPatientHandler.getPatient(patientId);
			Reports reports = withReports.getReports();
			assert (reports.getReports().contains(updated));
			return Response.ok(updated).type(m).build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}

	@DELETE
	@Path("/{user_id}/reports/{report_id}/delete")
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response removeReport(
			@Context HttpHeaders headers, 
			@PathParam("user_id") String patientId,
			@PathParam("report_id") String reportId) throws Throwable {
		// Passes both ids to removeReport and answers 200 with no body; ServerError and
		// ClientError become their own statuses.
		try {
			iPatientHandler.removeReport(patientId, reportId);
			return Response.ok().build();
		} catch (ServerError ise) {
			return Response.status(ise.getResponseStatus()).entity(ise.getMessage()).build();
		} catch (ClientError ce) {
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
}
