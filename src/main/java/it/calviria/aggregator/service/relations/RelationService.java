/*
 * JAX-RS resource under /relations with three GET operations: list every relation, return one
 * relation, or return a relation's description as plain text. The two relation endpoints pick XML
 * or JSON from the Accept header and fetch data from the injected handlers. Each returned Relation
 * gets hypermedia from a fresh generator: RelationHATEOAS adds the links and a visitor builds them
 * into a Hypermedia. Handler errors become HTTP exceptions: ClientError maps to
 * BadRequestException and ServerError maps to InternalServerException.
 */
package it.calviria.aggregator.service.relations;

import com.google.inject.Inject;

import it.calviria.aggregator.service.relations.handlers.IRelationDescriptionHandler;
import it.calviria.aggregator.service.relations.handlers.IRelationHandler;
import it.calviria.aggregator.service.relations.rest.RelationHATEOAS;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.exceptions.InternalServerException;
import it.calviria.aggregator.service.utils.http.mediatype.ClientAcceptedMediaTypeChecker;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.HypermediaVisitorFactory;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Relation;

import java.util.List;
import java.util.logging.Logger;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * <p>the REST relation resource implementation</p>
 *
 */
@Path("/relations")
public class RelationService {

	/**
	 * Warnings are logged here just before an internal error is rethrown as an HTTP exception.
	 */
	Logger log = Logger.getLogger(RelationService.class.getCanonicalName());

	/**
	 * JAX-RS injects the request's URI information here, and the generators use it as their URI
	 * context when building links.
	 */
	@Context
	private UriInfo uriInfo;
	
	/**
	 * Guice injects this handler, and the service only uses it through the interface.
	 */
	@Handler
	@Inject
	private IRelationHandler relationHandler;
	
	@Handler
	@Inject
	private IRelationDescriptionHandler relationDescriptionHandler;
	
	/**
	 * <p>returns a list of all system's relations.<br>
	 * Currently, this service doesn't look in the database for additional relations</p>
	 * 
	 * @param headers <p>the HTTP header, used to read the accepted media-type</p>
	 * 
	 * @return a list of all system's relations. HATEOAS enriched for each relation.
	 */
	@Produces({MediaType.APPLICATION_XML,MediaType.APPLICATION_JSON})
	@GET
	public Response getRelations(@Context HttpHeaders headers) {
		
		// The type is null only if the check throws, and in that case the method exits before the
		// type is used.
		MediaType type = null;
	
		List<Relation> relationList = null;
		
		try {
			// The check chooses between XML and JSON from the client's acceptable types. A
			// ClientError from the check or the handler becomes a bad request.
			type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE});
			
			relationList = relationHandler.getRelations();
			
		} catch (ClientError cee) {
			
			log.warning(cee.getMessage());
			throw new BadRequestException(cee.getMessage());
			
		} catch (ServerError sre) {
			
			// Unlike the other catch blocks in this class, this one does not log the ServerError
			// before rethrowing it.
			throw new InternalServerException(sre.getMessage());
		}
		
		// Each relation gets its own generator, so links do not build up across relations. A
		// failure on any relation aborts the whole response, so no partial list is returned.
		for(Relation rel : relationList) {
		
			// The generator gets its URI context and media type before RelationHATEOAS adds the
			// relations and the visitor builds the hypermedia from it.
			IHypermediaVisitor visitor = HypermediaVisitorFactory.getVisitorFor(rel);
			HypermediaGenerator generator = new HypermediaGenerator();
			
			generator.
			setUriContext(uriInfo).
			setResourceType(type);
			
			generator = RelationHATEOAS.apply(generator, rel);
			
			try {
				Hypermedia hm = visitor.accept(generator);
				rel.setHypermedia(hm);
				
			} catch(ClientError cee) {
				
				log.warning(cee.getMessage());
				throw new BadRequestException(cee.getMessage());
				
			} catch (ServerError sre) {
				
				log.warning(sre.getMessage());
				throw new InternalServerException(sre.getMessage());
			}
		}
		
		// The anonymous subclass keeps the List<Relation> element type at runtime, which erasure
		// would otherwise lose. This lets the XML/JSON provider serialize the list.
		GenericEntity<List<Relation>> geRelations = 
	  			new GenericEntity<List<Relation>>(relationList){};
	  			
	  	// The response content type is set to the negotiated type rather than left to @Produces.
	  	Response rsp = 
	  	Response.ok(geRelations).type(type).build();
	  	
	  	return rsp;	
	}
	
	/**
	 * <p>retrieves a specific relation along with hypermedia, identified by the specified relation identifier.</p>
	 * 
	 * @param relName <p>a valid relation name</p>
	 * @param headers <p>the HTTP headers</p>
	 * 
	 * @return <p>a {@link Relation} instance, representing the relation with a given name (if existing)</p>
	 */
	@Produces({MediaType.APPLICATION_XML,MediaType.APPLICATION_JSON})
	@GET
	@Path("{REL}")
	public Response getRelation(@PathParam("REL") String relName, @Context HttpHeaders headers) {
		
		// A null or empty name is rejected before any media-type check or lookup.
		if(relName == null || "".equals(relName)) {
			throw new BadRequestException("the provided relation name is invalid (null or empty), check the content of your request");
		}
		
		MediaType type = null;
		Relation relation = null;
		
		try {
			type =
			ClientAcceptedMediaTypeChecker.check(headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE,
					MediaType.APPLICATION_JSON_TYPE});
			
			// An IllegalArgumentException thrown anywhere in this try block, including from
			// fromValue, is reported as an invalid relation type.
			ERelations relType = ERelations.fromValue(relName);
			relation = relationHandler.getRelation(relType);
			
			// This runs the same hypermedia steps as getRelations, but inside the main try block,
			// so its errors share the same exception mapping.
			IHypermediaVisitor visitor = HypermediaVisitorFactory.getVisitorFor(relation);
			HypermediaGenerator generator = new HypermediaGenerator();
			
			generator.
			setUriContext(uriInfo).
			setResourceType(type);
			
			generator = RelationHATEOAS.apply(generator, relation);
			
			Hypermedia hm = visitor.accept(generator);
			relation.setHypermedia(hm);
			
		} catch (ClientError cee) {
			
			log.warning(cee.getMessage());
			throw new BadRequestException(cee.getMessage());
			
		} catch (ServerError sre) {
			
			log.warning(sre.getMessage());
			throw new InternalServerException(sre.getMessage());
			
		} catch(IllegalArgumentException iae) {
			
			log.warning(iae.getMessage());
			throw new BadRequestException("provided relation type is invalid");
		}
		
	  	Response rsp = 
	  		Response.ok(relation).
	  		type(type).
	  		build();
	  	
	  	return rsp;	
	}
	
	/**
	 * <p>retrieves a specific relation's description, identified by the specified relation type.<br>
	 * The description is returned as plain text.</p>
	 * 
	 * @param relType <p>a valid relation name</p>
	 * 
	 * @return <p>a {@link String} containing the description of the given relation</p>
	 */
	@Produces({MediaType.TEXT_PLAIN})
	@GET
	@Path("{REL}/desc")
	public Response getRelationDescription(@PathParam("REL") String relType) {
		
		// This endpoint does no Accept negotiation and always answers with text/plain.
		if(relType == null || "".equals(relType)) {
			throw new BadRequestException("the provided relation name is invalid (null or empty), check the content of your request");
		}
		
		try {
		
			ERelations type = ERelations.fromValue(relType);
			
			// The text comes from the description handler, not from relationHandler.
			String description = relationDescriptionHandler.getDescription(type);
			
			Response rsp = Response.ok(description).type(MediaType.TEXT_PLAIN).build();
			
			return rsp;
			
		} catch(IllegalArgumentException iae) {
			
			log.warning(iae.getMessage());
			throw new BadRequestException("the provided argument is not a known relation, check the content of your request");
			
		} catch(ClientError cee) {
			
			log.warning(cee.getMessage());
			throw new BadRequestException(cee.getMessage());
			
		} catch (ServerError sre) {
			
			log.warning(sre.getMessage());
			throw new InternalServerException(sre.getMessage());
		}
	}
}
