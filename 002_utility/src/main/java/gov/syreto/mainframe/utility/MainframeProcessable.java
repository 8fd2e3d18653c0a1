package gov.syreto.mainframe.utility;

import gov.syreto.mainframe.utility.format.FixedWidthField;
import gov.syreto.mainframe.utility.model.GfcProcessableMainframe;

import java.nio.charset.Charset;

/**
 * Utility class to allow for easy conversion of string input to a {@link GfcProcessableMainframe} service. 
 */
public abstract class MainframeProcessable {

    private GfcProcessableMainframe<?,?,?> processableWrapper;

    // default charset is IBM1047 - Latin 1/Open System
    private Charset charSet = Charset.forName("ibm1047");

    /**
     * Constructor for a MainframeProcessable.
     * @param processableWrapper - {@link GfcProcessableMainframe} to wrap for string input/output use.
     */
    public MainframeProcessable(GfcProcessableMainframe<?,?,?> processableWrapper) {
        // The wrapper is stored as given and is not initialized here; initialization waits for the
        // first process call.
        this.processableWrapper = processableWrapper;
    }

    /**
     * Processes the given input string through the {@link GfcProcessableMainframe}
     * @param inputString fixed width string to process
     * @return fixed width string result of processing
     * @throws MainframeProcessableException if initialization or processing fails
     */
    public String process(String inputString) throws MainframeProcessableException {
        // initialize the wrapper lazily on first use
        if (!processableWrapper.isInitialized()) {
            // This runs only while the wrapper reports not initialized, which stays true until
            // createProcessable returns a non-null value.
            processableWrapper.initialize();
        }
        // The charset in effect at the time of the call is used, so setInputCharacterSet affects
        // only later calls.
        return processableWrapper.process(inputString, charSet);
    }

    /**
     * Returns the underlying {@link GfcProcessableMainframe} wrapper 
     */
    public GfcProcessableMainframe<?, ?, ?> getWrapper() {
        return processableWrapper;
    }

    /**
     * Sets {@link Charset} for string conversions
     */
    public void setInputCharacterSet(Charset charSet) {
        this.charSet = charSet;
    }

    /**
     * Get input fixed width header
     */
    public FixedWidthField[] getInputHeader() {
        return processableWrapper.getInputHeader();
    }

    /**
     * Get output fixed width header
     */
    public FixedWidthField[] getOutputHeader() {
        return processableWrapper.getOutputHeader();
    }
}
