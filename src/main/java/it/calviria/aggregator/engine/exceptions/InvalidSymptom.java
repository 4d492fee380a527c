/*
 * Message-only checked exception for a rejected symptom, including one already tied to the
 * condition.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid symptom exception
 */
public class InvalidSymptom extends Exception
{
  private static final long serialVersionUID = -8543099935905145828L;

  public InvalidSymptom (String message)
  {
    super(message);
  }

}
