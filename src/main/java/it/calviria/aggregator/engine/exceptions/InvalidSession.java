/*
 * Message-only checked exception for a session rejected by addSession or updateSession.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid session exception
 */
public class InvalidSession extends Exception
{
  private static final long serialVersionUID = 1178083538981222066L;

  public InvalidSession (String message)
  {
    super(message);
  }

}
