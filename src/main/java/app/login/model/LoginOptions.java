package app.login.model;

/**
 * 一些登录操作的参数
 */
public class LoginOptions {
	/**
	 * Whether the logout step succeeded.
	 */
	public boolean success = false;
	/**
	 * 2 for an automatic logout; any other value is a logout the user asked for.
	 */
	public int logoutType = 1;

	/**
	 * No validation is done: any logoutType, including zero or negative, is stored as given.
	 */
	public LoginOptions(boolean success, int logoutType) {
		this.success = success;
		this.logoutType = logoutType;
	}
}
