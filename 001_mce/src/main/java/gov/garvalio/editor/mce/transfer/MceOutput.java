package gov.garvalio.editor.mce.transfer;

import gov.garvalio.editor.mce.model.enums.Edit;
import gov.garvalio.editor.mce.model.enums.EditType;

import java.util.Map;

/** The result of editing a claim: the table version, the edit type and the count of each edit. */
public class MceOutput {

  private final int version;

  private final EditType editType;

  private final Map<Edit, Integer> editCounts;

  public MceOutput(int version, EditType editType, Map<Edit, Integer> editCounts) {
    this.version = version;
    this.editType = editType;
    this.editCounts = editCounts;
  }

  public int getVersion() {
    return version;
  }

  public EditType getEditType() {
    return editType;
  }

  public Map<Edit, Integer> getEditCounts() {
    return editCounts;
  }

  @Override
  public String toString() {
    return "MceOutput [version=" + version + ", editType=" + editType + ", editCounts=" + editCounts + "]";
  }
}
