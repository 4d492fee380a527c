/*
 * Supplies a user handler wherever @Handler marks a site typed as IUserHandler. Other types are
 * logged at severe level and declined with null, so Jersey looks to other providers. On a match,
 * the returned Injectable's getValue builds a new UserHandler on every call, using the engine
 * patient service obtained for "aggregator.test".
 */
package it.calviria.aggregator.service.utils.providers.patient;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.spi.inject.Injectable;

import it.calviria.aggregator.engine.EnginePatientService;
import it.calviria.aggregator.service.patient.handlers.IUserHandler;
import it.calviria.aggregator.service.patient.handlers.UserHandler;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.service.utils.inject.providers.HandlerInjector;

import java.lang.reflect.Type;
import java.util.logging.Logger;

import javax.ws.rs.ext.Provider;

@Provider
public class UserHandlerInjector extends HandlerInjector {

	private static Logger log = Logger.getLogger(UserHandlerInjector.class.getCanonicalName());
	
	@Override
	public Injectable<IUserHandler> getInjectable(
			ComponentContext componentContext, Handler annotation, final Type type) {
		
		log.fine(this.getClass().getName() + " : invoked getInjectable("+componentContext.toString()+","+annotation.toString()+","+type.toString()+")");
		
		
		// The match uses the "interface " prefix that toString() gives an interface Class, so only
		// IUserHandler itself qualifies.
		if (!type.toString().equals("interface "+IUserHandler.class.getName())) {
			log.severe("injection for "+IUserHandler.class.getName()+" failed. Expect subsequent failures.");			
			return null;
		}

		
		return new Injectable<IUserHandler>() {

			@Override
			public UserHandler getValue() {
				log.finer(this.getClass().getName()+" : injection succeeded");
				
				return new UserHandler(EnginePatientService.instance("aggregator.test"));
			}
		};
		
	}

}
