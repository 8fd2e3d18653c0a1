package gov.garvalio.editor.mce.model.table;

import java.time.LocalDate;
import java.util.function.BiFunction;

/** A table row that is valid from its start date to its end date, both included. */
public abstract class BaseMasterRow {

  /** True when the row is valid on the date. */
  public static final BiFunction<BaseMasterRow, LocalDate, Boolean> selector =
      (row, date) -> !date.isBefore(row.startDate) && !date.isAfter(row.endDate);

  private final LocalDate startDate;

  private final LocalDate endDate;

  protected BaseMasterRow(LocalDate startDate, LocalDate endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
  }
}
