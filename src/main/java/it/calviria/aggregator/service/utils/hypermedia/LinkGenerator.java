package it.calviria.aggregator.service.utils.hypermedia;

import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Link;
import it.calviria.aggregator.shared.model.Methods;
import it.calviria.aggregator.shared.model.Parameter;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.ws.rs.core.UriInfo;

/**
 * Builder for a single Link: either from an absolute reference URL, or from the request's base URI
 * plus a path hierarchy.
 */
public class LinkGenerator {

	/* threads synchronization */
	private static volatile Object _lock = new Object();

	/* private attributes */
	private ERelations rel;
	private String reference;
	private Methods method;
	private String resourceType;
	private UriInfo context;
	private String[] hierarchy;
	private List<Parameter> params;
	private Map<String, String> substitutions;
	
	/*
	 * constructor private method
	 */
	private LinkGenerator() {
		
	}
	
	/*
	 * get method
	 */
	public static LinkGenerator get() {
		// Each call returns a fresh instance, so no builder state is shared between callers.
		synchronized (_lock) {
			return new LinkGenerator();
		}
	}
	
	/*
	 * public method that allows to set "rel" field
	 */
	public LinkGenerator setRelations(ERelations rel) {
		this.rel = rel;
		return this;
	}
	
	/*
	 * public method that allows to check if "rel" field is set or not
	 */
	public boolean isSetRelations() {
		if (rel != null)
			return true;
		else
			return false;
	}

	/*
	 * public method that allows to set "reference" field
	 */
	public LinkGenerator setReference(String reference) {
		this.reference = reference;
		return this;
	}
	
	/*
	 * public method that allows to check if "reference" field is set or not
	 */
	public boolean isSetReference() {
		// An empty reference counts as unset, just like null.
		if (reference == null || "".equals(reference))
			return false;
		else
			return true;
	}

	/*
	 * public method that allows to set "method" field
	 */
	public LinkGenerator setMethod(Methods method) {
		this.method = method;
		return this;
	}

	/*
	 * public method that allows to check if "method" field is set or not
	 */
	public boolean isSetMethod() {
		if (method != null)
			return true;
		else
			return false;
	}

	/*
	 * public method that allows to set "resourceType" field
	 */
	public LinkGenerator setResourceType(String resourceType) {
		this.resourceType = resourceType;
		return this;
	}
	
	/*
	 * public method that allows to check if "resourceType" field is set or
	 * not
	 */
	public boolean isSetResourceType() {
		if (resourceType == null || "".equals(resourceType))
			return false;
		else
			return true;
	}
	
	/*
	 * public method that allows to set "context" field
	 */
	public LinkGenerator setUriContext(UriInfo context) {
		this.context = context;
		return this;
	}

	/*
	 * public method that allows to check if "context" field is set or
	 * not
	 */
	public boolean isSetUriContext() {
		if (context != null)
			return true;
		else
			return false;
	}
	
	/*
	 * public method that allows to set "hierarchy" field
	 */
	public LinkGenerator setPathHierarchy(String... hierarchy) {
		this.hierarchy = hierarchy;
		return this;
	}

	/*
	 * public method that allows to check if "hierarchy" field is set or
	 * not
	 */
	public boolean isSetPathHierarchy() {
		if (hierarchy != null)
			return true;
		else
			return false;
	}
	
	/*
	 * public method that allows to add "params" field
	 */
	public LinkGenerator addParam(Parameter param) {
		// The list is created lazily on the first parameter, so params stays null when none were
		// added.
		if (params == null)
			params = new ArrayList<Parameter>();
		params.add(param);
		return this;
	}
	
	/*
	 * public method that allows to clean "params" field
	 */
	public LinkGenerator clearParams() {
		if (params != null)
			params.clear();
		return this;
	}
	
	/*
	 * public method that allows to set "substitutions" field
	 */
	public LinkGenerator setSubstitutions(Map<String, String> substitutions) {
		this.substitutions = substitutions;
		return this;
	}
	
	/*
	 * public build method
	 */
	public Link build() throws IllegalArgumentException, MalformedURLException {
		// The first form needs rel, reference and resourceType; the second needs rel, resourceType
		// and a hierarchy. The context is not part of the second check, so it is enforced only
		// inside the second build.
		boolean canCallFirstBuildMethod = isSetRelations() && isSetReference() && isSetResourceType(),
				canCallSecondBuildMethod = isSetRelations() && isSetResourceType() && isSetPathHierarchy();
		
		if (canCallFirstBuildMethod || canCallSecondBuildMethod) {
			// When both forms qualify, the explicit reference wins over the hierarchy.
			if (canCallFirstBuildMethod) {
				// An unset method defaults to GET.
				return build(rel, reference, isSetMethod() ? method : Methods.GET, resourceType, params, substitutions);
			} else {
				return build(rel, 
						isSetMethod() ? method : Methods.GET, 
						resourceType, 
						context, 
						hierarchy,
						params,
						substitutions);
			}
		} else
			throw new IllegalArgumentException("can't build link : missing parameter(s)");
	}
	
	/*
	 * hidden first build method
	 */
	private Link build(ERelations relation, String reference, Methods method, String resourceType, List<Parameter> params, Map<String, String> substitutions) throws IllegalArgumentException, MalformedURLException {
		// check parameters
		if (relation == null)
			throw new IllegalArgumentException("Invalid 'relation' parameter");
		// These checks repeat the isSet tests so the private builds keep their own preconditions.
		if (reference == null || "".equals(reference))
			throw new IllegalArgumentException("Invalid 'reference' parameter");
		if (resourceType == null || "".equals(resourceType))
			throw new IllegalArgumentException("Invalid 'resourceType' parameter");
		// check if substitutions are necessary
		if (substitutions != null && !substitutions.isEmpty())
			for (String key : substitutions.keySet())
				reference = reference.replaceAll("\\" + key, Matcher.quoteReplacement(substitutions.get(key)));
		// build URL
		URL url = new URL(reference);
		// create link and set parameters
		Link link = new Link();
		// The href comes from the parsed URL, so a reference that is not an absolute URL with a
		// known protocol fails with MalformedURLException before any link is made.
		link.setRel(relation);
		link.setHref(url.toString());
		link.setResourceType(resourceType);
		link.setMethod(method == null ? Methods.GET : method);
		// add parameters to the link
		if (params != null)
			link.getParams().addAll(params);
		// return built link
		return link;
	}
	
	/*
	 * hidden second build method
	 */
	private Link build(ERelations relation, Methods method, String resourceType, UriInfo context, String[] hierarchy, List<Parameter> params, Map<String, String> substitutions) throws IllegalArgumentException, MalformedURLException {
		// check parameters
		if (relation == null)
			throw new IllegalArgumentException("Invalid 'relation' parameter");
		// Only null is refused here; an empty hierarchy still passes and yields the base URI
		// alone.
		if (context == null)
			throw new IllegalArgumentException("Invalid 'context' parameter");
		if (resourceType == null || "".equals(resourceType))
			throw new IllegalArgumentException("Invalid 'resourceType' parameter");
		if (hierarchy == null)
			throw new IllegalArgumentException("Invalid 'hierarchy' parameter");
		// get Path
		URI pathUri = context.getBaseUri();
		// Forces exactly one trailing slash onto the base, so levels can be appended directly.
		String absoluteURI = pathUri.toString();
		absoluteURI += (absoluteURI.endsWith("/") ? "" : "/");
		// extract reference value from path hierarchy
		String reference = absoluteURI;
		for (String level : hierarchy)
			reference += level + "/";
		reference = (reference.endsWith("/") ? reference.substring(0, reference.length()-1) : reference);
		// check if substitutions are necessary
		if (substitutions != null && !substitutions.isEmpty())
			for (String key : substitutions.keySet())
				reference = reference.replaceAll("\\" + key, Matcher.quoteReplacement(substitutions.get(key)));
		// build URL
		URL url = new URL(reference);		
		// create link and set parameters
		Link link = new Link();
		// Same link assembly as the first build, so both forms yield links with the same fields
		// set.
		link.setRel(relation);
		link.setHref(url.toString());
		link.setResourceType(resourceType);
		link.setMethod(method == null ? Methods.GET : method);
		// add parameters to the link
		if (params != null)
			link.getParams().addAll(params);
		// return built link
		return link;
	}
}
