/*
 * Checked exception for failures while initializing or running a mainframe processing service,
 * with an optional underlying cause.
 */
package gov.syreto.mainframe.utility;

public class MainframeProcessableException extends Exception {

    private static final long serialVersionUID = 110902983166555847L;

    public MainframeProcessableException(String message) {
        super(message);
    }

    public MainframeProcessableException(String message, Throwable thrw) {
        super(message, thrw);
    }
}
