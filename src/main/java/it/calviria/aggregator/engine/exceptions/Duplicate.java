/*
 * Checked exception for an element that already exists, declared by createLogin and findLogin.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Duplicate exception (already existing element)
 */
public class Duplicate extends Exception
{
  private static final long serialVersionUID = 8088658103541209086L;

  /**
   * Keeps the lower-level failure as the cause.
   */
  public Duplicate (String message, Throwable cause)
  {
    super(message, cause);
  }

  public Duplicate (String message)
  {
    super(message);
  }

}
