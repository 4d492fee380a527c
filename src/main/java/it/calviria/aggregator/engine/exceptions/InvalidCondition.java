/*
 * Message-only checked exception for a condition that is rejected or absent from the DB.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid condition exception
 */
public class InvalidCondition extends Exception
{
  private static final long serialVersionUID = 1512208173389882066L;

  public InvalidCondition (String message)
  {
    super(message);
  }

}
