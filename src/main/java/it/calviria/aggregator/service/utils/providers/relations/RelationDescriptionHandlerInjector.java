/*
 * Serves Jersey injection requests for IRelationDescriptionHandler: getInjectable accepts only
 * that exact interface type and returns an Injectable that builds a new RelationDescriptionHandler
 * on each getValue call.
 */
package it.calviria.aggregator.service.utils.providers.relations;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.spi.inject.Injectable;

import it.calviria.aggregator.service.relations.handlers.IRelationDescriptionHandler;
import it.calviria.aggregator.service.relations.handlers.RelationDescriptionHandler;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.service.utils.inject.providers.HandlerInjector;

import java.lang.reflect.Type;
import java.util.logging.Logger;

import javax.ws.rs.ext.Provider;

@Provider
public class RelationDescriptionHandlerInjector extends HandlerInjector {
	private static Logger log = Logger.getLogger(RelationDescriptionHandlerInjector.class.getCanonicalName());
	
	@Override
	public Injectable<IRelationDescriptionHandler> getInjectable(ComponentContext ic, Handler handler, Type c)
	{
		log.fine(this.getClass().getName()+" : invoked getInjectable("+ic.toString()+","+handler.toString()+","+c.toString()+")");
		
		// Class.toString gives "interface " plus the binary name, so only the exact interface
		// matches; returning null means this provider supplies nothing for that type.
		if(!c.toString().equals("interface " + IRelationDescriptionHandler.class.getName()))
			return null;
		
		return new Injectable<IRelationDescriptionHandler>() {
			// Each call makes a fresh instance, so injected handlers share no state.
			public RelationDescriptionHandler getValue() {
				log.finer(this.getClass().getName() + " : injection succeeded");
				return new RelationDescriptionHandler();
			}
		};
	}
}
