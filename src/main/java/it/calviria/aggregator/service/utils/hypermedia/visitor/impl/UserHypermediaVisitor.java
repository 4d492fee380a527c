/*
 * Builds the hypermedia links for a single user. accept checks the generator's requested relations
 * against a fixed sequence of sixteen relations, and for each one present it asks LinkGenerator
 * for a link built from the generator's URI context and resource type. Paths are rooted at
 * users/<id>, where the id comes from the wrapped User entity rather than from a placeholder.
 * Calls are serialized on a class-wide lock, and builder errors surface as ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.parameters.ParamConstants;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;
import it.calviria.aggregator.shared.model.User;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class UserHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(UserHypermediaVisitor.class.getCanonicalName());
	/**
	 * Static, so one monitor covers every UserHypermediaVisitor instance: two requests building
	 * user links at once wait for each other, but not for visitors of other classes.
	 */
	private static volatile Object _lock = new Object();
	
	/**
	 * The user whose id, read through getId(), goes into every path except UP's. It is read on
	 * each call to accept, not captured at construction.
	 */
	private User entity;
	
	public UserHypermediaVisitor(User entity) {
		this.entity = entity;
	}
	
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
		synchronized(_lock){
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			Hypermedia hm = new Hypermedia();
			try {
				// With an entity id of 42, SELF points to users/42 with GET. Appending an empty
				// string turns the id into the path segment.
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.SELF)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + ""})
					 	.build());
				// UP climbs to the users collection, the only path in this method that does not
				// include the id.
				if(relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.UP)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users"})
					 	.build());
				// UPDATE uses PUT on users/42/update and DELETE uses DELETE on users/42/delete.
				// Each method matches the path's last segment.
				if(relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.UPDATE)
						.setMethod(Methods.PUT)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "update"})
					 	.build());
				if(relations.contains(ERelations.DELETE))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.DELETE)
						.setMethod(Methods.DELETE)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "delete"})
					 	.build());
				if(relations.contains(ERelations.GOALS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.GOALS)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "goals"})
					 	.build());
				// SESSIONS is the only link that adds parameters: the FROM_TIME and TO_TIME names
				// from ParamConstants go to the builder, so the link carries both names alongside
				// users/42/sessions.
				if(relations.contains(ERelations.SESSIONS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.SESSIONS)
						.addParam(ParamConstants.Params.FROM_TIME.getParameter())
						.addParam(ParamConstants.Params.TO_TIME.getParameter())
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "sessions"})
					 	.build());
				if(relations.contains(ERelations.EVENTS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.EVENTS)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "events"})
					 	.build());
				// EVENTS_QUERY is a POST to users/42/events/example, distinct from the GET on
				// users/42/events just above.
				if(relations.contains(ERelations.EVENTS_QUERY))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.EVENTS_QUERY)
						.setMethod(Methods.POST)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "events", "example"})
					 	.build());
				if(relations.contains(ERelations.ACCOUNTS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.ACCOUNTS)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "accounts"})
					 	.build());
				if(relations.contains(ERelations.SETTINGS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.SETTINGS)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "settings"})
					 	.build());
				// From ADD_SESSIONS to the end, each builder also receives the generator's
				// placeholder substitutions; none of the links above do. The four ADD_ relations
				// all use POST on a path ending in new, for example users/42/goals/new.
				if(relations.contains(ERelations.ADD_SESSIONS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.ADD_SESSIONS)
						.setMethod(Methods.POST)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "sessions", "new"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
				if(relations.contains(ERelations.ADD_EVENTS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.ADD_EVENTS)
						.setMethod(Methods.POST)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "events", "new"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
				if(relations.contains(ERelations.ADD_GOALS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.ADD_GOALS)
						.setMethod(Methods.POST)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "goals", "new"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
				if(relations.contains(ERelations.ADD_REMINDERS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.ADD_REMINDERS)
						.setMethod(Methods.POST)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "reminders", "new"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
				// REMINDERS and REPORTS are plain GET links under the user, at users/42/reminders
				// and users/42/reports.
				if(relations.contains(ERelations.REMINDERS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.REMINDERS)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "reminders"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
				if(relations.contains(ERelations.REPORTS))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.REPORTS)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", entity.getId() + "", "reports"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
			} catch (IllegalArgumentException e) {
				// Either builder exception aborts the whole call: it is logged as a warning and
				// rethrown as ServerError, so the caller gets no partially filled Hypermedia.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			return hm;
		}
	}

	public User getEntity() {
		return entity;
	}
	
}
