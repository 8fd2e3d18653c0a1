/*
 * Turns a set of fixed width field definitions into one format string, then renders maps of named
 * values into a single record. The constructor sorts the fields by start, inserts unnamed string
 * filler fields for gaps, and rejects overlaps and missing types. It stores both the ordered
 * column list and the combined format. buildString later walks that same column list, so each
 * value lines up with its specifier.
 */
package gov.syreto.mainframe.utility.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements a fixed width formatter.
 * The formatter is configured using a list of fields and
 * can generate fixed width records from a map of values.
 *
 */
public class FixedWidthOutputFormatBuilder {

    private static final Logger logger = LoggerFactory.getLogger(FixedWidthOutputFormatBuilder.class);

    /**
     * Both are set once by initialize, in matching order: the n-th column supplies the argument
     * for the n-th specifier.
     */
    private List<FixedWidthField> fixedWidthOutputFields = null;
    private String fixedWidthOutputFormat = null;

    public FixedWidthOutputFormatBuilder(FixedWidthField[] fields) {
        initialize(fields);
    }

    public List<FixedWidthField> getOutputFields() {
        return fixedWidthOutputFields;
    }

    public String getOutputFormat() {
        return fixedWidthOutputFormat;
    }

    private void initialize(FixedWidthField[] fields) {
        // Sorts the caller's array in place; sorting objects is stable, so fields sharing a start
        // keep their given order and then fail the overlap check.
        Arrays.sort(fields, new FixedWidthField.OrderedByStart());

        // now add empty fields for gaps and build the format etc
        StringBuilder stringFormat = new StringBuilder();
        List<FixedWidthField> outputColumns = new ArrayList<>();
        FixedWidthField previousField = null;

        for (FixedWidthField field : fields) {
            int startCharacterPos = field.getStartCharacterPosition();
            FixedWidthFieldType type = field.getType();

            if (type == null) {
                throw new FixedWidthFormatError("A "
                                                + FixedWidthFieldType.class.getSimpleName()
                                                + " has to be set for output fields. None set in " + field);
            }

            if (previousField != null) {
                // E.g. a previous field 1..5 and a next field starting at 9 leave 6..8 uncovered,
                // so a three-character filler is added; a next start of 4 overlaps and fails.
                int earliestAllowedNext = previousField.getEndCharacterPosition() + 1;
                if (startCharacterPos > earliestAllowedNext) {
                    // must generate an empty filler field
                    FixedWidthField fillerField = new FixedWidthField(null,
                                                                      earliestAllowedNext, startCharacterPos - 1,
                                                                      FixedWidthFieldType.STRING);
                    stringFormat.append(getFormatForField(fillerField));

                    outputColumns.add(fillerField);
                } else if (startCharacterPos < earliestAllowedNext) {
                    throw new FixedWidthFormatError("Fields are overlapping: <"
                                                    + previousField.toString() + "> and <" + field.toString() + ">");
                }
            }
            // now append the "real" field
            stringFormat.append(getFormatForField(field));
            outputColumns.add(field);

            previousField = field;
        }

        // No filler is added before the first field, so the record begins at the lowest start
        // position rather than at position 1.
        fixedWidthOutputFields = outputColumns;
        fixedWidthOutputFormat = stringFormat.toString();

        logger.debug("Fixed width fields: {}", fixedWidthOutputFields);
        logger.debug("Fixed width format: {}", fixedWidthOutputFormat);
    }

    private String getFormatForField(FixedWidthField field) {
        FixedWidthFieldType type = field.getType();

        StringBuilder fieldFormat = new StringBuilder();

        int length = field.getCharacterWidth();

        // Examples: STRING 1..5 gives "%-5.5s" (left-justified, padded and cut to 5); INTEGER of
        // width 3 with prefix "0" gives "%03d"; FLOAT_DOUBLE of width 8 gives "%8f".
        fieldFormat.append("%");
        if (field.getPrefix() != null) {
            fieldFormat.append(field.getPrefix());
        }
        if (field.getType() == FixedWidthFieldType.STRING) {
            // strings are left-justified and truncated to the field width
            fieldFormat.append("-");
            fieldFormat.append(length);
            fieldFormat.append(".");
        }
        fieldFormat.append(length);
        fieldFormat.append(type.getStringFormatChar());

        return fieldFormat.toString();
    }

    /**
     * Creates a fixed width record based on the provided map of output fields.
     * 
     * @param data
     *            Map with the record data
     * @return fixed width record as a string
     */
    public String buildString(Map<String, Object> data) {
        int expectedLength = 0;
        List<Object> values = new ArrayList<>();
        for (FixedWidthField field : fixedWidthOutputFields) {
            expectedLength += field.getCharacterWidth();
            String name = field.getName();
            Object value = null;
            // Fillers have no name and receive an empty string, which the %-n.ns specifier pads to
            // n spaces; a name absent from the map yields null.
            if (name == null) {
                value = "";
            } else {
                value = data.get(name);
            }
            values.add(value);
        }

        String formatted = null;
        try {
            // The argument count matches the specifier count because values were collected from
            // the same column list; a value of the wrong type for its conversion throws here.
            formatted = String.format(fixedWidthOutputFormat, values.toArray());
        } catch (IllegalFormatException exc) {
            throw new FixedWidthFormatError("Failed format string with "
                                            + fixedWidthOutputFormat + " using " + values, exc);
        }
        // check length
        if (formatted.length() > expectedLength) {
            // Widths are minimums for numbers, so e.g. 12345 in an INTEGER field of width 3 prints
            // all five digits and only triggers this warning; the longer string is still returned.
            logger.warn("Length of actual output string ({}) is "
                        + "longer than length defined with fields ({}): {}",
                        formatted.length(),
                        expectedLength,
                        fixedWidthOutputFields);
        }
        return formatted;
    }

}
