/*
 * Single-method callback that receives one result of type T.
 */
package app.share;

public interface ResultCallback<T> {
    void onResult(T data);
}
