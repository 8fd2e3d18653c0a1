/*
 * Runs main against a redirected standard input holding one short line and one valid claim. It
 * then checks that the claim produces one output record and that the short line produces an error
 * report.
 */
package gov.garvalio.editor.mce.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MceMainframeTest {

  @Test
  void editsClaimLinesAndReportsUnreadableOnes() throws Exception {
    // Builds a 98-column claim: a 12-column id, ICD version 10, the discharge date, age 045, sex
    // 2, status 01, a blank admit field, principal N400, then 56 blank columns for eight codes.
    String claim = String.format("%-12s1020251115045201%-7s%-7s%-56s", "CLAIM0002", "", "N400", "");
    InputStream in = System.in;
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayOutputStream errors = new ByteArrayOutputStream();
    // "SHORT" cannot fill the input layout, so it should reach standard error and produce no
    // output line.
    System.setIn(new ByteArrayInputStream(("SHORT\n" + claim + "\n").getBytes()));
    System.setOut(new PrintStream(output, true));
    System.setErr(new PrintStream(errors, true));
    try {
      MceMainframe.main(new String[0]);
    } finally {
      System.setIn(in);
      System.setOut(out);
      System.setErr(err);
    }

    // Version 1, PREPAYMENT, and SEX_CONFLICT, the fifth edit, counted once.
    assertEquals("CLAIM0002   011000000000100000000000000000000" + System.lineSeparator(), output.toString());
    // The message goes in as the failure text so a mismatch shows what was actually printed.
    assertTrue(errors.toString().contains("IndexOutOfBoundsException"), errors.toString());
  }
}
