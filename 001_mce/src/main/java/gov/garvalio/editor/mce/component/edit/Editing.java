package gov.garvalio.editor.mce.component.edit;

import gov.garvalio.editor.mce.MceTable;
import gov.garvalio.editor.mce.logic.EditCounter;
import gov.garvalio.editor.mce.model.IMceCode;
import gov.garvalio.editor.mce.model.MceDiagnosisCode;
import gov.garvalio.editor.mce.model.enums.Attribute;
import gov.garvalio.editor.mce.model.enums.Edit;
import gov.garvalio.editor.mce.model.table.BaseMasterRow;
import gov.garvalio.editor.mce.transfer.MceRecord;

import java.time.LocalDate;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** Runs the edits on the attributes that MceComponent loaded for the discharge date. */
public class Editing {

  /** The attributes that name an age group row. */
  private static final Set<Attribute> AGE_ATTRIBUTES =
      EnumSet.of(Attribute.NEWBORN, Attribute.PEDIATRIC, Attribute.MATERNITY, Attribute.ADULT);

  /** The edits of the principal diagnosis, by attribute. */
  private static final Map<Attribute, Edit> PDX_EDITS = Map.of(
      Attribute.EXTERNAL_CAUSE, Edit.E_CODE_AS_PDX,
      Attribute.MANIFESTATION, Edit.MANIFESTATION_AS_PDX,
      Attribute.NONSPECIFIC, Edit.NONSPECIFIC_PDX,
      Attribute.QUESTIONABLE_ADMISSION, Edit.QUESTIONABLE_ADMISSION,
      Attribute.UNACCEPTABLE_PDX, Edit.UNACCEPTABLE_PDX);

  /** The edits of a procedure, by attribute. */
  private static final Map<Attribute, Edit> SRG_EDITS = Map.of(
      Attribute.NONCOVERED, Edit.NONCOVERED_PROCEDURE,
      Attribute.LIMITED_COVERAGE, Edit.LIMITED_COVERAGE);

  /** True for an age from 0 to 124. */
  static boolean isValidAge(int age) {
    return age >= 0 && age <= 124;
  }

  /**
   * Counts the edits of the principal diagnosis (PDX), the other diagnoses and the admit diagnosis
   * (SDX) and the procedures (SRG).
   *
   * @param record the claim
   * @param table the tables
   * @param counter the edit counter of the claim
   */
  public void doEditing(MceRecord record, MceTable table, EditCounter counter) {
    LocalDate dischargeDate = record.getDischargeDateLocalDate();
    List<MceDiagnosisCode> diagnoses = record.getDiagnoses();
    for (int index = 0; index < diagnoses.size(); index++) {
      IMceCode code = diagnoses.get(index);
      if (index == 0) {
        editCode(code, record, table, dischargeDate, PDX_EDITS, counter::countPdxEdit);
      } else {
        editCode(code, record, table, dischargeDate, Map.of(), counter::countSdxEdit);
        if (code != null && code.getValue().equalsIgnoreCase(diagnoses.get(0).getValue())) {
          counter.countSdxEdit(Edit.DUPLICATE_OF_PDX);
        }
      }
    }
    editCode(record.getAdmitDiagnosis(), record, table, dischargeDate, Map.of(), counter::countSdxEdit);
    for (IMceCode procedure : record.getProcedures()) {
      editCode(procedure, record, table, dischargeDate, SRG_EDITS, counter::countSrgEdit);
    }
  }

  /** Counts the edits of every code, then those that the code's attributes map to. */
  private void editCode(IMceCode code, MceRecord record, MceTable table, LocalDate dischargeDate,
      Map<Attribute, Edit> attributeEdits, Consumer<Edit> count) {
    if (code == null) {
      return;
    }
    List<Attribute> attributes = code.getAttributes();
    if (isValidAge(record.getAge())
        && attributes.stream().filter(AGE_ATTRIBUTES::contains).anyMatch(attribute ->
            MceTable.get(table.getAgeRows(), attribute.name(), BaseMasterRow.selector, dischargeDate)
                .filter(row -> record.getAge() < row.getStartAge() || record.getAge() > row.getEndAge())
                .isPresent())) {
      count.accept(Edit.AGE_CONFLICT);
    }
    if (attributes.contains(Attribute.MALE) && record.getSex() == 2
        || attributes.contains(Attribute.FEMALE) && record.getSex() == 1) {
      count.accept(Edit.SEX_CONFLICT);
    }
    if (attributes.contains(Attribute.WRONG_PROCEDURE)) {
      count.accept(Edit.WRONG_PROCEDURE_PERFORMED);
    }
    for (Attribute attribute : attributes) {
      Edit edit = attributeEdits.get(attribute);
      if (edit != null) {
        count.accept(edit);
      }
    }
  }
}
