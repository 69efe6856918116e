/*
 * Empty marker interface for work handed to Delivery.deliverRequest.
 */
package app.net;

public interface Task {
}
