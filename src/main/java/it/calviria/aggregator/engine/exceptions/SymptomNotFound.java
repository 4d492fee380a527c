package it.calviria.aggregator.engine.exceptions;

/**
 * Symptom not found exception
 */
public class SymptomNotFound extends Exception
{
  /**
   * Only the implicit no-argument constructor exists, so getMessage returns null.
   */
  private static final long serialVersionUID = -4242447207171315231L;
}
