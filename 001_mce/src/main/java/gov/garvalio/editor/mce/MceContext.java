/*
 * Passes a value through unchanged and, only when debug logging is on, logs it under a
 * "class.method: key" label naming the caller. Every public trace overload funnels into traceImpl,
 * which returns its result argument whether or not anything is logged.
 */
package gov.garvalio.editor.mce;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MceContext {
  public static final String KEY_FMT = "%s.%s: %s";
  public static final String MSG_FMT = "%s: %s";

  private static final Logger logger =
      LoggerFactory.getLogger(MceContext.class);

  public static <T, RT> RT trace(T input, RT results) {
    return traceImpl(null, input, results);
  }

  private static <T, RT> RT traceImpl(String messageKey, T input, RT result) {
    if ( logger.isDebugEnabled() )
    {
      Throwable th = new Throwable();
      // Index 2 skips traceImpl and the public trace overload to reach their caller, so traceImpl
      // must only be called through one overload.
      StackTraceElement st = th.getStackTrace()[2];
      String clazz = st.getClassName();
      String method = st.getMethodName();
      messageKey = String.format(KEY_FMT, clazz, method, messageKey);
      logger.debug (String.format(MSG_FMT,messageKey, input));
    }
    return result;
  }

  public static <T> T trace(String messageKey, T result) {
    return traceImpl(messageKey, result, result);
  }

  public static <T> T trace (T result) {
    return traceImpl("", result, result);
  }
}
