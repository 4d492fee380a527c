/*
 * Builds the hypermedia links for one session. accept reads the URI context, the requested
 * relations, the resource type and the placeholder substitutions from the HypermediaGenerator. For
 * each of SELF, UP, UPDATE and DELETE present, it chains the values into LinkGenerator and appends
 * the built link to a new Hypermedia, using the stored session's id in the item paths. The build
 * holds a class-wide lock, and builder failures are logged and rethrown as ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;
import it.calviria.aggregator.shared.model.Session;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

/**
 * Hypermedia of a Session
 * 
 * 
 */
public class SessionHypermediaVisitor implements IHypermediaVisitor {

	/**
	 * Static, so every SessionHypermediaVisitor shares this lock and accept runs one call at a
	 * time across all instances.
	 */
	private static volatile Object _lock = new Object();
	private static Logger log = Logger
			.getLogger(SessionHypermediaVisitor.class.getCanonicalName());
	private Session entity;

	public SessionHypermediaVisitor(Session entity) {
		this.entity = entity;
	}

	/**
	 * Each relation is checked on its own, in the order SELF, UP, UPDATE, DELETE, and the links
	 * keep that order in the result. An empty relation set returns an empty Hypermedia rather than
	 * null.
	 */
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator)
			throws ClientError, ServerError {
		Hypermedia hm = null;
		synchronized (_lock) {

			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			hm = new Hypermedia();
			try {
				// SELF uses GET on the session's own path, so id 5 gives
				// users/{user_id}/sessions/5, with {user_id} filled by the generator's
				// substitutions.
				if (relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setPathHierarchy(new String[] { "users", "{user_id}", "sessions", entity.getId() + "" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

				// UP drops the id and points at the session collection, users/{user_id}/sessions.
				if (relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UP).setMethod(Methods.GET).setPathHierarchy(new String[] { "users", "{user_id}", "sessions" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

				// UPDATE uses PUT on the id path plus "update", so id 5 gives
				// users/{user_id}/sessions/5/update.
				if (relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UPDATE).setMethod(Methods.PUT).setPathHierarchy(new String[] { "users", "{user_id}", "sessions", entity.getId() + "", "update" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

				// DELETE uses the DELETE method on users/{user_id}/sessions/5/delete for id 5.
				if (relations.contains(ERelations.DELETE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.DELETE).setMethod(Methods.DELETE).setPathHierarchy(new String[] { "users", "{user_id}", "sessions", entity.getId() + "", "delete" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

			} catch (IllegalArgumentException e) {
				// Builder failures end the call as a ServerError that carries the original
				// exception.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
		}
		return hm;
	}

	/**
	 * Returns the session given to the constructor.
	 */
	public Session getEntity() {
		return entity;
	}
}
