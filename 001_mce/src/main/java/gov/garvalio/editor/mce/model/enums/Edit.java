/*
 * Lists every edit that Editing and Validation count, each tagged PREPAYMENT or POSTPAYMENT.
 * EditCounter gives each constant a zero count up front, leaving out NONSPECIFIC_PDX unless the
 * claim is ICD-9.
 */
package gov.garvalio.editor.mce.model.enums;

/** The edits, each with the edit type it gives a claim. */
public enum Edit {
  INVALID_CODE(EditType.PREPAYMENT),
  E_CODE_AS_PDX(EditType.PREPAYMENT),
  DUPLICATE_OF_PDX(EditType.PREPAYMENT),
  AGE_CONFLICT(EditType.PREPAYMENT),
  SEX_CONFLICT(EditType.PREPAYMENT),
  MANIFESTATION_AS_PDX(EditType.PREPAYMENT),
  /** Applies to ICD-9 claims only. */
  NONSPECIFIC_PDX(EditType.POSTPAYMENT),
  /**
   * Postpayment, so with a prepayment edit such as DUPLICATE_OF_PDX the tests expect the claim to
   * come out BOTH.
   */
  QUESTIONABLE_ADMISSION(EditType.POSTPAYMENT),
  UNACCEPTABLE_PDX(EditType.PREPAYMENT),
  NONCOVERED_PROCEDURE(EditType.PREPAYMENT),
  INVALID_AGE(EditType.PREPAYMENT),
  INVALID_SEX(EditType.PREPAYMENT),
  INVALID_DISCHARGE_STATUS(EditType.PREPAYMENT),
  LIMITED_COVERAGE(EditType.POSTPAYMENT),
  WRONG_PROCEDURE_PERFORMED(EditType.PREPAYMENT);

  private final EditType editType;

  Edit(EditType editType) {
    this.editType = editType;
  }

  public EditType getEditType() {
    return editType;
  }
}
