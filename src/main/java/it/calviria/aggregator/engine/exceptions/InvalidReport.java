/*
 * Message-only checked exception for a report rejected by addReport or updateReport.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid report exception
 */
public class InvalidReport extends Exception
{
  private static final long serialVersionUID = 8173151223089882066L;

  public InvalidReport (String message)
  {
    super(message);
  }

}
