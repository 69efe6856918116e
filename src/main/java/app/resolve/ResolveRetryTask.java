/*
 * Fetches the resolve data again, with no callback, only when no request is in flight and the last
 * attempt did not succeed; either way it clears pendingRefresh.
 */
package app.resolve;

/**
 * 重试解析任务
 */
public class ResolveRetryTask implements Runnable {

    public final ApiResolver owner;

    public ResolveRetryTask(ApiResolver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!ApiResolver.getRequestInFlight(owner).get() && !ApiResolver.isResolved(owner)) {
            ApiResolver.setPendingRefresh(owner, false);
            ApiResolver.requestResolve(owner, null);
        } else {
            ApiResolver.setPendingRefresh(owner, false);
        }
    }
}
