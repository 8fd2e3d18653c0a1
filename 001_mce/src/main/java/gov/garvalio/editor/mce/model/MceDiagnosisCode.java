package gov.garvalio.editor.mce.model;

/** A diagnosis code of a claim. */
public class MceDiagnosisCode extends BaseMceCode {

  public MceDiagnosisCode(String value) {
    super(value);
  }
}
