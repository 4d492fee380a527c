package it.calviria.aggregator.engine.exceptions;

/**
 * Educational not found exception
 */
public class EducationalNotFound extends Exception
{
  /**
   * Only the implicit no-argument constructor exists, so getMessage returns null.
   */
  private static final long serialVersionUID = 7705032602680419530L;
}
