package gov.garvalio.editor.mce.model.enums;

/** The kinds of code that the tables hold. */
public enum CodeType {
  DIAGNOSIS,
  PROCEDURE
}
