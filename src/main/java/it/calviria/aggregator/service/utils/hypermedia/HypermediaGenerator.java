package it.calviria.aggregator.service.utils.hypermedia;

import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

/**
 * Collects the relations, URI context, media type and placeholder substitutions that a visitor
 * reads back through the getters to build one Hypermedia object; the setters return this so calls
 * can be chained.
 */
public class HypermediaGenerator {

	/* private attributes */
	private Set<ERelations> toBeBuilt;
	private UriInfo context;
	private MediaType resourceType;
	private Map<String, String> substitutions;

	/*
	 * public constructor method
	 */
	public HypermediaGenerator() {
		// initialize Set
		toBeBuilt = new HashSet<ERelations>();
		// initialize substitution map
		substitutions = new HashMap<String, String>();
	}

	/*
	 * public method that allows to get an Hypermedia object for a previously set
	 * indexed collection of Relation objects
	 */
	public Hypermedia generateFor(IHypermediaVisitor visitor) throws Throwable {
		// accept visitor pattern
		return visitor.accept(this);
	}

	/*
	 * public method that allows to add a single ERelations object to the set
	 */
	public HypermediaGenerator add(ERelations relation) {
		// A HashSet keeps each relation once, so adding the same relation twice still yields one
		// entry, and iteration order is not the order of insertion.
		toBeBuilt.add(relation);
		return this;
	}

	/*
	 * public method that allows to get all relations
	 */
	public Set<ERelations> getRelations() {
		// Callers get a read-only view of the live set: relations added later still show up in it,
		// but it can't be changed through it.
		return Collections.unmodifiableSet(toBeBuilt);
	}

	/*
	 * public method that allows to set UriContext
	 */
	public HypermediaGenerator setUriContext(UriInfo context) {
		this.context = context;
		return this;
	}

	/*
	 * public method that allows to get UriContext
	 */
	public UriInfo getUriContext() {
		return context;
	}

	/*
	 * public method that allows to get resourceType
	 */
	public MediaType getResourceType() {
		return resourceType;
	}

	/*
	 * public method that allows to set resourceType
	 */
	public HypermediaGenerator setResourceType(MediaType resourceType) {
		this.resourceType = resourceType;
		return this;
	}

	/*
	 * public method that allows to set a substitution
	 */
	public HypermediaGenerator addPlaceHolderSubstitute(String placeHolder, String realValue) {
		// add params to the substitution map
		substitutions.put(placeHolder, realValue);
		// return this
		return this;
	}

	/*
	 * public method that allows to get all placeHolders substitutions
	 */
	public Map<String,String> getPlaceHolderSubstitutions() {
		// Read-only view of the live map; a later put with the same placeholder replaces the
		// earlier value.
		return Collections.unmodifiableMap(substitutions);
	}
}
