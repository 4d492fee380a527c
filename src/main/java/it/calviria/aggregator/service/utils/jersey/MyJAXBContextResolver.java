package it.calviria.aggregator.service.utils.jersey;

import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.api.json.JSONJAXBContext;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;

@Provider
public class MyJAXBContextResolver implements ContextResolver<JAXBContext> {

	private JAXBContext context;
	
	private static final String domainPackages = "it.calviria.aggregator.shared.model,it.calviria.aggregator.custom.mappings"; 
	
	/**
	 * Builds one JSON context for both domain packages, with natural notation and the root element
	 * unwrapped. A JAXB context path separates the packages with ':'.
	 */
	public MyJAXBContextResolver() throws Exception {
		JSONConfiguration conf = JSONConfiguration.natural().rootUnwrapping(true).build();
		this.context = new JSONJAXBContext(conf, domainPackages.replace(',', ':'));
	}
	
	@Override
	public JAXBContext getContext(Class<?> objectType) {
		// A class outside both packages gets null, so Jersey falls back to its default context.
		String[] packages = domainPackages.split(",");

		for (String pack : packages) {
			Package p = Package.getPackage(pack);
			// Package.getPackage returns null if no class of that package is loaded yet, and then
			// this check fails.
			if (objectType.getPackage().equals(p))
				return context;
		}

		return null;
	}

}
