/*
 * Adds the self, up and describedby links to the given hypermedia generator and returns that same
 * generator; the relation argument is never read.
 */
package it.calviria.aggregator.service.relations.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Relation;

public class RelationHATEOAS {
		
	public static HypermediaGenerator apply(HypermediaGenerator generator, Relation rel) {
		generator
		.add(ERelations.SELF)
		.add(ERelations.UP)
		.add(ERelations.DESCRIBEDBY);
		return generator;
	}
	
	
}
