/*
 * Checks arguments and then builds JobTrigger instances; NEVER_TRIGGER is a single shared
 * instance.
 */
package app.job.dispatcher;

import java.util.List;

public final class TriggerFactory {

  public static final JobTrigger.NeverTrigger NEVER_TRIGGER = new JobTrigger.NeverTrigger();

  /**
   * For example, (0, 0) and (10, 60) pass, while (-1, 5) and (10, 5) throw
   * IllegalArgumentException.
   */
  public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
    if (windowStart < 0) {
      throw new IllegalArgumentException("Window start can't be less than 0");
    }

    if (windowEnd < windowStart) {
      throw new IllegalArgumentException("Window end can't be less than window start");
    }

    return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
  }

  public static JobTrigger.ContentUriTrigger contentUriTrigger(List<ObservedUri> uris) {
    if (uris == null || uris.isEmpty()) {
      throw new IllegalArgumentException("Uris must not be null or empty.");
    }

    return new JobTrigger.ContentUriTrigger(uris);
  }
}
