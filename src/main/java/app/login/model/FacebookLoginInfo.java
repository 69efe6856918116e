/*
 * Supplies a third-party login token under the key "access_token", with the login type fixed by
 * the constructor.
 */
package app.login.model;

public class FacebookLoginInfo extends ThirdLoginInfo {
	public String token = null;
	public FacebookLoginInfo(String token) {
		super("facebook");
		this.token = token;
	}

	@Override
	public String getTokenKey() {
		return "access_token";
	}

	@Override
	public String getToken() {
		return token;
	}
}
