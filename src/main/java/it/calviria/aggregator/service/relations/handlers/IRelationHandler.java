/*
 * Contract behind the relations resource: list relations, build one relation with its description,
 * or get the description of a Relation. getRelations declares only ServerError because it takes no
 * input that could be rejected.
 */
package it.calviria.aggregator.service.relations.handlers;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.inject.InjectableHandler;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Relation;

import java.util.List;

public interface IRelationHandler extends InjectableHandler {

	public List<Relation> getRelations() throws ServerError;
	public Relation getRelation(ERelations type) throws ClientError, ServerError;
	public String getDescription(Relation r) throws ClientError, ServerError;
}
