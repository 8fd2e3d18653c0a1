package gov.garvalio.editor.mce.model.table;

import java.time.LocalDate;

/** The ages, both included, of an age group over a date range. */
public class AgeRow extends BaseMasterRow {

  private final String ageGroup;

  private final int startAge;

  private final int endAge;

  public AgeRow(String ageGroup, int startAge, int endAge, LocalDate startDate, LocalDate endDate) {
    super(startDate, endDate);
    this.ageGroup = ageGroup;
    this.startAge = startAge;
    this.endAge = endAge;
  }

  public int getStartAge() {
    return startAge;
  }

  public int getEndAge() {
    return endAge;
  }
}
