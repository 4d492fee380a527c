/*
 * Message-only checked exception for a rejected login or password, or a user that already has a
 * login.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid login exception
 */
public class InvalidLogin extends Exception
{
  private static final long serialVersionUID = 1175985122833402066L;

  public InvalidLogin (String message)
  {
    super(message);
  }

}
