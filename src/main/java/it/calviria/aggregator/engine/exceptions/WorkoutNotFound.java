package it.calviria.aggregator.engine.exceptions;

/**
 * Workout not found exception
 */
public class WorkoutNotFound extends Exception
{
  /**
   * Only the implicit no-argument constructor exists, so getMessage returns null.
   */
  private static final long serialVersionUID = -6830101578861823429L;
}
