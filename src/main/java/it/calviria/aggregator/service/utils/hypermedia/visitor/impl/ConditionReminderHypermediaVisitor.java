/*
 * Builds the hypermedia links for a single reminder that belongs to a clinical condition. These
 * are a GET link to the reminder itself, a GET link to the condition's reminder list, and PUT and
 * DELETE links for changing or removing it. The reminder comes in through the constructor and
 * supplies the id segment; the condition, set afterwards with setCondition, supplies the segment
 * after "conditions". accept takes the URI context, requested relations, resource type and
 * placeholder substitutions from the HypermediaGenerator and emits a link only for each relation
 * present in that set.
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
import it.calviria.aggregator.shared.model.Reminder;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionReminderHypermediaVisitor 
	implements IHypermediaVisitor {
	
	private static Logger log = Logger.getLogger(ReminderHypermediaVisitor.class.getCanonicalName());
	
	/**
	 * One static monitor for the whole class, so accept calls on any two reminder-under-condition
	 * visitors never overlap.
	 */
	private static volatile Object _lock = new Object();
	
	private Reminder entity;
    /**
     * Must be set before accept is called. Every branch calls condition.getValue(), and a null
     * here throws a NullPointerException that escapes the catch clauses.
     */
    private ClinicalCondition condition;
	
	public ConditionReminderHypermediaVisitor(Reminder entity) {
		super();
		this.entity = entity;
	}

	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator) 
			throws ClientError, ServerError {
		synchronized (_lock) {
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			Hypermedia hm = new Hypermedia();
			try {
				// Worked example: condition value "c" and reminder id 7 give the segments
				// conditions, c, reminders, 7. UPDATE and DELETE append "update" or "delete" to
				// those same four segments, and UP drops the id.
				if (relations.contains(ERelations.SELF)) {
					// Unlike the collection visitors, each link here takes the resource type's
					// toString() rather than getType() and passes the generator's placeholder
					// substitutions to the builder.
					hm.getLinks().add(
							LinkGenerator.get()
								.setUriContext(uriInfo)
								.setResourceType(hypermediaGenerator.getResourceType().toString())
								.setRelations(ERelations.SELF)
								.setMethod(Methods.GET)
								.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
								.setPathHierarchy(new String[] {"conditions", condition.getValue(), "reminders", String.valueOf(entity.getId())})
								.build());	
				}
				if (relations.contains(ERelations.UP)) {
					hm.getLinks().add(
							LinkGenerator.get()
								.setUriContext(uriInfo)
								.setResourceType(hypermediaGenerator.getResourceType().toString())
								.setRelations(ERelations.UP)
								.setMethod(Methods.GET)
								.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
								.setPathHierarchy(new String[] {"conditions", condition.getValue(), "reminders"})
								.build());	
				}
				// The update link uses PUT and the delete link uses DELETE, while SELF and UP stay
				// GET. Links are added in the order SELF, UP, UPDATE, DELETE, skipping any
				// relation that was not requested.
				if (relations.contains(ERelations.UPDATE)) {
					hm.getLinks().add(
							LinkGenerator.get()
								.setUriContext(uriInfo)
								.setResourceType(hypermediaGenerator.getResourceType().toString())
								.setRelations(ERelations.UPDATE)
								.setMethod(Methods.PUT)
								.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
								.setPathHierarchy(new String[] {"conditions", condition.getValue(), "reminders", String.valueOf(entity.getId()), "update"})
								.build());	
				}
				if (relations.contains(ERelations.DELETE)) {
					hm.getLinks().add(
							LinkGenerator.get()
								.setUriContext(uriInfo)
								.setResourceType(hypermediaGenerator.getResourceType().toString())
								.setRelations(ERelations.DELETE)
								.setMethod(Methods.DELETE)
								.setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
								.setPathHierarchy(new String[] {"conditions", condition.getValue(), "reminders", String.valueOf(entity.getId()), "delete"})
								.build());	
				}
			} catch (IllegalArgumentException e) {
				// A failure in any of the four builds aborts the whole method. The exception is
				// logged at warning level and rethrown as ServerError, so links already added are
				// discarded with hm.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			// An empty relation set reaches here with no links added.
			return hm;
		}
	}

	public Reminder getEntity() {
		return entity;
	}

	public ClinicalCondition getCondition() {
		return condition;
	}

	public void setCondition(ClinicalCondition condition) {
		this.condition = condition;
	}
}
