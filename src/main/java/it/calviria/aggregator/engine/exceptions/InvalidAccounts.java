/*
 * Message-only checked exception that updateAccounts throws for account data it rejects.
 */
package it.calviria.aggregator.engine.exceptions;

/**
 * Invalid accounts exception
 */
public class InvalidAccounts extends Exception
{
  private static final long serialVersionUID = 8311780220653898126L;

  public InvalidAccounts (String message)
  {
    super(message);
  }

}
