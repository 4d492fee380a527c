/*
 * Builds the hypermedia links for a user's sessions collection when a HypermediaGenerator visits
 * it through accept. The generator supplies the URI context, the requested relations, the resource
 * type and the placeholder substitutions. Each supported relation found in the set becomes one
 * link built by LinkGenerator. Only SELF and UP are handled; any other relation is ignored.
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
import it.calviria.aggregator.shared.model.Sessions;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class SessionsHypermediaVisitor implements IHypermediaVisitor {
	
	/**
	 * Static, so every instance of this class shares one monitor: concurrent accept calls on
	 * different sessions visitors run one at a time, while other visitor classes use their own
	 * locks.
	 */
	private static volatile Object _lock = new Object();
	private static Logger log = Logger.getLogger(SessionsHypermediaVisitor.class.getCanonicalName());
	
	private Sessions entity;

	public SessionsHypermediaVisitor(Sessions sessions) {
		this.entity = sessions;
	}
	
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
		synchronized(_lock){
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			Hypermedia hm = new Hypermedia();
			try {
				// Links are added in this fixed order, whatever the set's iteration order, and an
				// empty relation set returns a Hypermedia with no links. The path keeps a literal
				// {user_id} segment, and the generator's placeholder substitutions are passed to
				// the builder alongside it.
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.SELF)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", "{user_id}", "sessions"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
				if(relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.UP)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users", "{user_id}"})
						.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
					 	.build());
			} catch (IllegalArgumentException e) {
				// A builder failure is logged as a warning and wrapped in ServerError, and hm is
				// dropped, so the caller never receives a partial result.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			return hm;
		}
	}

	public Sessions getEntity() {
		return entity;
	}

}
