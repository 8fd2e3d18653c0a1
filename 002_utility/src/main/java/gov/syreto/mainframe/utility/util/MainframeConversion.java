package gov.syreto.mainframe.utility.util;

import java.nio.charset.Charset;

/**
 * Conversions of mainframe data.
 */
public final class MainframeConversion {

    private MainframeConversion() {
    }

    /**
     * Decodes the given bytes with the given {@link Charset}.
     */
    public static String convertToString(byte[] bytes, Charset charSet) {
        return new String(bytes, charSet);
    }
}
