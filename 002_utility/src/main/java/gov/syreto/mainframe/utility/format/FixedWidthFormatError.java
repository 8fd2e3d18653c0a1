/*
 * Unchecked Error raised for invalid fixed width layouts, such as overlapping fields or failed
 * formatting.
 */
package gov.syreto.mainframe.utility.format;

public class FixedWidthFormatError extends Error {

    private static final long   serialVersionUID = 110902983166555847L;

    public FixedWidthFormatError(String message) {
        super(message);
    }

    public FixedWidthFormatError(String message, Throwable thrw) {
        super(message, thrw);
    }
}
