package gov.garvalio.utility.lego.core;

import java.util.function.Supplier;

/**
 * General helpers.
 */
public final class GenUtils {

  private GenUtils() {}

  /**
   * Gives ifNull when value is null, else the supplier's result.
   *
   * @param value the value to check
   * @param ifNull the result for a null value
   * @param supplier gives the result for a value that is not null
   * @return ifNull or the supplier's result
   */
  public static <T, R> R nullCheck2(T value, R ifNull, Supplier<R> supplier) {
    return value == null ? ifNull : supplier.get();
  }
}
