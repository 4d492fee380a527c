/*
 * Supplies an authorization request handler wherever @Handler marks a site typed as
 * IAuthorizationRequestHandler. getInjectable declines every other type by returning null, so
 * Jersey consults other providers. For a match it returns an Injectable whose getValue builds a
 * new AuthorizationRequestHandler on each call, backed by the engine patient service obtained for
 * "aggregator.test".
 */
package it.calviria.aggregator.service.utils.providers.auth;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.spi.inject.Injectable;

import it.calviria.aggregator.engine.EnginePatientService;
import it.calviria.aggregator.service.auth.handlers.AuthorizationRequestHandler;
import it.calviria.aggregator.service.auth.handlers.IAuthorizationRequestHandler;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.service.utils.inject.providers.HandlerInjector;

import java.lang.reflect.Type;
import java.util.logging.Logger;

import javax.ws.rs.ext.Provider;

@Provider
public class AuthorizationRequestHandlerInjector extends HandlerInjector {

	private static Logger log = Logger.getLogger(AuthorizationRequestHandlerInjector.class.getCanonicalName());
	
	@Override
	public Injectable<IAuthorizationRequestHandler> getInjectable(
			ComponentContext componentContext, Handler annotation, final Type type) {
		
		log.fine(this.getClass().getName() + " : invoked getInjectable("+componentContext.toString()+","+annotation.toString()+","+type.toString()+")");
		
		
		// For an interface, Type.toString() is "interface " plus the full name, so only the exact
		// interface matches and implementing classes do not.
		if (!type.toString().equals("interface "+IAuthorizationRequestHandler.class.getName()))
			return null;

		
		return new Injectable<IAuthorizationRequestHandler>() {

			@Override
			public AuthorizationRequestHandler getValue() {
				log.finer(this.getClass().getName()+" : injection succeeded");				
				return new AuthorizationRequestHandler(EnginePatientService.instance("aggregator.test"));
			}
		};
		
	}

}
