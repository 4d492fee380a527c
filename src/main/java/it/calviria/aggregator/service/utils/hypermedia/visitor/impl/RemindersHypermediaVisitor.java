/*
 * Builds the hypermedia links for a list of reminders in the same way as the single-reminder
 * visitor, but only for SELF and UP. accept takes the URI context, the requested relations, the
 * resource type and the placeholder substitutions from the HypermediaGenerator and hands them to
 * LinkGenerator. The stored Reminders object is never read while building, so the paths depend
 * only on the generator. Builder failures are logged and rethrown as ServerError.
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
import it.calviria.aggregator.shared.model.Reminders;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

/**
 * Visito una lista di Reminder
 * 
 */
public class RemindersHypermediaVisitor implements IHypermediaVisitor {

	private static Logger log = Logger
			.getLogger(RemindersHypermediaVisitor.class.getCanonicalName());
	private Reminders entity;
	/**
	 * Static, so one lock is shared by every instance of this class and accept calls run one at a
	 * time.
	 */
	private static volatile Object _lock = new Object();

	public RemindersHypermediaVisitor(Reminders entity) {
		this.entity = entity;
	}

	/**
	 * SELF, when requested, points at the collection itself, users/{user_id}/reminders, and UP
	 * points one level higher, at users/{user_id}. Any other relation in the set is ignored, so
	 * the result holds zero, one or two links.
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
					hm.getLinks()
							.add(
									LinkGenerator
											.get()
											.setUriContext(uriInfo)
											.setResourceType(
													hypermediaGenerator
															.getResourceType()
															.toString())
											.setRelations(ERelations.SELF)
											.setMethod(Methods.GET)
											.setSubstitutions(
													hypermediaGenerator
															.getPlaceHolderSubstitutions())
											.setPathHierarchy(
													new String[] { "users",
															"{user_id}",
															"reminders" })
											.build());

				if (relations.contains(ERelations.UP))
					hm.getLinks()
							.add(
									LinkGenerator
											.get()
											.setUriContext(uriInfo)
											.setResourceType(
													hypermediaGenerator
															.getResourceType()
															.toString())
											.setRelations(ERelations.UP)
											.setMethod(Methods.GET)
											.setSubstitutions(
													hypermediaGenerator
															.getPlaceHolderSubstitutions())
											.setPathHierarchy(
													new String[] { "users",
															"{user_id}" })
											.build());

			} catch (IllegalArgumentException e) {
				// Builder failures are logged and turned into ServerError, with the original
				// exception kept as the cause.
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
	 * Returns the list given to the constructor; accept does not use it.
	 */
	public Reminders getEntity() {
		return entity;
	}

}
