package it.calviria.aggregator.service.utils.inject.providers;

import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.spi.inject.InjectableProvider;

import it.calviria.aggregator.service.utils.inject.Handler;

import java.lang.reflect.Type;

/**
 * PerRequest scope means each request gets its own handler from the subclass's Injectable. The
 * subclasses are the providers: an abstract class can't be one.
 */
public abstract class HandlerInjector implements InjectableProvider<Handler,Type> {
	
	public ComponentScope getScope() {
		return ComponentScope.PerRequest;
	}

}
