/*
 * Checked exception for a reminder absent from the DB, optionally wrapping the failure that caused
 * it.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * ReminderNotFound exception
 */
public class ReminderNotFound extends Exception
{
  private static final long serialVersionUID = 8553840820901861086L;

  public ReminderNotFound (String message, Throwable cause)
  {
    super(message, cause);
  }

  public ReminderNotFound (String message)
  {
    super(message);
  }

}
