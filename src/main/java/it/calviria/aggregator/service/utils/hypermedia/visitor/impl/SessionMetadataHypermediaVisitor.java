/*
 * Builds the hypermedia links for the metadata of one session, which lives one segment below the
 * session path. accept reads the URI context, the relations, the resource type and the
 * substitutions from the HypermediaGenerator, and adds SELF, UP and UPDATE links through
 * LinkGenerator when they are requested. The stored metadata's id fills the session segment. Link
 * building holds a class-wide lock, and failures are logged and rethrown as ServerError.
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
import it.calviria.aggregator.shared.model.SessionMetaData;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

/**
 * Hypermedia of the metadata of a Session
 * 
 * 
 */
public class SessionMetadataHypermediaVisitor implements IHypermediaVisitor {

	private static Logger log = Logger.getLogger(SessionMetadataHypermediaVisitor.class.getCanonicalName());
	private SessionMetaData entity;
	/**
	 * Static, so every instance of this class waits on the same lock in accept.
	 */
	private static volatile Object _lock = new Object();

	public SessionMetadataHypermediaVisitor(SessionMetaData entity) {
		this.entity = entity;
	}

	/**
	 * As in the other visitors, the generator's placeholder substitutions fill {user_id}.
	 */
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
		// The Hypermedia is created inside the lock and returned after the lock is released; each
		// call gets its own object.
		Hypermedia hm = null;
		synchronized (_lock) {
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			hm = new Hypermedia();
			try {
				// SELF points at the metadata itself, so id 5 gives
				// users/{user_id}/sessions/5/metadata with GET.
				if (relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setPathHierarchy(new String[] { "users", "{user_id}", "sessions", entity.getId() + "", "metadata" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

				// UP points at the owning session, users/{user_id}/sessions/5 for id 5, not at a
				// collection.
				if (relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UP).setMethod(Methods.GET).setPathHierarchy(new String[] { "users", "{user_id}", "sessions", entity.getId() + "" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

				// UPDATE here uses POST, on users/{user_id}/sessions/5/metadata/update for id 5. A
				// DELETE relation in the set produces no link.
				if (relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UPDATE).setMethod(Methods.POST).setPathHierarchy(new String[] { "users", "{user_id}", "sessions", entity.getId() + "", "metadata", "update" }).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());

			} catch (IllegalArgumentException e) {
				// Builder failures are logged and turned into ServerError with the cause kept.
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
	 * Returns the metadata given to the constructor.
	 */
	public SessionMetaData getEntity() {
		return entity;
	}
}
