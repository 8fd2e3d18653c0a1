/*
 * Holds one claim's input fields, as the caller sets them, and the MceOutput written after
 * processing. The discharge date is stored as text and parsed on every read by Parse.localDate, so
 * a missing or unreadable date only shows up as null when read, and Validation then stops before
 * any table check. Diagnoses are handed out as a new list on each call, while procedures return
 * the stored list itself.
 */
package gov.garvalio.editor.mce.transfer;

import gov.garvalio.editor.mce.model.MceDiagnosisCode;
import gov.garvalio.editor.mce.model.MceProcedureCode;
import gov.garvalio.utility.utility.Parse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A claim: its codes and the patient data that the edits read, and the output of the MCE. */
public class MceRecord implements IMceRecord {

  private String claimId;

  /** 9 or 10; null counts as 10. */
  private Integer icdVersion;

  /** yyyyMMdd */
  private String dischargeDate;

  /**
   * Not range-checked here; Validation counts INVALID_AGE outside 0 to 124, and Editing then skips
   * the age conflict check.
   */
  private int age;

  /** 1 male, 2 female. */
  private int sex;

  /**
   * Looked up as text in the discharge status table, so status 1 is matched as "1".
   */
  private int dischargeStatus;

  /**
   * Index 0 is the principal diagnosis; Editing compares every later entry against it for
   * DUPLICATE_OF_PDX.
   */
  private List<MceDiagnosisCode> diagnoses = new ArrayList<>();

  private MceDiagnosisCode admitDiagnosis;

  private List<MceProcedureCode> procedures = new ArrayList<>();

  private MceOutput mceOutput;

  @Override
  public String getClaimId() {
    return claimId;
  }

  public void setClaimId(String claimId) {
    this.claimId = claimId;
  }

  public Integer getIcdVersion() {
    return icdVersion;
  }

  public void setIcdVersion(Integer icdVersion) {
    this.icdVersion = icdVersion;
  }

  /** The discharge date, or null where it is missing or unreadable. */
  public LocalDate getDischargeDateLocalDate() {
    return Parse.localDate(dischargeDate);
  }

  public void setDischargeDate(String dischargeDate) {
    this.dischargeDate = dischargeDate;
  }

  public int getAge() {
    return age;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public int getSex() {
    return sex;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public int getDischargeStatus() {
    return dischargeStatus;
  }

  public void setDischargeStatus(int dischargeStatus) {
    this.dischargeStatus = dischargeStatus;
  }

  @Override
  public List<MceDiagnosisCode> getDiagnoses() {
    // A shallow copy, so callers cannot reorder or grow the stored list, but the codes inside are
    // shared and attributes set on them stay on the record.
    return new ArrayList<>(diagnoses);
  }

  public void setDiagnoses(List<MceDiagnosisCode> diagnoses) {
    this.diagnoses = diagnoses;
  }

  @Override
  public MceDiagnosisCode getAdmitDiagnosis() {
    return admitDiagnosis;
  }

  public void setAdmitDiagnosis(MceDiagnosisCode admitDiagnosis) {
    this.admitDiagnosis = admitDiagnosis;
  }

  @Override
  public List<MceProcedureCode> getProcedures() {
    return procedures;
  }

  public void setProcedures(List<MceProcedureCode> procedures) {
    this.procedures = procedures;
  }

  @Override
  public MceOutput getMceOutput() {
    return mceOutput;
  }

  public void setMceOutput(MceOutput mceOutput) {
    this.mceOutput = mceOutput;
  }
}
