package gov.garvalio.editor.mce.model.enums;

/**
 * Code attributes. A table flag is the attribute's name; the four age attributes name the age
 * group rows of the same name.
 */
public enum Attribute {
  NEWBORN,
  PEDIATRIC,
  MATERNITY,
  ADULT,
  MALE,
  FEMALE,
  EXTERNAL_CAUSE,
  MANIFESTATION,
  NONSPECIFIC,
  QUESTIONABLE_ADMISSION,
  UNACCEPTABLE_PDX,
  WRONG_PROCEDURE,
  NONCOVERED,
  LIMITED_COVERAGE;

  /**
   * Gets the attribute of a table flag.
   *
   * @param flag the flag
   * @return the attribute named by the flag, or null for any other flag
   */
  public static Attribute valueOfFlag(String flag) {
    for (Attribute attribute : values()) {
      if (attribute.name().equals(flag)) {
        return attribute;
      }
    }
    return null;
  }
}
