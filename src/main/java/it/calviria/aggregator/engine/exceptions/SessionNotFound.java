/*
 * Message-only checked exception for a session that is missing for the given patient.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Session not found exception
 */
public class SessionNotFound extends Exception
{
  private static final long serialVersionUID = 2464001696029451040L;

  public SessionNotFound (String message)
  {
    super(message);
  }

}
