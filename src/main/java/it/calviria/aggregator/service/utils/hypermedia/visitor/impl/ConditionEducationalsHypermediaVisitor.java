/*
 * Builds the hypermedia block for the collection of educationals under one clinical condition.
 * When requested, it adds a SELF link to conditions/V/educationals and an UP link to conditions/V,
 * where V is the condition's value. The condition is supplied through setCondition, and the
 * Educationals entity is held only for getEntity. The resource type comes from
 * getResourceType().getType(), and no placeholder substitutions are set.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Educationals;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionEducationalsHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(ConditionGoalsHypermediaVisitor.class.getCanonicalName());
	/**
	 * One lock per class, shared by every instance, so concurrent accept calls on these visitors
	 * do not overlap.
	 */
	private static volatile Object _lock = new Object();
	
	private Educationals entity;
	/**
	 * Has to be set before accept whenever SELF or UP is requested; otherwise condition.getValue()
	 * throws NullPointerException, which lies outside the caught exception types.
	 */
	private ClinicalCondition condition;
	
	public ConditionEducationalsHypermediaVisitor(Educationals entity) {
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
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setRelations(ERelations.SELF).setResourceType(hypermediaGenerator.getResourceType().getType()).setMethod(Methods.GET).setPathHierarchy("conditions", condition.getValue(), "educationals").build());
				if(relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setRelations(ERelations.UP).setResourceType(hypermediaGenerator.getResourceType().getType()).setMethod(Methods.GET).setPathHierarchy("conditions", condition.getValue()).build());
			}
			catch (IllegalArgumentException e) {
				// IllegalArgumentException and MalformedURLException from the builder are logged
				// and wrapped in ServerError.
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
	
	public Educationals getEntity() {
		return entity;
	}

	public ClinicalCondition getCondition() {
		return condition;
	}

	public void setCondition(ClinicalCondition condition) {
		this.condition = condition;
	}
}
