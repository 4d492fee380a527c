/*
 * Message-only checked exception for settings data that updateSettings refuses to save.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid settings exception
 */
public class InvalidSettings extends Exception
{
  private static final long serialVersionUID = 8311780538981222066L;

  public InvalidSettings (String message)
  {
    super(message);
  }

}
