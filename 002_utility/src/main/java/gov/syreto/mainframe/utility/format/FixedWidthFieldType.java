package gov.syreto.mainframe.utility.format;

/**
 * Types of fixed width fields.
 *
 */
public enum FixedWidthFieldType {

    /**
     * Each char is the Formatter conversion for the type: d for integers, f for floating point, s
     * for strings.
     */
    INTEGER('d'), FLOAT_DOUBLE('f'), STRING('s');

    private final char stringFormatChar;

    FixedWidthFieldType(char stringFormatChar) {
        this.stringFormatChar = stringFormatChar;
    }

    /**
     * Gets expected character used in string formatting
     * using {@link String#format(String, Object...)}
     */
    public char getStringFormatChar() {
        return stringFormatChar;
    }

}
