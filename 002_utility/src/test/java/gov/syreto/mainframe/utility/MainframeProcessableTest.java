/*
 * Exercises MainframeProcessable through a small GfcProcessableMainframe subclass with fixed-width
 * input and output fields and a processable that reverses one field. The tests expect a text
 * record to be cut into fields by the input header, turned into a Claim, processed, and written
 * back by the output header. They also check how many processables get created, the default input
 * charset, a record too short for its fields, and how a FoundationException surfaces.
 */
package gov.syreto.mainframe.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mmm.his.cer.foundation.ComponentRuntime;
import com.mmm.his.cer.foundation.Processable;
import com.mmm.his.cer.foundation.exception.FoundationException;
import com.mmm.his.cer.foundation.transfer.IClaim;

import gov.syreto.mainframe.utility.format.FixedWidthField;
import gov.syreto.mainframe.utility.format.FixedWidthFieldType;
import gov.syreto.mainframe.utility.model.GfcProcessableMainframe;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MainframeProcessableTest {

    enum Option { NONE }

    static class Claim implements IClaim {
        String first;
        String last;
    }

    /** The library's caller: its processable reverses the first field, or fails when told to. */
    static class ClaimMainframe extends GfcProcessableMainframe<Claim, Option, ComponentRuntime<Option>> {
        /**
         * Counts createProcessable calls so a test can check the processable is built once across
         * records.
         */
        int created;
        /**
         * Set by a test to make process throw instead of reversing.
         */
        FoundationException failure;

        @Override
        public Processable<Claim, Option, ComponentRuntime<Option>> createProcessable() {
            created++;
            return new Processable<>() {
                @Override
                public void process(Claim claim) throws FoundationException {
                    if (failure != null) {
                        throw failure;
                    }
                    claim.first = new StringBuilder(claim.first).reverse().toString();
                }

                @Override
                public void reconfigure(ComponentRuntime<Option> options) {
                }
            };
        }

        @Override
        public FixedWidthField[] getInputHeader() {
            return new FixedWidthField[] {new FixedWidthField("last", 4, 5), new FixedWidthField("first", 1, 3)};
        }

        @Override
        public FixedWidthField[] getOutputHeader() {
            return new FixedWidthField[] {
                new FixedWidthField("last", 5, 6, FixedWidthFieldType.STRING),
                new FixedWidthField("first", 1, 3, FixedWidthFieldType.STRING)};
        }

        @Override
        public Claim populateClaim(Map<String, String> inputData) {
            Claim claim = new Claim();
            claim.first = inputData.get("first");
            claim.last = inputData.get("last");
            return claim;
        }

        @Override
        public Map<String, Object> extractFromClaim(Claim claim) {
            return Map.of("first", claim.first, "last", claim.last);
        }
    }

    private final ClaimMainframe wrapper = new ClaimMainframe();
    /**
     * Built over the same wrapper, so the tests read created and failure through it.
     */
    private final MainframeProcessable mainframe = new MainframeProcessable(wrapper) {};

    @Test
    void processesRecordAndInitializesOnce() throws Exception {
        mainframe.setInputCharacterSet(StandardCharsets.UTF_8);
        // Nothing is created before the first record, and the second record reuses the
        // processable, so created ends at 1.
        assertFalse(wrapper.isInitialized());

        // Positions read as 1-based and inclusive: last is 4 to 5, giving "de", and first is 1 to
        // 3, giving "abc", reversed to "cba"; output puts first at 1 to 3 and last at 5 to 6,
        // leaving 4 blank, so "cba de".
        assertEquals("cba de", mainframe.process("abcde"));
        assertEquals("zyx vw", mainframe.process("xyzvw"));
        assertEquals(1, wrapper.created);
    }

    @Test
    void decodesInputAsIbm1047ByDefault() throws Exception {
        // In IBM1047 the ASCII bytes of K, M, N and @ stand for '.', '(', '+' and a space.
        assertEquals("+(.  .", mainframe.process("KMN@K"));
    }

    @Test
    void rejectsRecordShorterThanItsFields() {
        mainframe.setInputCharacterSet(StandardCharsets.UTF_8);
        // Three characters cover first but not last at 4 to 5; the expected message reports the
        // record's length of 3.
        IndexOutOfBoundsException exc =
                assertThrows(IndexOutOfBoundsException.class, () -> mainframe.process("abc"));
        assertTrue(exc.getMessage().contains("Max length is 3"), exc.getMessage());
    }

    @Test
    void wrapsFoundationException() {
        wrapper.failure = new FoundationException("claim refused", null);
        MainframeProcessableException exc =
                assertThrows(MainframeProcessableException.class, () -> mainframe.process("abcde"));
        // The original exception is kept as the cause, and its message is carried over.
        assertSame(wrapper.failure, exc.getCause());
        assertEquals("claim refused", exc.getMessage());
    }
}
