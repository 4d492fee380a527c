/*
 * Answers a GET on the root path with a hypermedia document listing the service's entry points. It
 * first picks XML or JSON from the client's Accept header. It then reconfigures one LinkGenerator
 * for each link in turn: self, relations, users, conditions, and the auth links for logout, login,
 * register, password reset and new password. Because the same generator is reused, each link's
 * settings are set before its build call, and clearParams is called before chains that must start
 * from an empty parameter list.
 */
package it.calviria.aggregator.service.entrypoint;

import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.shared.model.EParameter;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;
import it.calviria.aggregator.shared.model.Parameter;

import java.net.MalformedURLException;
import java.util.logging.Logger;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

/**
 * Simple class that implements the entrypoint. It only publish the APIs
 */
@Path("/")
public class EntryPointService {

    /**
     * The log object
     */
    private static final Logger log = Logger.getLogger(EntryPointService.class.getCanonicalName());
    /**
     * Injected per request and handed to the link generator, so the links are built from the URI
     * context of the current request.
     */
    @Context
    private UriInfo uriInfo;

    /**
     * API that implements the entry points, doesn't make sense return a 406, if
     * the client is asking for a non-supported media type
     *
     * @return a 200 containing the hypermedia for services entrypoint
     */
    @Produces({ javax.ws.rs.core.MediaType.APPLICATION_XML,
	    javax.ws.rs.core.MediaType.APPLICATION_JSON })
    @javax.ws.rs.GET
    public javax.ws.rs.core.Response entryPoints(
	    @javax.ws.rs.core.Context javax.ws.rs.core.HttpHeaders headers) {

	// Stays null only if negotiation throws, and that path leaves the method, so every later
	// type.toString() sees the chosen type.
	javax.ws.rs.core.MediaType type = null;

	try {
	    // Picks the media type from the client's Accept list, limited to XML and JSON; a
	    // ClientError here is answered with 400 Bad Request rather than 406.
	    type = it.calviria.aggregator.service.utils.http.mediatype.ClientAcceptedMediaTypeChecker
		    .check(headers.getAcceptableMediaTypes(),
			    new javax.ws.rs.core.MediaType[] {
				    javax.ws.rs.core.MediaType.APPLICATION_XML_TYPE,
				    javax.ws.rs.core.MediaType.APPLICATION_JSON_TYPE });
	} catch (it.calviria.aggregator.service.utils.exceptions.internal.ClientError e) {
	    log.warning(e.getMessage());
	    throw new it.calviria.aggregator.service.utils.http.exceptions.BadRequestException(
		    e.getMessage());
	}

	Hypermedia hypermedia = new Hypermedia();
	LinkGenerator gen = LinkGenerator.get();
	// Must run before any build call, since links are generated from this URI context.
	gen.setUriContext(uriInfo);
	try {
	    // SELF
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("")
			    .setRelations(ERelations.SELF).setMethod(Methods.GET)
			    .setResourceType(type.toString()).build());
	    // RELATIONS
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("relations").setRelations(ERelations.RELATIONS)
			    .setMethod(Methods.GET).setResourceType(type.toString())
			    .build());
	    // USERS
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("users").setRelations(ERelations.USERS)
			    .setMethod(Methods.GET).setResourceType(type.toString())
			    .build());
	    // CONDITIONS
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("conditions")
			    .setRelations(ERelations.CONDITIONS).setMethod(Methods.GET)
			    .setResourceType(type.toString()).build());

	    // Defining common parameters
	    Parameter username = new Parameter();
	    // The three parameter objects are shared across links: username by login, register and
	    // reset; password by login, register and new password; token only by new password.
	    username.setName("username");
	    username.setType(EParameter.STRING);

	    Parameter password = new Parameter();
	    password.setName("password");
	    password.setType(EParameter.STRING);

	    Parameter tokenParam = new Parameter();
	    tokenParam.setName("token");
	    tokenParam.setType(EParameter.STRING);

	    // LOGOUT
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("auth", "logout").setRelations(ERelations.LOGOUT)
			    .setResourceType("*/*").setMethod(Methods.POST).clearParams()
			    .build());
	    // LOGIN
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("auth", "login").setRelations(ERelations.LOGIN)
			    .setMethod(Methods.POST)
			    .setResourceType("application/x-www-form-urlencoded")
			    .addParam(username).addParam(password).build());
	    // REGISTER
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("auth", "register")
			    .setRelations(ERelations.REGISTER).setMethod(Methods.POST)
			    .setResourceType("application/x-www-form-urlencoded")
			    .clearParams().addParam(username).addParam(password).build());
	    // ASK_FOR_PASSWORD_RESET
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("auth", "reset")
			    .setRelations(ERelations.ASK_PWD_RESET).setMethod(Methods.POST)
			    .setResourceType("application/x-www-form-urlencoded")
			    .clearParams().addParam(username).build());

	    // NEW_PASSWORD
	    hypermedia
		    .getLinks()
		    .add(gen.setPathHierarchy("auth", "newpassword")
			    .setRelations(ERelations.NEW_PASSWORD).setMethod(Methods.POST)
			    .setResourceType("application/x-www-form-urlencoded")
			    .clearParams().addParam(tokenParam).addParam(password).build());

	} catch (IllegalArgumentException e) {
	    // A WebApplicationException built from a cause alone carries status 500, so link-building
	    // failures reach the client as server errors.
	    throw new javax.ws.rs.WebApplicationException(e);
	} catch (MalformedURLException e) {
	    throw new javax.ws.rs.WebApplicationException(e);
	}

	// Setting the type explicitly makes the entity provider serialize the hypermedia in the
	// negotiated format rather than letting the runtime choose.
	return javax.ws.rs.core.Response.ok(hypermedia).type(type).build();

    }

}
