/*
 * Pairs an ErrorInfo with optional typed data for parsed replies; toString prints "null" for
 * either part when it is absent.
 */
package app.login.remote;

import app.text.Logger;

public class ResultWrapper<DATA> {
	/** 错误结果 */
	public LoginCallback.ErrorInfo errorInfo;
	/** 数据 */
	
	public DATA data;

	public String toString() {
		StringBuilder sb = Logger.builder("errorInfo: ");
		sb.append(errorInfo == null ? "null" : errorInfo.toString()).append("\ndata: ").append(
				data == null ? "null" : data.toString());
		return sb.toString();
	}
}
