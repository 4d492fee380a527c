/*
 * Supplies a token validation handler wherever @Handler marks a site typed as
 * ITokenValidationHandler. getInjectable returns null for any other type so that Jersey tries
 * other providers. For a match, the returned Injectable builds a new TokenValidationHandler with
 * no arguments on each getValue call.
 */
package it.calviria.aggregator.service.utils.providers.auth;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.spi.inject.Injectable;

import it.calviria.aggregator.service.auth.handlers.ITokenValidationHandler;
import it.calviria.aggregator.service.auth.handlers.TokenValidationHandler;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.service.utils.inject.providers.HandlerInjector;

import java.lang.reflect.Type;
import java.util.logging.Logger;

import javax.ws.rs.ext.Provider;

@Provider
public class TokenValidatorHandlerInjector extends HandlerInjector {

	private static Logger log = Logger.getLogger(TokenValidatorHandlerInjector.class.getCanonicalName());
	
	@Override
	public Injectable<ITokenValidationHandler> getInjectable(
			ComponentContext componentContext, Handler annotation, final Type type) {
		
		log.fine(this.getClass().getName() + " : invoked getInjectable("+componentContext.toString()+","+annotation.toString()+","+type.toString()+")");
		
		
		// An interface's toString() is "interface " plus its full name, so this test accepts that
		// exact interface and nothing else.
		if (!type.toString().equals("interface "+ITokenValidationHandler.class.getName()))
			return null;

		
		return new Injectable<ITokenValidationHandler>() {

			@Override
			public ITokenValidationHandler getValue() {
				log.finer(this.getClass().getName()+" : injection succeeded");
				
				return new TokenValidationHandler();
			}
		};
		
	}

}
