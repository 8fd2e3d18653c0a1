package gov.garvalio.editor.mce.model.table;

import gov.garvalio.editor.mce.model.enums.Attribute;

import java.time.LocalDate;
import java.util.List;

/** The attributes of a diagnosis or procedure code over a date range. */
public class CodeMasterRow extends BaseMasterRow {

  private final String code;

  private final List<Attribute> flags;

  public CodeMasterRow(String code, LocalDate startDate, LocalDate endDate, List<Attribute> flags) {
    super(startDate, endDate);
    this.code = code;
    this.flags = flags;
  }

  public List<Attribute> getFlags() {
    return flags;
  }
}
