package app.login.callback;

/**
 * Single outcome callback carrying a cancel flag, a code and a payload.
 */
public interface ResultCallback {
	void onResult(boolean canceled, int code, Object data);
}
