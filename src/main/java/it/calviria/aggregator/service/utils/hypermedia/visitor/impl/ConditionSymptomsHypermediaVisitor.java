/*
 * Builds the hypermedia links for the symptoms collection of one clinical condition. A Symptoms
 * value is passed to the constructor, and the condition must be set through setCondition before a
 * HypermediaGenerator calls accept. accept takes the URI context, requested relations and resource
 * type from the generator and adds a GET link for SELF and for UP when each is requested. Problems
 * building a link are logged and rethrown as ServerError.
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
import it.calviria.aggregator.shared.model.Symptoms;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionSymptomsHypermediaVisitor 
	implements IHypermediaVisitor {

	private static Logger log = Logger.getLogger(ConditionGoalsHypermediaVisitor.class.getCanonicalName());
	
	/**
	 * Static, hence one lock for all symptom-collection visitors, and concurrent accept calls on
	 * them proceed one at a time.
	 */
	private static volatile Object _lock = new Object();
	
	private Symptoms entity;
    /**
     * Supplies the segment after "conditions" and must be non-null when accept runs. Otherwise the
     * first requested link throws a NullPointerException that escapes the catch clauses.
     */
    private ClinicalCondition condition;
	
	public ConditionSymptomsHypermediaVisitor(Symptoms entity) {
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
				if (relations.contains(ERelations.SELF)) {
					hm.getLinks().add(
							LinkGenerator.get()
								.setUriContext(uriInfo)
								.setRelations(ERelations.SELF)
								.setResourceType(hypermediaGenerator.getResourceType().getType())
								.setMethod(Methods.GET)
								.setPathHierarchy(new String[] {"conditions", condition.getValue(), "symptoms"})
								.build());	
				}
				// With condition value "c", SELF has the segments conditions, c, symptoms, and UP
				// goes one level up to conditions, c.
				if (relations.contains(ERelations.UP)) {
					hm.getLinks().add(
							LinkGenerator.get()
								.setUriContext(uriInfo)
								.setRelations(ERelations.UP)
								.setResourceType(hypermediaGenerator.getResourceType().getType())
								.setMethod(Methods.GET)
								.setPathHierarchy(new String[] {"conditions", condition.getValue()})
								.build());	
				}
			} catch (IllegalArgumentException e) {
				// Either builder exception is logged as a warning and wrapped in ServerError, so
				// callers see a single error type and no partial links.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
			// Holds no links when neither SELF nor UP was requested.
			return hm;
		}
	}

	public Symptoms getEntity() {
		return entity;
	}

	public ClinicalCondition getCondition() {
		return condition;
	}

	public void setCondition(ClinicalCondition condition) {
		this.condition = condition;
	}
}
