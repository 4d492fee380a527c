/*
 * Serves Jersey injection requests for IRelationHandler: any other requested type gets null,
 * otherwise an Injectable whose getValue builds a new RelationHandler each time.
 */
package it.calviria.aggregator.service.utils.providers.relations;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.spi.inject.Injectable;

import it.calviria.aggregator.service.relations.handlers.IRelationHandler;
import it.calviria.aggregator.service.relations.handlers.RelationHandler;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.service.utils.inject.providers.HandlerInjector;

import java.lang.reflect.Type;
import java.util.logging.Logger;

import javax.ws.rs.ext.Provider;

@Provider
public class RelationListHandlerInjector extends HandlerInjector {
	private static Logger log = Logger.getLogger(RelationListHandlerInjector.class.getCanonicalName());
	
	@Override
	public Injectable<IRelationHandler> getInjectable(ComponentContext ic, Handler handler, Type c)
	{
		log.fine(this.getClass().getName()+" : invoked getInjectable("+ic.toString()+","+handler.toString()+","+c.toString()+")");
		
		// The string test rejects subinterfaces, implementing classes and parameterized types,
		// since their toString differs from "interface " plus this name.
		if(!c.toString().equals("interface " + IRelationHandler.class.getName()))
			return null;
		
		return new Injectable<IRelationHandler>() {
			public RelationHandler getValue() {
				// Here this is the anonymous Injectable, so the logged name is that inner class,
				// not the injector.
				log.finer(this.getClass().getName() + " : injection succeeded");
				return new RelationHandler();
			}
		};
	}
}
