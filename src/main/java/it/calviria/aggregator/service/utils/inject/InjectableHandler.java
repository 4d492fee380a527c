/*
 * Empty marker interface that declares no methods for implementers.
 */
package it.calviria.aggregator.service.utils.inject;

public interface InjectableHandler {	
}
