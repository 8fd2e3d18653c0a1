package gov.garvalio.editor.mce.model.table;

import java.time.LocalDate;

/** A discharge status code over a date range. */
public class DischargeStatRow extends BaseMasterRow {

  private final String code;

  public DischargeStatRow(String code, LocalDate startDate, LocalDate endDate) {
    super(startDate, endDate);
    this.code = code;
  }
}
