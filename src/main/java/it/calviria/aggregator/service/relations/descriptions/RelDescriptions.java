/*
 * Looks up the text of a relation by checking it against every ERelations value and, on a match,
 * reading it from a newly built Description table. A null relation raises ClientError. A relation
 * with no text, null or empty, raises Jersey's unchecked NotFoundException instead of returning
 * null.
 */
package it.calviria.aggregator.service.relations.descriptions;

import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.shared.model.ERelations;

/**
 * 
 * <p>A static methods' set from which one can retrieve the description of a given relation if it exists.</p>
 *
 */
public class RelDescriptions {
	
	private final static ERelations[] rels = ERelations.values();
	
	public static String getDescription(ERelations rel) throws ClientError, NotFoundException  {
		
		if(rel == null) {
			throw new ClientError("the given relation is null or invalid. Please review the content of your request");
		}
		
		String description = null;
		
		for(ERelations match : rels) {
			
			if(match.equals(rel)) {
				description = new Description().getDescription(rel);
			}
		}
		
		if(description == null || "".equals(description)) {
			throw new NotFoundException("the given relation is not supported by this system (or this system needs an upgrade)");
		}
	
		return description;
	}
}
