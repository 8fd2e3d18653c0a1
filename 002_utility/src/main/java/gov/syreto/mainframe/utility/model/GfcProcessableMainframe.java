package gov.syreto.mainframe.utility.model;

import com.mmm.his.cer.foundation.ComponentRuntime;
import com.mmm.his.cer.foundation.Processable;
import com.mmm.his.cer.foundation.exception.FoundationException;
import com.mmm.his.cer.foundation.transfer.IClaim;

import gov.syreto.mainframe.utility.MainframeProcessableException;
import gov.syreto.mainframe.utility.format.FixedWidthField;
import gov.syreto.mainframe.utility.format.FixedWidthOutputFormatBuilder;
import gov.syreto.mainframe.utility.util.MainframeConversion;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class with generalized methods for easy fixed width mainframe processing.
 * 
 * 
 * @param <I> {@link IClaim} object defining use case
 * @param <K> {@link Enum} object
 * @param <O> {@link ComponentRuntime} object
 */
public abstract class GfcProcessableMainframe<I extends IClaim, K extends Enum<K>, O extends ComponentRuntime<K>> {

    /**
     * Stays null until initialize, and isInitialized depends on it.
     */
    private Processable<I, K, O> processable = null;
    private FixedWidthOutputFormatBuilder outputFormat = null;

    /*
     * Basic location based string splitter
     */
    private static Map<String, String> splitFixedWidth(FixedWidthField[] fields, String fixedWidthString) {
        // Keyed by field name, so a later field with a duplicate name overwrites an earlier one.
        // Characters past the last field are ignored.
        Map<String, String> data = new HashMap<>(fields.length);

        for (FixedWidthField field : fields) {
            String name = field.getName();
            int startCharacterIndex = field.getStartCharacterPosition() - 1;
            int endCharacterIndex = field.getEndCharacterPosition() - 1;
            // Converts 1-based inclusive positions to the arguments substring expects: positions
            // 3..7 become substring(2, 7), which is five characters.
            int endIndexExclusive = endCharacterIndex + 1;

            /*
             * Code below assumes "clean" input with text containing only one character per position.
             */
            String value = null;
            try {
                value = fixedWidthString.substring(startCharacterIndex, endIndexExclusive);
            } catch (IndexOutOfBoundsException exc) {
                // A record shorter than any field's end fails here. The message includes the
                // indices, the length and the whole record.
                throw new IndexOutOfBoundsException("Failed to get substring from index "
                                                    + startCharacterIndex + " to index " + endIndexExclusive
                                                    + ". Max length is " + fixedWidthString.length()
                                                    + ": '" + fixedWidthString + "'");
            }
            data.put(name, value);
        }
        return data;
    }

    /**
     * Whether this GfcProcessable has been initialized with a {@link Processable} and
     * {@link FixedWidthOutputFormatBuilder} yet.
     */
    public boolean isInitialized() {
        return processable != null;
    }

    /**
     * Initializes the processing components to the input {@link Processable}
     */
    public void initialize() throws MainframeProcessableException {
        try {
            // The same message is wrapped again, so the original exception becomes the cause.
            processable = createProcessable();
        } catch (MainframeProcessableException exc) {
            throw new MainframeProcessableException(exc.getMessage(), exc);
        }
        // Sorts the output header array in place. A FixedWidthFormatError from an invalid header
        // is not converted to MainframeProcessableException.
        outputFormat = new FixedWidthOutputFormatBuilder(getOutputHeader());
    }

    /**
     * Process the given fixed width string with this class' underlying {@link Processable} to get the fixed
     * width output from processing the input.
     */
    public String process(String inputString, Charset charSet) throws MainframeProcessableException {
        // The order matters: processing changes the claim in place, and the output is then
        // extracted from that same claim.
        I claim = convertStringToClaim(inputString, charSet);

        try {
            processable.process(claim);
        } catch (FoundationException exc) {
            // Only FoundationException is wrapped; other runtime exceptions propagate unchanged.
            throw new MainframeProcessableException(exc.getMessage(), exc);
        }

        return convertClaimToString(claim);
    }

    public Processable<I, K, O> getProcessable() {
        return processable;
    }

    /**
     * Creates and returns the underlying {@link Processable} object
     */
    public abstract Processable<I, K, O> createProcessable() throws MainframeProcessableException;

    /**
     * Gets the input fixed width header
     */
    public abstract FixedWidthField[] getInputHeader();

    /**
     * Gets the output fixed width header
     */
    public abstract FixedWidthField[] getOutputHeader();

    /**
     * Using the given {@link Charset}, convert the given fixed width string to an {@link IClaim}.
     */
    public I convertStringToClaim(String inputString, Charset charSet) throws MainframeProcessableException {
        FixedWidthField[] inputFields = getInputHeader();

        byte[] byteString = inputString.getBytes();
        String inputRecord = MainframeConversion.convertToString(byteString, charSet);

        // Field positions are counted on the decoded record, not on inputString.
        Map<String, String> inputData = splitFixedWidth(inputFields, inputRecord);

        return populateClaim(inputData);
    }

    /**
     * Using this instance's class-unique outputFormat, convert the given {@link IClaim} to a fixed width
     * string.
     */
    public String convertClaimToString(I claim) throws MainframeProcessableException {
        Map<String, Object> outputData = extractFromClaim(claim);
        // Requires initialize to have run, because outputFormat is built there.
        return outputFormat.buildString(outputData);
    }

    /**
     * Populate the given {@link IClaim} with data from the input data map.
     */
    public abstract I populateClaim(Map<String, String> inputData) throws MainframeProcessableException;

    /**
     * Aggregates an output data map from the {@link IClaim}
     */
    public abstract Map<String, Object> extractFromClaim(I claim);

}
