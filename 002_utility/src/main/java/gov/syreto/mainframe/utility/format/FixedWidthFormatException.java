/*
 * Checked exception for fixed width formatting failures, carrying a message and, optionally, the
 * throwable that caused it.
 */
package gov.syreto.mainframe.utility.format;

public class FixedWidthFormatException extends Exception {

    private static final long serialVersionUID = -7707816267976312400L;

    public FixedWidthFormatException(String message) {
        super(message);
    }

    public FixedWidthFormatException(String message, Throwable thrw) {
        super(message, thrw);
    }
}
