/*
 * Supplies a conditions handler wherever @Handler marks a site typed as IConditionHandler. On any
 * other type, getInjectable logs at severe level and returns null, leaving the site to other
 * providers. On a match, the returned Injectable's getValue creates a new ConditionsHandler on
 * each call, wired to the engine patient service obtained for "aggregator.test".
 */
package it.calviria.aggregator.service.utils.providers.conditions;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.spi.inject.Injectable;

import it.calviria.aggregator.engine.EnginePatientService;
import it.calviria.aggregator.service.conditions.handlers.ConditionsHandler;
import it.calviria.aggregator.service.conditions.handlers.IConditionHandler;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.service.utils.inject.providers.HandlerInjector;

import java.lang.reflect.Type;
import java.util.logging.Logger;

import javax.ws.rs.ext.Provider;

@Provider
public class ConditionHandlerInjector extends HandlerInjector {

	private static Logger log = Logger.getLogger(ConditionHandlerInjector.class.getCanonicalName());
	
	@Override
	public Injectable<IConditionHandler> getInjectable(
			ComponentContext componentContext, Handler annotation, final Type type) {
		
		log.fine(this.getClass().getName() + " : invoked getInjectable("+componentContext.toString()+","+annotation.toString()+","+type.toString()+")");
		
		
		// The comparison relies on toString() of an interface Class being "interface " plus its
		// full name, so implementing classes do not match.
		if (!type.toString().equals("interface "+IConditionHandler.class.getName())) {
			log.severe("injection for "+IConditionHandler.class.getName()+" failed. Expect subsequent failures.");			
			return null;
		}

		
		return new Injectable<IConditionHandler>() {

			@Override
			public ConditionsHandler getValue() {
				log.finer(this.getClass().getName()+" : injection succeeded");				
				
				return new ConditionsHandler(EnginePatientService.instance("aggregator.test"));
			}
		};
		
	}

}
