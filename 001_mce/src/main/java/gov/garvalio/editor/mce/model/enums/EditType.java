package gov.garvalio.editor.mce.model.enums;

/** The edit type of a claim's result. */
public enum EditType {
  NONE,
  PREPAYMENT,
  POSTPAYMENT,
  BOTH,
  INVALID_DISCHARGE_DATE
}
