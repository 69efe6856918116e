/*
 * Adapts a request to Runnable so that an executor thread calls its perform.
 */
package app.lanlelio;

public class RequestRunnable implements Runnable {

    public final LanleLio.RequestBuilder request;

    public RequestRunnable(LanleLio lanleLio, LanleLio.RequestBuilder request) {
        this.request = request;
    }

    @Override public void run() {
        this.request.perform();
    }
}
