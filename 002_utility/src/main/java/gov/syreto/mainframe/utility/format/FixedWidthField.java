/*
 * Describes one column of a fixed width record: a name, inclusive 1-based start and end positions,
 * an optional value type and an optional format prefix. The constructor rejects impossible
 * positions and a prefix on string fields, so every instance has a width of at least one. The
 * output builder sorts fields with the nested start-position comparator, fills gaps and turns each
 * field into a format specifier. The input splitter reads only the name and positions, so type may
 * be left null there.
 */
package gov.syreto.mainframe.utility.format;

import java.util.Comparator;
import java.util.Objects;

/**
 * Definition of a single fixed width field (name, 1-based start and end position, type and prefix);
 * it is mainly just a container; formatting behavior is in {@link FixedWidthOutputFormatBuilder}.
 *
 */
public class FixedWidthField {

    private final String name;
    private final int startCharacterPosition;
    private final int endCharacterPosition;
    private final String prefix;
    /**
     * Null when built with the three-argument constructor; the output builder rejects such fields.
     */
    private FixedWidthFieldType type;

    public FixedWidthField(
                String name,
                int startCharacterPosition,
                int endCharacterPosition,
                FixedWidthFieldType type,
                String prefix) {
        this.name                    = name;
        this.startCharacterPosition  = startCharacterPosition;
        this.endCharacterPosition    = endCharacterPosition;
        this.prefix                  = prefix;
        this.type                    = type;

        // Positions are 1-based and inclusive, so 1 is the smallest valid start; a start of 0
        // fails here.
        if (startCharacterPosition <= 0) {
            throw new IllegalArgumentException("Character position "
                                               + startCharacterPosition
                                               + " is not valid. First character starts with 1");
        }

        // Equal start and end are allowed and give a one-character field, e.g. 4..4 has width 1.
        if (endCharacterPosition < startCharacterPosition) {
            throw new IllegalArgumentException("End character position "
                                               + endCharacterPosition
                                               + " has to be after start character position "
                                               + startCharacterPosition);
        }

        // A null or blank prefix passes; a non-blank prefix combined with STRING type raises an
        // unchecked Error rather than an IllegalArgumentException.
        if (prefix != null && !prefix.trim().isEmpty() && type == FixedWidthFieldType.STRING) {
            throw new FixedWidthFormatError("Prefix not allowed for "
                                            + FixedWidthFieldType.class.getName() + "." + FixedWidthFieldType.STRING.name());
        }
    }

    public FixedWidthField(
                String name,
                int startCharacterPosition,
                int endCharacterPosition,
                FixedWidthFieldType type) {
        this(name, startCharacterPosition, endCharacterPosition, type, null);
    }

    public FixedWidthField(
                String name,
                int startCharacterPosition,
                int endCharacterPosition) {
        this(name, startCharacterPosition, endCharacterPosition, null, null);
    }

    public String getName() {
        return name;
    }

    public int getStartCharacterPosition() {
        return startCharacterPosition;
    }

    public int getEndCharacterPosition() {
        return endCharacterPosition;
    }

    /**
     * Inclusive width, e.g. positions 3 to 7 give 7 - 3 + 1 = 5 characters.
     */
    public int getCharacterWidth() {
        return endCharacterPosition - startCharacterPosition + 1;
    }

    public String getPrefix() {
        return prefix;
    }

    public FixedWidthFieldType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, startCharacterPosition, endCharacterPosition, prefix, type);
    }

    /**
     * Two fields are equal only when name, both positions, prefix and type all match; hashCode
     * uses the same five values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (!(obj instanceof FixedWidthField)) {
            return false;
        }

        FixedWidthField fieldObj = (FixedWidthField) obj;
        return Objects.equals(name, fieldObj.name)
                && Objects.equals(startCharacterPosition, fieldObj.startCharacterPosition)
                && Objects.equals(endCharacterPosition, fieldObj.endCharacterPosition)
                && Objects.equals(prefix, fieldObj.prefix)
                && Objects.equals(type, fieldObj.type);
    }

    /**
     * Renders e.g. "amount: (INTEGER) 3->7 (5)"; the type part is omitted when type is null, and a
     * null name prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(": ");
        if (type != null) {
            sb.append("(");
            sb.append(type.name());
            sb.append(") ");
        }
        sb.append(startCharacterPosition);
        sb.append("->");
        sb.append(endCharacterPosition);
        sb.append(" (");
        sb.append(getCharacterWidth());
        sb.append(")");
        return sb.toString();
    }

    /**
     * This is a sort strategy for FixedWidthFields used
     * for positional processing comparisons.
     *
     */
    public static class OrderedByStart implements Comparator<FixedWidthField> {
        /**
         * Compares start positions only, so fields with the same start rank equal regardless of
         * end, name or type.
         */
        @Override
        public int compare(FixedWidthField o1, FixedWidthField o2) {
            if (o1.startCharacterPosition > o2.startCharacterPosition) {
                return 1;
            } else if (o1.startCharacterPosition < o2.startCharacterPosition) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
