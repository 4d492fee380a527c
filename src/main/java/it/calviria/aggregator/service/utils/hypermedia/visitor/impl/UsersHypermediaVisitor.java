/*
 * Builds hypermedia links for the users collection when a HypermediaGenerator visits it through
 * accept. Only SELF and ADD are recognized among the generator's requested relations. Each one
 * present becomes a LinkGenerator link on the generator's URI context and resource type. Both
 * paths are fixed, so no id or placeholder substitutions are involved.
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
import it.calviria.aggregator.shared.model.Users;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class UsersHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(UsersHypermediaVisitor.class.getCanonicalName());
	/**
	 * Shared by all instances of this class through the static field, so accept calls on
	 * collection visitors are serialized with one another.
	 */
	private static volatile Object _lock = new Object();

	private Users entity;
	
	public UsersHypermediaVisitor(Users entity) {
		this.entity = entity;
	}

	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
		synchronized(_lock){
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			Hypermedia hm = new Hypermedia();
			try {
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.SELF)
						.setMethod(Methods.GET)
						.setPathHierarchy(new String[]{"users"})
					 	.build());
				// ADD is a POST to users/new, emitted after SELF when both are requested. An empty
				// relation set yields no links.
				if(relations.contains(ERelations.ADD))
					hm.getLinks().add(LinkGenerator.get()
						.setUriContext(uriInfo)
						.setResourceType(hypermediaGenerator.getResourceType().toString())
						.setRelations(ERelations.ADD)
						.setMethod(Methods.POST)
						.setPathHierarchy(new String[]{"users", "new"})
					 	.build());
			} catch (IllegalArgumentException e) {
				// A failure in either build is logged and turned into ServerError, so no partial
				// link list is returned.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			return hm;
		}
	}

	public Users getEntity() {
		return entity;
	}

}
