/*
 * Contract for getting the description text of an ERelations value. Bad input is reported as
 * ClientError and internal failures as ServerError.
 */
package it.calviria.aggregator.service.relations.handlers;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.inject.InjectableHandler;
import it.calviria.aggregator.shared.model.ERelations;

public interface IRelationDescriptionHandler extends InjectableHandler {

	String getDescription(ERelations relation) throws ClientError, ServerError;
}
