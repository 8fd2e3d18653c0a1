/*
 * Runs MceComponent end to end on claims built from one base record and the tables it loads.
 * process reduces each result to the edit type plus the non-zero counts, so one expected string
 * shows every edit that fired and, by absence, every one that did not. The case table changes one
 * claim field or code at a time to reach each edit and each edit type, and checks that
 * NONSPECIFIC_PDX is tracked for ICD-9 alone.
 */
package gov.garvalio.editor.mce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.garvalio.editor.mce.model.MceDiagnosisCode;
import gov.garvalio.editor.mce.model.MceProcedureCode;
import gov.garvalio.editor.mce.model.enums.Edit;
import gov.garvalio.editor.mce.model.enums.EditType;
import gov.garvalio.editor.mce.transfer.MceOutput;
import gov.garvalio.editor.mce.transfer.MceRecord;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MceComponentTest {

  private final MceComponent component = new MceComponent();

  /** An ICD-10 claim discharged 20251115, age 45, male, status 1, with the diagnoses, principal first. */
  private static MceRecord claim(String diagnoses) {
    MceRecord record = new MceRecord();
    record.setClaimId("C1");
    record.setIcdVersion(10);
    record.setDischargeDate("20251115");
    record.setAge(45);
    record.setSex(1);
    record.setDischargeStatus(1);
    record.setDiagnoses(codes(diagnoses).stream().map(MceDiagnosisCode::new).collect(Collectors.toList()));
    return record;
  }

  private static List<String> codes(String codes) {
    // A null column from the case table means no codes; codes are separated by single spaces.
    return codes == null ? List.of() : Arrays.asList(codes.split(" "));
  }

  /** The output of the claim, with its non-zero counts. */
  private String process(MceRecord record) {
    component.process(record);
    MceOutput output = record.getMceOutput();
    // Copied before dropping zeros so the record's own map keeps every key; EnumMap prints edits
    // in declaration order, which the expected strings follow.
    Map<Edit, Integer> counts = new EnumMap<>(output.getEditCounts());
    counts.values().removeIf(count -> count == 0);
    return output.getEditType() + " " + counts;
  }

  @Test
  void editsClaim() {
    MceRecord record = claim("I10");
    record.setProcedures(List.of(new MceProcedureCode("0DTJ4ZZ")));

    assertEquals("NONE {}", process(record));
    assertEquals(1, record.getMceOutput().getVersion());
    // Every edit but NONSPECIFIC_PDX has a key, since the claim is ICD-10.
    assertEquals(Edit.values().length - 1, record.getMceOutput().getEditCounts().size());
  }

  @Test
  void rejectsBadDischargeDateBeforeEditing() {
    MceRecord record = claim("XXXX");
    record.setDischargeDate("2025-11-15");
    // The expected result has INVALID_SEX counted while the unreadable date stops validation
    // before the code check, so the unknown XXXX adds no INVALID_CODE.
    record.setSex(3);

    assertEquals("INVALID_DISCHARGE_DATE {INVALID_SEX=1}", process(record));
  }

  @Test
  void suppressesEditsByKindOfCode() {
    MceRuntimeOption options = new MceRuntimeOption();
    options.put(MceOption.PDX_SUPPRESSION, List.of(Edit.QUESTIONABLE_ADMISSION));
    options.put(MceOption.SDX_SUPPRESSION, List.of(Edit.SEX_CONFLICT));
    options.put(MceOption.SRG_SUPPRESSION, List.of());
    component.reconfigure(options);
    // R69's QUESTIONABLE_ADMISSION is suppressed for the principal; O80, as second and as admit
    // diagnosis, goes through countSdxEdit where SEX_CONFLICT is suppressed, so the single
    // SEX_CONFLICT left must come from the procedure, whose list suppresses nothing.
    MceRecord record = claim("R69 O80");
    record.setAdmitDiagnosis(new MceDiagnosisCode("O80"));
    record.setProcedures(List.of(new MceProcedureCode("0UT90ZZ")));

    assertEquals("PREPAYMENT {SEX_CONFLICT=1}", process(record));
  }

  @Test
  void tracesClaim() {
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Autoflushing, so trace lines reach the buffer before it is read; the original stream comes
    // back in finally even if processing throws.
    System.setErr(new PrintStream(log, true));
    try {
      process(claim("R69"));
    } finally {
      System.setErr(err);
    }
    String trace = log.toString();
    assertTrue(trace.contains("Start of claim: C1"), trace);
    assertTrue(trace.contains("MceComponent.determineEditType: : POSTPAYMENT"), trace);
    assertTrue(trace.contains("MceComponent.getMceOutput: : MceOutput [version=1, editType=POSTPAYMENT"), trace);
    assertTrue(trace.contains("End of claim: C1"), trace);
  }

  /**
   * Duplicates match case-insensitively (R69, r69); age 130 with sex 3 gives only INVALID_AGE and
   * INVALID_SEX, as the age check is skipped outside 0 to 124 and neither sex meets a MALE or
   * FEMALE flag; 4280 counts NONSPECIFIC_PDX under ICD-9 but is unknown to the ICD-10 table; a
   * blank ICD column is null, which uses ICD-10, and i10 is looked up upper-cased.
   */
  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
    // icd|discharge|age|sex|status|admit|diagnoses|procedures|result
    "10|20251115|45|2|1||N400||PREPAYMENT {SEX_CONFLICT=1}",
    "10|20251115|45|1|1||R69||POSTPAYMENT {QUESTIONABLE_ADMISSION=1}",
    "10|20251115|45|1|1||R69 r69||BOTH {DUPLICATE_OF_PDX=1, QUESTIONABLE_ADMISSION=1}",
    "10|20251115|70|1|1||O80||PREPAYMENT {AGE_CONFLICT=1, SEX_CONFLICT=1}",
    "10|20251115|130|3|1||O80||PREPAYMENT {INVALID_AGE=1, INVALID_SEX=1}",
    "10|20251115|45|1|1||Z3800||PREPAYMENT {AGE_CONFLICT=1}",
    "10|20271001|45|1|1||I10||INVALID_DISCHARGE_DATE {}",
    "10|20251115|45|1|1||XXXX||PREPAYMENT {INVALID_CODE=1}",
    "10|20251115|45|1|99||I10||PREPAYMENT {INVALID_DISCHARGE_STATUS=1}",
    "9|20140601|45|1|1||4280||POSTPAYMENT {NONSPECIFIC_PDX=1}",
    "10|20251115|45|1|1||4280||PREPAYMENT {INVALID_CODE=1}",
    "|20251115|45|1|1||i10||NONE {}",
    "10|20200601|45|1|1||Z9911||NONE {}",
    "10|20201115|45|1|1||Z9911||PREPAYMENT {UNACCEPTABLE_PDX=1}",
    "10|20251115|45|1|1|O80|I10||PREPAYMENT {SEX_CONFLICT=1}",
    "10|20251115|45|1|1||F0280 Y6551||PREPAYMENT {MANIFESTATION_AS_PDX=1, WRONG_PROCEDURE_PERFORMED=1}",
    "10|20251115|45|2|1|XXXX|W010XXA F0280|0VT04ZZ 0UY00Z0 02YA0Z0|"
        + "BOTH {INVALID_CODE=1, E_CODE_AS_PDX=1, SEX_CONFLICT=1, NONCOVERED_PROCEDURE=1, LIMITED_COVERAGE=1}",
  })
  void appliesEditRules(Integer icdVersion, String discharge, int age, int sex, int status, String admit,
      String diagnoses, String procedures, String result) {
    MceRecord record = claim(diagnoses);
    record.setIcdVersion(icdVersion);
    record.setDischargeDate(discharge);
    record.setAge(age);
    record.setSex(sex);
    record.setDischargeStatus(status);
    // A blank admit column gives no admit diagnosis, and both editing and validation skip a null
    // code.
    record.setAdmitDiagnosis(admit == null ? null : new MceDiagnosisCode(admit));
    record.setProcedures(codes(procedures).stream().map(MceProcedureCode::new).collect(Collectors.toList()));

    assertEquals(result, process(record));
    // Present only for version 9; absent for 10 and for a null version.
    assertEquals(Integer.valueOf(9).equals(icdVersion),
        record.getMceOutput().getEditCounts().containsKey(Edit.NONSPECIFIC_PDX));
  }
}
