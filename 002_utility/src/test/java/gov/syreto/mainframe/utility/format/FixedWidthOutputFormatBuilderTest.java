/*
 * Checks that the builder orders fields by start column, fills the gaps between them with blank
 * filler, emits one format string for the whole record, and wraps formatting and layout failures
 * in FixedWidthFormatError.
 */
package gov.syreto.mainframe.utility.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.IllegalFormatException;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FixedWidthOutputFormatBuilderTest {

    /**
     * Fields are given out of column order, and columns 5 to 7 belong to no field, so the builder
     * must sort them and add filler.
     */
    private final FixedWidthOutputFormatBuilder builder = new FixedWidthOutputFormatBuilder(new FixedWidthField[] {
        new FixedWidthField("count", 8, 10, FixedWidthFieldType.INTEGER, "0"),
        new FixedWidthField("code", 1, 4, FixedWidthFieldType.STRING)});

    @Test
    void formatsSortedFieldsWithFillerAndPrefix() {
        // Code 1-4 gives width 4 as %-4.4s, the gap 5-7 gives %-3.3s, and count 8-10 with prefix
        // "0" gives %03d.
        assertEquals("%-4.4s%-3.3s%03d", builder.getOutputFormat());
        // The precision cuts "ABCDEF" to four characters, and 7 is zero-padded to 007.
        assertEquals("ABCD   007", builder.buildString(Map.of("code", "ABCDEF", "count", 7)));
        assertEquals("AB     123", builder.buildString(Map.of("code", "AB", "count", 123)));
    }

    @Test
    void rejectsValueOfWrongKind() {
        // A String handed to %d fails inside the formatter, and the builder keeps that failure as
        // the cause.
        FixedWidthFormatError error = assertThrows(FixedWidthFormatError.class,
                () -> builder.buildString(Map.of("code", "AB", "count", "7")));
        assertTrue(error.getCause() instanceof IllegalFormatException);
    }

    @Test
    void rejectsInvalidFields() {
        // Column 3 is claimed by both fields, so the overlap is rejected.
        assertThrows(FixedWidthFormatError.class, () -> new FixedWidthOutputFormatBuilder(new FixedWidthField[] {
            new FixedWidthField("a", 1, 3, FixedWidthFieldType.STRING),
            new FixedWidthField("b", 3, 4, FixedWidthFieldType.STRING)}));
        // A field built without a type is rejected by the builder, not by the field.
        assertThrows(FixedWidthFormatError.class,
                () -> new FixedWidthOutputFormatBuilder(new FixedWidthField[] {new FixedWidthField("a", 1, 3)}));
        // A zero-fill prefix on a STRING field is rejected when the field itself is built.
        assertThrows(FixedWidthFormatError.class, () -> new FixedWidthField("a", 1, 3, FixedWidthFieldType.STRING, "0"));
        // Adjacent fields are allowed.
        assertEquals("%-2.2s%-2.2s", new FixedWidthOutputFormatBuilder(new FixedWidthField[] {
            new FixedWidthField("a", 1, 2, FixedWidthFieldType.STRING),
            new FixedWidthField("b", 3, 4, FixedWidthFieldType.STRING)}).getOutputFormat());
    }
}
