/*
 * Checked exception for a goal that is missing or not related to a condition or patient.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * GoalNotFound exception
 */
public class GoalNotFound extends Exception
{
  private static final long serialVersionUID = 8553840820901861086L;

  public GoalNotFound (String message, Throwable cause)
  {
    super(message, cause);
  }

  public GoalNotFound (String message)
  {
    super(message);
  }

}
