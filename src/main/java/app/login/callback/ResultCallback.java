package app.login.callback;

/**
 * Single outcome callback carrying a success flag, a code and a payload.
 */
public interface ResultCallback {
	void onResult(boolean success, int code, Object data);
}
