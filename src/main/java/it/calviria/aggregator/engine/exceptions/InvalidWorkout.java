/*
 * Checked exception for a rejected workout; only the implicit no-message constructor exists.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid workout exception
 */
public class InvalidWorkout extends Exception
{
  private static final long serialVersionUID = -484301791567863437L;
}
