/*
 * Builds the hypermedia links for one reminder. accept reads the URI context, the requested
 * relations, the resource type and the placeholder substitutions from the given
 * HypermediaGenerator. For each of SELF, UP, UPDATE and DELETE found in the set, it has
 * LinkGenerator build one link and appends it to a new Hypermedia. The reminder passed to the
 * constructor supplies the id used in the item paths, and the whole build runs under a lock shared
 * by every instance of this class.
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
import it.calviria.aggregator.shared.model.Reminder;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

/**
 * Visito un Reminder
 * 
 */
public class ReminderHypermediaVisitor implements IHypermediaVisitor {

	/**
	 * Static, so every instance logs through it; it receives the message of the exception that
	 * stopped link building.
	 */
	private static Logger log = Logger
			.getLogger(ReminderHypermediaVisitor.class.getCanonicalName());
	private Reminder entity;
	/**
	 * Static, so one lock is shared by every ReminderHypermediaVisitor, and accept calls on
	 * different instances run one at a time; visitors of other classes hold their own lock.
	 */
	private static volatile Object _lock = new Object();

	public ReminderHypermediaVisitor(Reminder entity) {
		this.entity = entity;
	}

	/**
	 * Links are appended in the fixed order SELF, UP, UPDATE, DELETE, and any relation not in the
	 * set is skipped, so an empty set gives a Hypermedia with no links. The {user_id} segment
	 * stays a placeholder and is passed along with the generator's substitutions, while the
	 * reminder id is written straight into the path.
	 */
	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator)
			throws ClientError, ServerError {

		Hypermedia hm = null;
		// Reading the generator and building every link happen while holding the lock, so two
		// threads never build reminder links at the same time.
		synchronized (_lock) {
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			hm = new Hypermedia();

			try {

				// entity.getId() + "" puts the id into the path as text, so id 7 gives
				// users/{user_id}/reminders/7 with method GET.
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
															"reminders",
															entity.getId()
																	+ "" })
											.build());
				// UP drops the id segment and points at the collection, users/{user_id}/reminders.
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
															"{user_id}",
															"reminders" })
											.build());

				// TODO per i links da ritornare mi basta il campo, non la url

				if (relations.contains(ERelations.UPDATE))
					hm.getLinks()
							.add(
									LinkGenerator
											.get()
											.setUriContext(uriInfo)
											.setResourceType(
													hypermediaGenerator
															.getResourceType()
															.toString())
											.setRelations(ERelations.UPDATE)
											.setMethod(Methods.PUT)
											.setSubstitutions(
													hypermediaGenerator
															.getPlaceHolderSubstitutions())
											.setPathHierarchy(
													new String[] { "users",
															"{user_id}",
															"reminders",
															entity.getId()
																	+ "",
															"update" }).build());
				// DELETE, like UPDATE above it with PUT, adds an action segment after the id, so
				// id 7 gives users/{user_id}/reminders/7/delete.
				if (relations.contains(ERelations.DELETE))
					hm.getLinks()
							.add(
									LinkGenerator
											.get()
											.setUriContext(uriInfo)
											.setResourceType(
													hypermediaGenerator
															.getResourceType()
															.toString())
											.setRelations(ERelations.DELETE)
											.setMethod(Methods.DELETE)
											.setSubstitutions(
													hypermediaGenerator
															.getPlaceHolderSubstitutions())
											.setPathHierarchy(
													new String[] { "users",
															"{user_id}",
															"reminders",
															entity.getId()
																	+ "",
															"delete" }).build());

			} catch (IllegalArgumentException e) {
				// Any failure from the builder is logged and rethrown as ServerError with the
				// original as its cause, and no partly built Hypermedia is returned.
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
	 * Returns the reminder given to the constructor.
	 */
	public Reminder getEntity() {
		return entity;
	}

}
