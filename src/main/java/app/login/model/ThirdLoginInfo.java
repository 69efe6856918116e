/*
 * Abstract base for third-party login data: it keeps the login type string while each subclass
 * supplies a token key name and a token value. toString never includes the token.
 */
package app.login.model;

import app.text.Logger;

public abstract class ThirdLoginInfo {
	/**
	 * 第三方登录类型
	 * @see UserInfo#thirdLoginType
	 */
	public String loginType = null;

	public ThirdLoginInfo(String loginType) {
		this.loginType = loginType;
	}

	public abstract String getTokenKey();
	public abstract String getToken();

	@Override
	public String toString() {
		final StringBuilder sb = Logger.builder("ThirdLoginInfo{loginType='");
		sb.append(loginType).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
