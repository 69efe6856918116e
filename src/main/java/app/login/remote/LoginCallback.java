/*
 * Result contract for login requests: onSuccess receives the typed result, onError an ErrorInfo
 * holding a numeric code and a message.
 */
package app.login.remote;

import app.text.Logger;

public interface LoginCallback<T> {

	void onSuccess(T result);

	void onError(ErrorInfo errorInfo);

	class ErrorInfo {

		public int errorCode;
		public String errorMsg;

		public ErrorInfo(int errorCode, String errorMsg) {
			this.errorCode = errorCode;
			this.errorMsg = errorMsg;
		}

		public String toString() {
			StringBuilder sb = Logger.builder("errorCode=");
			sb.append(this.errorCode).append(", errorMsg='").append(this.errorMsg).append('\'');
			return sb.toString();
		}
	}
}
