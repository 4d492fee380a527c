/*
 * Builds the hypermedia links for one report in the same way as the reminder visitor, with reports
 * in place of reminders in every path. accept pulls the URI context, the relations, the resource
 * type and the placeholder substitutions from the HypermediaGenerator. For each of SELF, UP,
 * UPDATE and DELETE present, it has LinkGenerator build one link into a new Hypermedia, using the
 * stored report's id for the item paths. The build runs under a class-wide lock.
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
import it.calviria.aggregator.shared.model.Report;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

/**
 * Visito un Report
 * 
 */
public class ReportHypermediaVisitor implements IHypermediaVisitor {

	/**
	 * Static, so every instance shares one logger; it records the message of any exception that
	 * stops link building.
	 */
	private static Logger log = Logger
			.getLogger(ReportHypermediaVisitor.class.getCanonicalName());
	private Report entity;
	/**
	 * Static, so every ReportHypermediaVisitor serializes its accept calls on this one object.
	 */
	private static volatile Object _lock = new Object();

	public ReportHypermediaVisitor(Report entity) {
		this.entity = entity;
	}

	/**
	 * Links are added in the order SELF, UP, UPDATE, DELETE, each only if its relation is in the
	 * set, and an empty set gives no links. Report id 3 yields users/{user_id}/reports/3 for SELF
	 * (GET), and {user_id} is left for the generator's substitutions.
	 */
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator)
			throws ClientError, ServerError {

		Hypermedia hm = null;
		synchronized (_lock) {
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			hm = new Hypermedia();

			try {

				if (relations.contains(ERelations.SELF))
					hm.getLinks().add(
							LinkGenerator
									.get()
									.setUriContext(uriInfo)
									.setResourceType(
											hypermediaGenerator.getResourceType()
													.toString())
									.setRelations(ERelations.SELF)
									.setMethod(Methods.GET)
									.setSubstitutions(
											hypermediaGenerator
													.getPlaceHolderSubstitutions())
									.setPathHierarchy(
											new String[] { "users", "{user_id}",
													"reports", entity.getId() + "" })
									.build());
				// UP leaves out the id and points at users/{user_id}/reports with GET.
				if (relations.contains(ERelations.UP))
					hm.getLinks().add(
							LinkGenerator
									.get()
									.setUriContext(uriInfo)
									.setResourceType(
											hypermediaGenerator.getResourceType()
													.toString())
									.setRelations(ERelations.UP)
									.setMethod(Methods.GET)
									.setSubstitutions(
											hypermediaGenerator
													.getPlaceHolderSubstitutions())
									.setPathHierarchy(
											new String[] { "users", "{user_id}",
													"reports" }).build());

				// TODO per i links da ritornare mi basta il campo, non la url

				if (relations.contains(ERelations.UPDATE))
					hm.getLinks().add(
							LinkGenerator
									.get()
									.setUriContext(uriInfo)
									.setResourceType(
											hypermediaGenerator.getResourceType()
													.toString())
									.setRelations(ERelations.UPDATE)
									.setMethod(Methods.PUT)
									.setSubstitutions(
											hypermediaGenerator.getPlaceHolderSubstitutions())
									.setPathHierarchy(
											new String[] { "users", "{user_id}",
													"reports", entity.getId() + "", "update" })
											
									.build());
				// DELETE appends "delete" after the id, as UPDATE appends "update" with PUT, so id
				// 3 gives users/{user_id}/reports/3/delete.
				if (relations.contains(ERelations.DELETE))
					hm.getLinks().add(
							LinkGenerator
									.get()
									.setUriContext(uriInfo)
									.setResourceType(
											hypermediaGenerator.getResourceType()
													.toString())
									.setRelations(ERelations.DELETE)
									.setMethod(Methods.DELETE)
									.setSubstitutions(
											hypermediaGenerator.getPlaceHolderSubstitutions())
									.setPathHierarchy(
											new String[] { "users", "{user_id}",
													"reports", entity.getId() + "", "delete" })
											
									.build());

			} catch (IllegalArgumentException e) {
				// Failures while building are logged and rethrown as ServerError with the cause
				// attached, and the partly filled Hypermedia is dropped.
				log.warning(e.getMessage());
				throw new ServerError(e);
			} catch (MalformedURLException e) {
				log.warning(e.getMessage());
				throw new ServerError(e);
			}
		}
		return hm;
	}

	/**
	 * Returns the report given to the constructor.
	 */
	public Report getEntity() {
		return entity;
	}
}
