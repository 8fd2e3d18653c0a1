package gov.garvalio.editor.mce.component.edit;

import gov.garvalio.editor.mce.MceTable;
import gov.garvalio.editor.mce.logic.EditCounter;
import gov.garvalio.editor.mce.model.IMceCode;
import gov.garvalio.editor.mce.model.enums.Edit;
import gov.garvalio.editor.mce.model.table.BaseMasterRow;
import gov.garvalio.editor.mce.model.table.CodeMasterRow;
import gov.garvalio.editor.mce.model.table.DischargeStatRow;
import gov.garvalio.editor.mce.transfer.MceRecord;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/** Validates the claim-level data and the codes of a claim against the tables. */
public class Validation {

  /**
   * Counts INVALID_AGE and INVALID_SEX, then, if the discharge date is valid, INVALID_DISCHARGE_STATUS
   * and INVALID_CODE for each code with no row valid on the discharge date.
   *
   * @param record the claim
   * @param counter the edit counter of the claim
   * @param dxLookup gives the diagnosis table of an ICD version
   * @param srgLookup gives the procedure table of an ICD version
   * @param dischargeStatRows the discharge status table
   * @param terminationDate the last date that the tables cover
   * @return false when the discharge date is missing, unreadable or after the termination date
   */
  public boolean validates(
      MceRecord record,
      EditCounter counter,
      Function<Integer, Map<String, List<CodeMasterRow>>> dxLookup,
      Function<Integer, Map<String, List<CodeMasterRow>>> srgLookup,
      Map<String, List<DischargeStatRow>> dischargeStatRows,
      LocalDate terminationDate) {
    if (!Editing.isValidAge(record.getAge())) {
      counter.countEdit(Edit.INVALID_AGE);
    }
    if (record.getSex() != 1 && record.getSex() != 2) {
      counter.countEdit(Edit.INVALID_SEX);
    }
    LocalDate dischargeDate = record.getDischargeDateLocalDate();
    if (dischargeDate == null || dischargeDate.isAfter(terminationDate)) {
      return false;
    }
    if (MceTable.get(dischargeStatRows, String.valueOf(record.getDischargeStatus()), BaseMasterRow.selector,
        dischargeDate).isEmpty()) {
      counter.countEdit(Edit.INVALID_DISCHARGE_STATUS);
    }

    Map<String, List<CodeMasterRow>> dxRows = dxLookup.apply(record.getIcdVersion());
    List<? extends IMceCode> diagnoses = record.getDiagnoses();
    for (int index = 0; index < diagnoses.size(); index++) {
      validateCode(diagnoses.get(index), dxRows, dischargeDate,
          index == 0 ? counter::countPdxEdit : counter::countSdxEdit);
    }
    validateCode(record.getAdmitDiagnosis(), dxRows, dischargeDate, counter::countSdxEdit);
    Map<String, List<CodeMasterRow>> srgRows = srgLookup.apply(record.getIcdVersion());
    for (IMceCode procedure : record.getProcedures()) {
      validateCode(procedure, srgRows, dischargeDate, counter::countSrgEdit);
    }
    return true;
  }

  private void validateCode(
      IMceCode code, Map<String, List<CodeMasterRow>> rows, LocalDate dischargeDate, Consumer<Edit> count) {
    if (code != null
        && MceTable.get(rows, code.getValue().toUpperCase(), BaseMasterRow.selector, dischargeDate).isEmpty()) {
      count.accept(Edit.INVALID_CODE);
    }
  }
}
