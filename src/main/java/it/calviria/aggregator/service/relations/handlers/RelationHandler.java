/*
 * Builds Relation objects directly from the ERelations enum, with no storage behind them.
 * getRelations returns bare relations. getRelation and getDescription read the text from
 * RelDescriptions and turn a null or empty result into a ServerError.
 */
package it.calviria.aggregator.service.relations.handlers;

import it.calviria.aggregator.service.relations.descriptions.RelDescriptions;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Relation;

import java.util.ArrayList;
import java.util.List;

public class RelationHandler implements IRelationHandler {

	@Override
	public List<Relation> getRelations() throws ServerError {
		
		List<Relation> relations = new ArrayList<Relation>();
		
		// The list has one entry per enum constant, and each entry carries only its type, with no
		// description.
		for(ERelations type : ERelations.values()) {
			
			Relation rel = new Relation();
			rel.setType(type);
			relations.add(rel);
		}
		
		return relations;
	}

	@Override
	public Relation getRelation(ERelations type) throws ClientError,
			ServerError {
		
		if(type == null) {
			throw new ClientError("no relation type specified");
		}
		
		Relation r = new Relation();
		r.setType(type);
		
		// An unchecked NotFoundException from RelDescriptions, raised for a relation without text,
		// passes out of this method unchanged rather than as a ServerError.
		String description = RelDescriptions.getDescription(r.getType());
		
		if(description == null || "".equals(description)) {
			throw new ServerError("an error occurred while retrieving the description of the "+r.getType().name()+" relation");
		}
		
		r.setDescription(description);
		
		return r;
	}
	
	@Override
	public String getDescription(Relation r) throws ClientError, ServerError  {
		
		if(r == null) {
			throw new ClientError("no relation specified");
		}
		
		if(r.getType() == null) {
			throw new ClientError("no relation type specified");
		}
		
		// A null type never reaches RelDescriptions, because the check above already rejects it
		// with its own ClientError message.
		String description = RelDescriptions.getDescription(r.getType());
		
		if(description == null || "".equals(description)) {
			throw new ServerError("an error occurred while retrieving the description of the "+r.getType().name()+" relation");
		}
		
		return description;
	}
}
