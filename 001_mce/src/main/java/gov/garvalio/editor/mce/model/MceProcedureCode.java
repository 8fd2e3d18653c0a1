package gov.garvalio.editor.mce.model;

/** A procedure code of a claim. */
public class MceProcedureCode extends BaseMceCode {

  public MceProcedureCode(String value) {
    super(value);
  }
}
