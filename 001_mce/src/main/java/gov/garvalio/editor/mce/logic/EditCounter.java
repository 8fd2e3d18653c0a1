package gov.garvalio.editor.mce.logic;

import gov.garvalio.editor.mce.model.enums.Edit;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the edits of one claim. The principal diagnosis (PDX), the other diagnoses (SDX) and the
 * procedures (SRG) each have their list of suppressed edits.
 */
public class EditCounter {

  private final Map<Edit, Integer> editCounter = new EnumMap<>(Edit.class);

  private final List<Edit> pdxSuppression;

  private final List<Edit> sdxSuppression;

  private final List<Edit> srgSuppression;

  /**
   * Starts a 0 count for every edit that applies to the ICD version: NONSPECIFIC_PDX applies to
   * ICD-9 alone, and a null version counts as 10.
   */
  public EditCounter(
      Integer icdVersion, List<Edit> pdxSuppression, List<Edit> sdxSuppression, List<Edit> srgSuppression) {
    this.pdxSuppression = pdxSuppression;
    this.sdxSuppression = sdxSuppression;
    this.srgSuppression = srgSuppression;
    for (Edit edit : Edit.values()) {
      if (edit != Edit.NONSPECIFIC_PDX || Integer.valueOf(9).equals(icdVersion)) {
        editCounter.put(edit, 0);
      }
    }
  }

  public Map<Edit, Integer> getEditCounter() {
    return editCounter;
  }

  /** Adds one to the edit, unless it does not apply to the claim. */
  public void countEdit(Edit edit) {
    editCounter.computeIfPresent(edit, (key, count) -> count + 1);
  }

  /** Counts an edit of the principal diagnosis unless it is suppressed. */
  public void countPdxEdit(Edit edit) {
    countUnlessSuppressed(edit, pdxSuppression);
  }

  /** Counts an edit of another diagnosis unless it is suppressed. */
  public void countSdxEdit(Edit edit) {
    countUnlessSuppressed(edit, sdxSuppression);
  }

  /** Counts an edit of a procedure unless it is suppressed. */
  public void countSrgEdit(Edit edit) {
    countUnlessSuppressed(edit, srgSuppression);
  }

  private void countUnlessSuppressed(Edit edit, List<Edit> suppression) {
    if (!suppression.contains(edit)) {
      countEdit(edit);
    }
  }
}
