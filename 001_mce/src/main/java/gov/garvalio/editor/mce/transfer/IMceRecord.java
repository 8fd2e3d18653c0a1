package gov.garvalio.editor.mce.transfer;

import com.mmm.his.cer.foundation.transfer.IClaim;

import gov.garvalio.editor.mce.model.MceDiagnosisCode;
import gov.garvalio.editor.mce.model.MceProcedureCode;

import java.util.List;

/** A claim that the MCE edits. */
public interface IMceRecord extends IClaim {

  String getClaimId();

  /** The diagnoses, principal first, in a new list on each call. */
  List<MceDiagnosisCode> getDiagnoses();

  MceDiagnosisCode getAdmitDiagnosis();

  List<MceProcedureCode> getProcedures();

  MceOutput getMceOutput();
}
