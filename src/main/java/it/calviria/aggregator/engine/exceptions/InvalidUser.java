/*
 * Message-only checked exception for a user that is invalid, absent or not a patient.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid user exception
 */
public class InvalidUser extends Exception
{
  private static final long serialVersionUID = 1178334598512202066L;

  public InvalidUser (String message)
  {
    super(message);
  }

}
