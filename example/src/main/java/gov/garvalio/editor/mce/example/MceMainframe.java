/*
 * Edits claims in a loop: main reads standard input one line at a time and hands each line to
 * MainframeProcessable, which drives this class. This class supplies the component that does the
 * editing and the 98-column input layout. It also supplies the output layout, the mapping from
 * parsed field values to an MceRecord, and the mapping from the edited record back to output
 * values. A failure on one line is printed to standard error, and the loop moves on to the next
 * line.
 */
package gov.garvalio.editor.mce.example;

import com.mmm.his.cer.foundation.Processable;

import gov.garvalio.editor.mce.MceComponent;
import gov.garvalio.editor.mce.MceOption;
import gov.garvalio.editor.mce.MceRuntimeOption;
import gov.garvalio.editor.mce.model.MceDiagnosisCode;
import gov.garvalio.editor.mce.model.MceProcedureCode;
import gov.garvalio.editor.mce.model.enums.Edit;
import gov.garvalio.editor.mce.transfer.IMceRecord;
import gov.garvalio.editor.mce.transfer.MceOutput;
import gov.garvalio.editor.mce.transfer.MceRecord;
import gov.syreto.mainframe.utility.MainframeProcessable;
import gov.syreto.mainframe.utility.format.FixedWidthField;
import gov.syreto.mainframe.utility.format.FixedWidthFieldType;
import gov.syreto.mainframe.utility.model.GfcProcessableMainframe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Edits fixed-width claims from standard input, one a line, and prints one fixed-width output
 * record a line. A line that cannot be read gets its error on standard error.
 */
public class MceMainframe extends GfcProcessableMainframe<IMceRecord, MceOption, MceRuntimeOption> {

  /**
   * Every diagnosis and procedure field spans seven columns.
   */
  private static final int CODE_WIDTH = 7;

  /**
   * Sets how many extra diagnosis fields and how many procedure fields the input layout has, and
   * so the line length.
   */
  private static final int CODES = 4;

  public static void main(String[] args) throws IOException {
    MainframeProcessable mainframe = new MainframeProcessable(new MceMainframe()) {};
    mainframe.setInputCharacterSet(Charset.defaultCharset());
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, Charset.defaultCharset()));
    // Stops at end of input, when readLine returns null.
    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
      try {
        System.out.println(mainframe.process(line));
      } catch (Exception exc) {
        System.err.println(exc);
      }
    }
  }

  @Override
  public Processable<IMceRecord, MceOption, MceRuntimeOption> createProcessable() {
    return new MceComponent();
  }

  @Override
  public FixedWidthField[] getInputHeader() {
    // Columns are 1-based and inclusive, so claimId fills 1 to 12 and the fixed fields end at
    // column 42.
    List<FixedWidthField> fields = new ArrayList<>(List.of(
        new FixedWidthField("claimId", 1, 12),
        new FixedWidthField("icdVersion", 13, 14),
        new FixedWidthField("dischargeDate", 15, 22),
        new FixedWidthField("age", 23, 25),
        new FixedWidthField("sex", 26, 26),
        new FixedWidthField("dischargeStatus", 27, 28),
        new FixedWidthField("admitDiagnosis", 29, 35),
        new FixedWidthField("principalDiagnosis", 36, 42)));
    for (int index = 0; index < CODES; index++) {
      // Diagnosis n starts at 43 + 7n, so diagnosis0 is 43-49 and diagnosis3 is 64-70, right
      // before procedure0 at 71; procedure3 ends at 98.
      int diagnosisStart = 43 + index * CODE_WIDTH;
      fields.add(new FixedWidthField("diagnosis" + index, diagnosisStart, diagnosisStart + CODE_WIDTH - 1));
      int procedureStart = 71 + index * CODE_WIDTH;
      fields.add(new FixedWidthField("procedure" + index, procedureStart, procedureStart + CODE_WIDTH - 1));
    }
    return fields.toArray(new FixedWidthField[0]);
  }

  /** Claim id, table version, edit type (its ordinal), then two digits for each edit in enum order. */
  @Override
  public FixedWidthField[] getOutputHeader() {
    // Version is two zero-padded digits; editType has a single column.
    List<FixedWidthField> fields = new ArrayList<>(List.of(
        new FixedWidthField("claimId", 1, 12, FixedWidthFieldType.STRING),
        new FixedWidthField("version", 13, 14, FixedWidthFieldType.INTEGER, "0"),
        new FixedWidthField("editType", 15, 15, FixedWidthFieldType.INTEGER)));
    for (Edit edit : Edit.values()) {
      // Each edit gets two columns from 16 on: ordinal 0 is 16-17, ordinal 4 is 24-25.
      int start = 16 + edit.ordinal() * 2;
      fields.add(new FixedWidthField(edit.name(), start, start + 1, FixedWidthFieldType.INTEGER, "0"));
    }
    return fields.toArray(new FixedWidthField[0]);
  }

  @Override
  public IMceRecord populateClaim(Map<String, String> inputData) {
    MceRecord record = new MceRecord();
    record.setClaimId(inputData.get("claimId").trim());
    // Blank or non-numeric numeric fields throw NumberFormatException here, which main reports for
    // that line.
    record.setIcdVersion(Integer.valueOf(inputData.get("icdVersion").trim()));
    record.setDischargeDate(inputData.get("dischargeDate").trim());
    record.setAge(Integer.parseInt(inputData.get("age").trim()));
    record.setSex(Integer.parseInt(inputData.get("sex").trim()));
    record.setDischargeStatus(Integer.parseInt(inputData.get("dischargeStatus").trim()));
    List<MceDiagnosisCode> admit = codes(inputData, List.of("admitDiagnosis"), MceDiagnosisCode::new);
    // A blank admit field leaves the record without an admit diagnosis rather than with an empty
    // code.
    record.setAdmitDiagnosis(admit.isEmpty() ? null : admit.get(0));
    // The principal diagnosis comes first; blanks are skipped, so later codes move up in the list.
    record.setDiagnoses(codes(inputData, List.of("principalDiagnosis", "diagnosis0", "diagnosis1", "diagnosis2",
        "diagnosis3"), MceDiagnosisCode::new));
    record.setProcedures(codes(inputData, List.of("procedure0", "procedure1", "procedure2", "procedure3"),
        MceProcedureCode::new));
    return record;
  }

  /** The codes of the named fields, blank fields skipped. */
  private static <C> List<C> codes(Map<String, String> inputData, List<String> names, Function<String, C> code) {
    List<C> codes = new ArrayList<>();
    for (String name : names) {
      // Fixed-width fields are space-padded, so trimming turns an all-blank field into an empty
      // string.
      String value = inputData.get(name).trim();
      if (!value.isEmpty()) {
        codes.add(code.apply(value));
      }
    }
    return codes;
  }

  @Override
  public Map<String, Object> extractFromClaim(IMceRecord claim) {
    // Reads the output that the component left on the claim after processing.
    MceOutput output = claim.getMceOutput();
    Map<String, Object> outputData = new HashMap<>();
    outputData.put("claimId", claim.getClaimId());
    outputData.put("version", output.getVersion());
    // Writes the ordinal, not the name, to fit the one-column integer field.
    outputData.put("editType", output.getEditType().ordinal());
    for (Edit edit : Edit.values()) {
      // Edits that never fired get 0, so every edit column has a value.
      outputData.put(edit.name(), output.getEditCounts().getOrDefault(edit, 0));
    }
    return outputData;
  }
}
