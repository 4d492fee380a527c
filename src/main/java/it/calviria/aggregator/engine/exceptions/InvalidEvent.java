/*
 * Message-only checked exception for a rejected event or a rejected example filter instance.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid event exception
 */
public class InvalidEvent extends Exception
{
  private static final long serialVersionUID = 1178389883512202066L;

  public InvalidEvent (String message)
  {
    super(message);
  }

}
