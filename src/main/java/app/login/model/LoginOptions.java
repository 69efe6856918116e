package app.login.model;

/**
 * 一些登录操作的参数
 */
public class LoginOptions {
	/**
	 * 是否通知服务器
	 */
	public boolean enabled = false;
	/**
	 * 重试次数
	 */
	public int retryCount = 1;

	/**
	 * No validation is done: any retryCount, including zero or negative, is stored as given.
	 */
	public LoginOptions(boolean notifyServer, int retryCount) {
		this.enabled = notifyServer;
		this.retryCount = retryCount;
	}
}
