/*
 * Message-only checked exception for a reminder rejected when added or updated, for patients or
 * conditions.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid reminder exception
 */
public class InvalidReminder extends Exception
{
  private static final long serialVersionUID = 1512208173389882066L;

  public InvalidReminder (String message)
  {
    super(message);
  }

}
