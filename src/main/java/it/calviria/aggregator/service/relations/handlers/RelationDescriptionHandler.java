/*
 * Adapts the static RelDescriptions lookup to the injectable description-handler contract.
 */
package it.calviria.aggregator.service.relations.handlers;

import it.calviria.aggregator.service.relations.descriptions.RelDescriptions;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.shared.model.ERelations;

public class RelationDescriptionHandler implements IRelationDescriptionHandler {

	@Override
	public String getDescription(ERelations relation) throws ClientError,
			ServerError {
		
		try {
			return RelDescriptions.getDescription(relation);
		
		} catch (ClientError ce) {
			throw ce;
			
		} catch (Throwable t) {
			throw new ServerError(t.getMessage());
		}
	}

}
