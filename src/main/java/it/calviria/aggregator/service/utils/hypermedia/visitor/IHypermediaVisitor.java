/*
 * Contract for producing a Hypermedia result from a HypermediaGenerator's current state;
 * generateFor hands itself to accept, and failures surface as ClientError or ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.shared.model.Hypermedia;

public interface IHypermediaVisitor {

	/*
	 * interface method that allows to get an Hypermedia object
	 */
	public Hypermedia accept(HypermediaGenerator generator) throws ClientError, ServerError;
}
