/*
 * Checked exception for a report ID matching no stored report, optionally wrapping a cause.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Report not found
 */
public class ReportNotFound extends Exception
{
  private static final long serialVersionUID = 5858186140823090086L;

  public ReportNotFound (String message, Throwable cause)
  {
    super(message, cause);
  }

  public ReportNotFound (String message)
  {
    super(message);
  }

}
