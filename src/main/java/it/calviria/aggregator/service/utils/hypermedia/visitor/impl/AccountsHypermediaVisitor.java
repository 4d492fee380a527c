/*
 * Builds the hypermedia block for a user's accounts resource. accept reads the URI context, the
 * requested relations, the resource type and the placeholder substitutions from the
 * HypermediaGenerator. For each supported relation in that set it adds one link through the
 * LinkGenerator builder chain. Paths use fixed segments plus a literal {user_id} placeholder, and
 * the substitutions are passed along with them. Builder failures are logged and rethrown as
 * ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class AccountsHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(AccountsHypermediaVisitor.class.getCanonicalName());
	/**
	 * Static, so one lock is shared by every instance of this class, and concurrent accept calls
	 * on different visitors of this type run one at a time.
	 */
	private static volatile Object _lock = new Object();
	
	private AccountsData entity;
	
	public AccountsHypermediaVisitor(AccountsData entity) {
		this.entity = entity;
	}
	
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
		Hypermedia hm;
		synchronized(_lock) {
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			hm = new Hypermedia();
			try {
				// Links are appended in the order SELF, UP, UPDATE, and only for relations in the
				// set; an empty set adds no links. For example, {SELF, UPDATE} gives GET
				// users/{user_id}/accounts and PUT users/{user_id}/accounts/update.
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setPathHierarchy("users", "{user_id}", "accounts").setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());
				if(relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UP).setMethod(Methods.GET).setPathHierarchy("users", "{user_id}").setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());
				if(relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UPDATE).setMethod(Methods.PUT).setPathHierarchy("users", "{user_id}", "accounts", "update").setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).build());
			}
			catch (IllegalArgumentException e) {
				// Either builder failure is logged and wrapped in ServerError, so no partly built
				// Hypermedia is returned.
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
		}
		return hm;
	}
	
	public AccountsData getEntity() {
		return entity;
	}

}
