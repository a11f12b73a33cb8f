package com.ixdaria.mbs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the leading part of a log line.
 */
public class LogFormat {
  /**
   * Returns the current date and time, as the prefix of a log line.
   */
  public static String prefix() {
    // Ends in a space so the message can follow directly; a new formatter each call, since
    // SimpleDateFormat is not thread-safe.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date());
  }
}
