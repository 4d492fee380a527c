/*
 * Message-only checked exception for a goal rejected when added or updated.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid goal exception
 */
public class InvalidGoal extends Exception
{
  private static final long serialVersionUID = 1512208173389882066L;

  public InvalidGoal (String message)
  {
    super(message);
  }

}
