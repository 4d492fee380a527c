/*
 * Checked exception for an event ID missing from the DB or not tied to the patient.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Event not found
 */
public class EventNotFound extends Exception
{
  private static final long serialVersionUID = 8552090384081861086L;

  /**
   * Keeps the lower-level failure as the cause.
   */
  public EventNotFound (String message, Throwable cause)
  {
    super(message, cause);
  }

  public EventNotFound (String message)
  {
    super(message);
  }

}
