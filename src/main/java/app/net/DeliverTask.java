/*
 * Runnable that builds a BaseRequest's network request and enqueues it on the dispatcher.
 * Dispatcher posts it to TaskExecutor from the main thread; the cast fails for other Task types.
 */
package app.net;

public class DeliverTask implements Runnable {

    public final Task task;
    public final Dispatcher dispatcher;

    public DeliverTask(Dispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        dispatcher.enqueue(((BaseRequest<?>) task).buildRequest());
    }

}
