package app.lanlelio;

/**
 * Adapts a request builder to Runnable so it can be handed to TaskExecutor.
 */
public class RequestRunnable implements Runnable {

    public final LanleLio.RequestBuilder rb;

    public RequestRunnable(LanleLio h, LanleLio.RequestBuilder r) {
        this.rb = r;
    }

    @Override public void run() {
        this.rb.perform();
    }
}
