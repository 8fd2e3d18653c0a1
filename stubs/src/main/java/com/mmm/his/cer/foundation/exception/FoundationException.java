/*
 * Stand-in for the foundation library, which no registry here serves: only the members that this
 * project calls.
 */
package com.mmm.his.cer.foundation.exception;

/**
 * Checked exception of a failed process call.
 */
public class FoundationException extends Exception {

  private static final long serialVersionUID = 1L;

  public FoundationException(String message, Throwable cause) {
    super(message, cause);
  }
}
