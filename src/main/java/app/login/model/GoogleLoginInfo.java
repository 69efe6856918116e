/*
 * Supplies a third-party login token under the key "auth_code"; the constructor's token argument
 * is stored in authCode, which getToken returns.
 */
package app.login.model;

public class GoogleLoginInfo extends ThirdLoginInfo {
	/**
	 * google api中使用的token是authCode
	 */
	public String authCode = null;
	public GoogleLoginInfo(String token) {
		super("google");
		this.authCode = token;
	}

	@Override
	public String getTokenKey() {
		return "auth_code";
	}

	@Override
	public String getToken() {
		return authCode;
	}
}
