package gov.garvalio.utility.utility;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Parsing helpers.
 */
public final class Parse {

  private Parse() {}

  /**
   * Parses a yyyyMMdd date.
   *
   * @param text the date text
   * @return the date, or null for null, blank or unreadable text
   */
  public static LocalDate localDate(String text) {
    if (text == null || text.isBlank()) {
      return null;
    }
    try {
      return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    } catch (DateTimeParseException exc) {
      return null;
    }
  }
}
