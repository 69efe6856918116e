/*
 * An immutable triple holding a policy code and initial and maximum backoff in seconds. DEFAULT
 * uses policy 1, with 30 initial and 3600 maximum seconds.
 */
package app.job.dispatcher;

public final class BackoffPolicy {

  public static final BackoffPolicy DEFAULT = new BackoffPolicy(1, 30, 3600);

  static {
    new BackoffPolicy(2, 30, 3600);
  }

  public final int policy;
  public final int initialBackoffSeconds;

  public final int maximumBackoffSeconds;

  public BackoffPolicy(int policy, int initialBackoffSeconds, int maximumBackoffSeconds) {
    this.policy = policy;
    this.initialBackoffSeconds = initialBackoffSeconds;
    this.maximumBackoffSeconds = maximumBackoffSeconds;
  }
}
