/*
 * Builds the hypermedia block for a single clinical condition, where every link path starts with
 * "conditions" followed by the value from entity.getValue(). accept checks the generator's
 * relation set against ten relations. For each one present, it adds a link through the
 * LinkGenerator chain: one for the condition itself, then, for goals, reminders, symptoms,
 * educationals and workouts, a GET listing link and a POST link ending in "new". No placeholder
 * substitutions are passed, because the path already holds the concrete value. Builder failures
 * are logged and rethrown as ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ClinicalConditionHypermediaVisitor implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(ClinicalConditionHypermediaVisitor.class.getCanonicalName());
	/**
	 * Static, so every instance of this class shares the one lock and their accept calls do not
	 * overlap.
	 */
	private static volatile Object _lock = new Object();
	
	/**
	 * Must be non-null when accept matches any relation, because every path calls
	 * entity.getValue(); a NullPointerException there is not caught by the blocks below.
	 */
	private ClinicalCondition entity;
	
	public ClinicalConditionHypermediaVisitor(ClinicalCondition entity) {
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
				// Checks run in a fixed order, so SELF comes first and each GET listing link is
				// followed by its POST creation link; relations not checked here are ignored.
				if(relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setPathHierarchy("conditions", entity.getValue()).build());
				// Example: if getValue() returns "c1" and the set holds GOALS and ADD_GOALS, this
				// adds GET conditions/c1/goals and the next check adds POST
				// conditions/c1/goals/new.
				if(relations.contains(ERelations.GOALS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.GOALS).setMethod(Methods.GET).setPathHierarchy("conditions", entity.getValue(), "goals").build());
				if(relations.contains(ERelations.ADD_GOALS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.ADD_GOALS).setMethod(Methods.POST).setPathHierarchy("conditions", entity.getValue(), "goals", "new").build());
				if(relations.contains(ERelations.REMINDERS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.REMINDERS).setMethod(Methods.GET).setPathHierarchy("conditions", entity.getValue(), "reminders").build());
				if(relations.contains(ERelations.ADD_REMINDERS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.ADD_REMINDERS).setMethod(Methods.POST).setPathHierarchy("conditions", entity.getValue(), "reminders", "new").build());
				if(relations.contains(ERelations.SYMPTOMS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SYMPTOMS).setMethod(Methods.GET).setPathHierarchy("conditions", entity.getValue(), "symptoms").build());
				if(relations.contains(ERelations.ADD_SYMPTOMS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.ADD_SYMPTOMS).setMethod(Methods.POST).setPathHierarchy("conditions", entity.getValue(), "symptoms", "new").build());
				if(relations.contains(ERelations.EDUCATIONALS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.EDUCATIONALS).setMethod(Methods.GET).setPathHierarchy("conditions", entity.getValue(), "educationals").build());
				if(relations.contains(ERelations.ADD_EDUCATIONALS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.ADD_EDUCATIONALS).setMethod(Methods.POST).setPathHierarchy("conditions", entity.getValue(), "educationals", "new").build());
				if(relations.contains(ERelations.WORKOUTS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.WORKOUTS).setMethod(Methods.GET).setPathHierarchy("conditions", entity.getValue(), "workouts").build());
				if(relations.contains(ERelations.ADD_WORKOUTS))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.ADD_WORKOUTS).setMethod(Methods.POST).setPathHierarchy("conditions", entity.getValue(), "workouts", "new").build());
			}
			catch (IllegalArgumentException e) {
				// IllegalArgumentException and MalformedURLException from the builder are both
				// logged as warnings and wrapped in ServerError.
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
	
	/**
	 * Returns the condition given to the constructor, the same object whose value forms every link
	 * path.
	 */
	public ClinicalCondition getEntity() {
		return entity;
	}
}
