/*
 * Checked exception thrown when a lookup finds no user; it carries a message and optionally the
 * cause.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * User not found
 */
public class UserNotFound extends Exception
{
  private static final long serialVersionUID = 4183902465129387013L;

  public UserNotFound (String message, Throwable cause)
  {
    super(message, cause);
  }

  public UserNotFound (String message)
  {
    super(message);
  }

}
