/*
 * Builds the hypermedia block for one educational item nested under a clinical condition. The
 * educational comes from the constructor and the condition from setCondition. accept combines the
 * two into paths of the form conditions/V/educationals/ID, where V is the condition's value, and
 * adds SELF, UP, UPDATE and DELETE links for whichever of those relations the generator requests.
 * Each link also carries the generator's placeholder substitutions. Builder failures are logged
 * and rethrown as ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Educational;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionEducationalHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(ReminderHypermediaVisitor.class.getCanonicalName());
	/**
	 * Shared by all instances of this class, so their accept calls are serialised.
	 */
	private static volatile Object _lock = new Object();
	
	private Educational entity;
	/**
	 * Not set by the constructor. setCondition has to be called before accept; otherwise the first
	 * matched relation dereferences null and throws NullPointerException, which is not caught
	 * here.
	 */
	private ClinicalCondition condition;
	
	public ConditionEducationalHypermediaVisitor(Educational entity) {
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
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "educationals", "" + entity.getId()).build());
				if(relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UP).setMethod(Methods.GET).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "educationals").build());
				if(relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UPDATE).setMethod(Methods.PUT).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "educationals", "" + entity.getId(), "update").build());
				if(relations.contains(ERelations.DELETE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.DELETE).setMethod(Methods.DELETE).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "educationals", "" + entity.getId(), "delete").build());
			}
			catch (IllegalArgumentException e) {
				// Both builder exceptions end up as ServerError after a warning is logged.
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
	
	public Educational getEntity() {
		return entity;
	}

	public ClinicalCondition getCondition() {
		return condition;
	}

	public void setCondition(ClinicalCondition condition) {
		this.condition = condition;
	}
}
