/*
 * Builds the SELF and UP links for a list of reports, following the same steps as the other
 * visitors. accept passes the generator's URI context, resource type and substitutions to
 * LinkGenerator for each relation present. The stored Reports object is not read while building.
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
import it.calviria.aggregator.shared.model.Reports;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

/**
 * Visito una lista di Report
 * 
 */
public class ReportsHypermediaVisitor implements IHypermediaVisitor {

	private static Logger log = Logger
			.getLogger(ReportsHypermediaVisitor.class.getCanonicalName());
	private Reports entity;
	/**
	 * Static, so one lock serves every instance of this class.
	 */
	private static volatile Object _lock = new Object();

	public ReportsHypermediaVisitor(Reports entity) {
		this.entity = entity;
	}

	@Override
	public Hypermedia accept(HypermediaGenerator hypermediaGenerator)
			throws ClientError, ServerError {

		Hypermedia hm = null;
		synchronized (_lock) {
			UriInfo uriInfo = hypermediaGenerator.getUriContext();
			Set<ERelations> relations = hypermediaGenerator.getRelations();
			hm = new Hypermedia();

			try {

				// SELF points at the collection, users/{user_id}/reports, with GET.
				if (relations.contains(ERelations.SELF))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.SELF).setMethod(Methods.GET).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy(new String[] { "users", "{user_id}", "reports" }).build());
				
				// UP points at users/{user_id}; relations other than SELF and UP are never turned
				// into links here.
				if (relations.contains(ERelations.UP))
					hm.getLinks().add(LinkGenerator.get().setUriContext(uriInfo).setResourceType(hypermediaGenerator.getResourceType().toString()).setRelations(ERelations.UP).setMethod(Methods.GET).setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions()).setPathHierarchy(new String[] { "users", "{user_id}" }).build());

			} catch (IllegalArgumentException e) {
				// Builder errors are logged and rethrown as ServerError, keeping the cause.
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
	 * Returns the list given to the constructor; link building does not use it.
	 */
	public Reports getEntity() {
		return entity;
	}

}
