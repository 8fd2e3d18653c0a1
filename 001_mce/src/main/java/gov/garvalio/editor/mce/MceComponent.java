package gov.garvalio.editor.mce;

import com.mmm.his.cer.foundation.Processable;

import gov.garvalio.editor.mce.component.edit.Editing;
import gov.garvalio.editor.mce.component.edit.Validation;
import gov.garvalio.editor.mce.logic.EditCounter;
import gov.garvalio.editor.mce.model.IMceCode;
import gov.garvalio.editor.mce.model.MceDiagnosisCode;
import gov.garvalio.editor.mce.model.enums.CodeType;
import gov.garvalio.editor.mce.model.enums.Edit;
import gov.garvalio.editor.mce.model.enums.EditType;
import gov.garvalio.editor.mce.model.table.BaseMasterRow;
import gov.garvalio.editor.mce.model.table.CodeMasterRow;
import gov.garvalio.editor.mce.transfer.IMceRecord;
import gov.garvalio.editor.mce.transfer.MceOutput;
import gov.garvalio.editor.mce.transfer.MceRecord;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives one claim per process call. Validation runs first, and attribute loading and editing
 * happen only if it passes. The result is stored on the record as its MceOutput.
 */
public class MceComponent implements Processable<IMceRecord, MceOption, MceRuntimeOption> {

  /**
   * This uses MceContext's logger category, so the claim start and end lines are switched on and
   * off together with the trace output.
   */
  private static Logger logger = LoggerFactory.getLogger(MceContext.class);

  private MceRuntimeOption options;

  /** The table instance. */
  private MceTable mceTable = MceTable.getInstance();

  /** Instantiates a new MCE component. */
  public MceComponent() {
    // With no options given, the three suppression options start as empty lists, so process can
    // read all of them before reconfigure is ever called.
    reconfigure(null);
  }

  /**
   * Driver to call Validation & Editing of the claim
   *
   * @param record the record
   */
  @Override
  public void process(IMceRecord record) {
    // Only MceRecord instances are accepted. Any other IMceRecord fails here with a
    // ClassCastException.
    MceRecord mceRecord = (MceRecord) record;
    logger.debug(
        "Start of claim: {} ========================================================", mceRecord.getClaimId());

    // edits are manipulated as a map in MCE component
    EditCounter editCounter =
        new EditCounter(
            mceRecord.getIcdVersion(),
            options.get(MceOption.PDX_SUPPRESSION),
            options.get(MceOption.SDX_SUPPRESSION),
            options.get(MceOption.SRG_SUPPRESSION));

    // Do validations first
    EditType errorEditType = null;
    Validation validation = new Validation();
    // Any failed validation is reported as INVALID_DISCHARGE_DATE, whichever check failed. The
    // output is still built from the edit counts gathered so far.
    if (!validation.validates(
        mceRecord,
        editCounter,
        icdVersion -> mceTable.getCodeData(CodeType.DIAGNOSIS, icdVersion),
        icdVersion -> mceTable.getCodeData(CodeType.PROCEDURE, icdVersion),
        mceTable.getDischargeStatRows(),
        mceTable.getTerminationDate())) {
      // if failed any validation, then no need to do further edit
      errorEditType = EditType.INVALID_DISCHARGE_DATE;
    }
    if (errorEditType == null) {

      // The tables follow the record's ICD version. Version 9 uses the ICD9 tables; anything else,
      // including null, uses the ICD10 tables.
      Map<String, List<CodeMasterRow>> diagnosisMapData =
          mceTable.getCodeData(CodeType.DIAGNOSIS, mceRecord.getIcdVersion());
      Map<String, List<CodeMasterRow>> procedureMapData =
          mceTable.getCodeData(CodeType.PROCEDURE, mceRecord.getIcdVersion());

      // preprocess diagnosis, populate info with flag
      List<MceDiagnosisCode> allDiagnoses = record.getDiagnoses();
      // The admit diagnosis is appended so it gets attributes like the other diagnoses. It may be
      // null, which the loop skips.
      allDiagnoses.add(record.getAdmitDiagnosis());
      for (IMceCode code : allDiagnoses) {
        if (code == null) {
          continue;
        }
        // The lookup key is upper-cased, but table keys are stored exactly as the entry codes
        // appear in the data. A code with no matching row keeps its current attributes.
        loadAttributes(code, diagnosisMapData.get(code.getValue().toUpperCase()), mceRecord.getDischargeDateLocalDate());
      }

      // preprocess procedure, populate info with flag
      for (IMceCode code : record.getProcedures()) {
        if (code == null) {
          continue;
        }
        // Same lookup and the same case rule as for diagnoses, using the procedure table.
        loadAttributes(code, procedureMapData.get(code.getValue().toUpperCase()), mceRecord.getDischargeDateLocalDate());
      }

      Editing editing = new Editing();
      // call once at time to perform edits
      editing.doEditing(mceRecord, mceTable, editCounter);
    } // if(errorEditType == null)

    // prepare output
    mceRecord.setMceOutput(getMceOutput(editCounter.getEditCounter(), errorEditType));
    logger.debug(
        "End of claim: {} ========================================================", mceRecord.getClaimId());
  }

  /**
   * Load attributes.
   *
   * @param code the code
   * @param lookupData the lookup rows for the code
   * @param dischargeDate the discharge date
   */
  public void loadAttributes(IMceCode code, List<CodeMasterRow> lookupData, LocalDate dischargeDate) {
    // A null list means the code is not in the table, and the code is left unchanged. Rows stay in
    // data-file order, so if date ranges overlap, the first row listed that covers the discharge
    // date wins.
    if (lookupData != null) {
      lookupData.stream()
              .filter(row -> BaseMasterRow.selector.apply(row, dischargeDate))
              .findFirst()
              .ifPresent(filteredRow -> code.setAttributes(filteredRow.getFlags()));
    }
  }

  /**
   * Gets the mce output.
   *
   * @param editCountsMap the edit counter
   * @param errorEditType the error edit type
   * @return the mce output
   */
  public MceOutput getMceOutput(Map<Edit, Integer> editCountsMap, EditType errorEditType) {
    EditType editType;
    // A validation error type always takes precedence over the type derived from the edit counts.
    if (errorEditType == null) {
      editType = determineEditType(editCountsMap);
    } else {
      editType = errorEditType;
    }
    if (errorEditType != EditType.INVALID_DISCHARGE_DATE) {
      return MceContext.trace(new MceOutput(mceTable.getCurrentVersion(), editType, editCountsMap));
    } else {
      return MceContext.trace(new MceOutput(mceTable.getCurrentVersion(), errorEditType, editCountsMap));
    }
  }

  /**
   * Determine edit type.
   *
   * @param editCounts the edit counter
   * @return the edit type
   */
  public EditType determineEditType(Map<Edit, Integer> editCounts) {
    // Distinct edit types with a positive count, ignoring null and NONE. For example, counts of 3
    // and 1 on two edits of the same type give that type, while one edit of each of two types
    // gives BOTH.
    List<EditType> uniqueTypes = new ArrayList<>();

    for (Map.Entry<Edit, Integer> entry : editCounts.entrySet()) {
      Edit edit = entry.getKey();
      Integer count = entry.getValue();

      if (count > 0 && edit.getEditType() != null && !edit.getEditType().equals(EditType.NONE)) {
        if (!uniqueTypes.contains(edit.getEditType())) {
          uniqueTypes.add(edit.getEditType());
        }
      }
    }

    // Zero types gives NONE, exactly one gives that type, and more than one gives BOTH.
    if (uniqueTypes.isEmpty()) {
      return MceContext.trace(EditType.NONE);
    } else if (uniqueTypes.size() == 1) {
      return MceContext.trace(uniqueTypes.get(0));
    } else {
      return MceContext.trace(EditType.BOTH);
    }
  }

  /**
   * Reconfigure.
   *
   * @param mceRuntimeOption the MCE runtime option
   */
  @Override
  public void reconfigure(MceRuntimeOption mceRuntimeOption) {
    // A non-null option set is used as is. The empty default lists are only added when null is
    // passed.
    if (mceRuntimeOption == null) {
      options = new MceRuntimeOption();
      options.put(MceOption.PDX_SUPPRESSION, new ArrayList<>());
      options.put(MceOption.SDX_SUPPRESSION, new ArrayList<>());
      options.put(MceOption.SRG_SUPPRESSION, new ArrayList<>());
    } else {
      options = mceRuntimeOption;
    }
  }

  /** Close the closeable resources. */
  public void close() throws IOException {
    // cleanup if require
  }
}
