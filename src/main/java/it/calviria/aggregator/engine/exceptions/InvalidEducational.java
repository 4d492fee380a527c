/*
 * Message-only checked exception for educational items rejected by addEducationalToCondition or
 * updateEducational.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid educational exception
 */
public class InvalidEducational extends Exception
{
  private static final long serialVersionUID = 5146826971502678962L;

  public InvalidEducational (String message)
  {
    super(message);
  }

}
