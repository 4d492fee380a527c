/*
 * Builds hypermedia links for a user's settings resource when a HypermediaGenerator visits it
 * through accept. The relations requested by the generator are checked one at a time. Each of
 * SELF, UP and UPDATE that is present becomes one LinkGenerator link, built on the generator's URI
 * context and resource type. Other relations produce nothing.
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
import it.calviria.aggregator.shared.model.SettingsData;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class SettingsHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(SettingsHypermediaVisitor.class.getCanonicalName());
	/**
	 * Static lock shared by all instances of this class, so their accept calls are serialized;
	 * other visitor classes hold separate locks and do not block these.
	 */
	private static volatile Object _lock = new Object();
	
	private SettingsData entity;
	
	public SettingsHypermediaVisitor(SettingsData entity) {
		this.entity = entity;
	}
	
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
		synchronized(_lock){
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			Hypermedia hm = new Hypermedia();
			try {
				// All three links keep {user_id} as a literal path segment, and the generator's
				// placeholder substitutions go to the builder with it.
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get()
							.setUriContext(uriInfo)
							.setResourceType(hypermediaGenerator.getResourceType().toString())
							.setRelations(ERelations.SELF)
							.setMethod(Methods.GET)
							.setPathHierarchy(new String[]{"users", "{user_id}", "settings"})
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
				// UPDATE is the only PUT here, at users/{user_id}/settings/update. A request
				// holding all three relations therefore yields GET self, then GET parent, then PUT
				// update, in that order.
				if(relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get()
							.setUriContext(uriInfo)
							.setResourceType(hypermediaGenerator.getResourceType().toString())
							.setRelations(ERelations.UPDATE)
							.setMethod(Methods.PUT)
							.setPathHierarchy(new String[]{"users", "{user_id}", "settings", "update"})
							.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
						 	.build());
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException or MalformedURLException from any link aborts the
				// call: it is logged and rethrown as ServerError, and links already built are
				// discarded with hm.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			return hm;
		}
	}

	public SettingsData getEntity() {
		return entity;
	}

}
