/*
 * Runtime-retained marker that parameters, methods or fields carry so the handler injector
 * providers, which are keyed on this annotation, supply a value.
 */
package it.calviria.aggregator.service.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Handler {
}
