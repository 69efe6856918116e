/*
 * Wraps a ValueCallback so only the first value reaches target; answered is set before forwarding,
 * so with a null target the first value is still used up and later ones are dropped.
 */
package app.webbridge.core;

import android.webkit.ValueCallback;

/**
 * Passes on the first value only; later values are dropped.
 */
public class JsCallback<T> implements ValueCallback<T> {
    public final ValueCallback<T> target;
    public boolean answered;

    public JsCallback(ValueCallback<T> target) {
        this.target = target;
    }

    @Override
    public void onReceiveValue(T value) {
        if (answered) {
            return;
        }
        answered = true;
        if (target != null) {
            target.onReceiveValue(value);
        }
    }
}
