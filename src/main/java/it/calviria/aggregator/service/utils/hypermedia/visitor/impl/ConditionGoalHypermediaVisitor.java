/*
 * Builds the hypermedia block for one goal nested under a clinical condition. Paths take the form
 * conditions/V/goals/ID, where V is the condition's value; the goal is set in the constructor and
 * the condition later through setCondition. For each of SELF, UP, UPDATE and DELETE found in the
 * generator's relation set, accept adds one link carrying the generator's placeholder
 * substitutions. Builder failures are logged and rethrown as ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionGoalHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(ReminderHypermediaVisitor.class.getCanonicalName());
	/**
	 * Static, so the lock is shared by every instance of this class and their accept calls run one
	 * at a time.
	 */
	private static volatile Object _lock = new Object();
	
	private Goal entity;
	/**
	 * Must be set through setCondition before accept. If it is still null when any of the four
	 * relations is requested, condition.getValue() throws NullPointerException, which the catch
	 * blocks do not handle.
	 */
	private ClinicalCondition condition;
	
	public ConditionGoalHypermediaVisitor(Goal entity) {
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
				// For a goal with id 12, SELF is GET conditions/V/goals/12 and UP is GET on the
				// goals list without the id. UPDATE is PUT on conditions/V/goals/12/update, and
				// DELETE uses the DELETE method on conditions/V/goals/12/delete.
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "goals", "" + entity.getId()).build());
				if(relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UP).setMethod(Methods.GET).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "goals").build());
				if(relations.contains(ERelations.UPDATE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UPDATE).setMethod(Methods.PUT).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "goals", "" + entity.getId(), "update").build());
				if(relations.contains(ERelations.DELETE))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.DELETE).setMethod(Methods.DELETE).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy("conditions", condition.getValue(), "goals", "" + entity.getId(), "delete").build());
			}
			catch (IllegalArgumentException e) {
				// Either builder failure is logged as a warning and rethrown wrapped in
				// ServerError.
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
	
	public Goal getEntity() {
		return entity;
	}

	public ClinicalCondition getCondition() {
		return condition;
	}

	public void setCondition(ClinicalCondition condition) {
		this.condition = condition;
	}
}
