/*
 * Mutable holder for the signed-in account, filled through setters by the login response parser
 * and read through public fields or getters. Fields start as null, but values parsed from JSON may
 * instead arrive as empty strings. getDisplayName chooses which name to show, and toString renders
 * a text summary of most fields.
 */
package app.login.model;

import android.text.TextUtils;

import app.text.Logger;

public class UserInfo {
	public void noOp(boolean isLogoutNotifySuccess){
	}

	/**
	 * 登录用户名
	 */
	public String userName = null;
	/**
	 * 用户昵称
	 */
	public String nickname = null;
	/**
	 * 用户邮箱
	 */
	public String email = null;
	/**
	 * 用户openId
	 */
	public String openId = null;
	/**
	 * 用户uid
	 */
	public String uid = null;
	/**
	 * 用户头像url
	 */
	public String avatarUrl = null;
	/**
	 * 用户登录时候返回的token
	 */
	public String token = null;
	/**
	 * 用户登录的第三方平台类型
	 */
	public String thirdLoginType = null;
	
	/**
	 * 获取{@link #openId}
	 * @see #openId
	 * @return openId
	 */
	public String getOpenId() {
		return openId;
	}

	/**
	 * Returns nickname unless it is null or empty, otherwise userName, which may itself be null;
	 * e.g. nickname "" with userName "u1" gives "u1".
	 */
	public String getDisplayName() {
		if (!TextUtils.isEmpty(this.nickname))
			return this.nickname;
		return this.userName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setThirdLoginType(String thirdLoginType) {
		this.thirdLoginType = thirdLoginType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// nickname and email are never appended here, while token is.
		final StringBuilder sb = Logger.builder("UserInfo{userName='");
		Logger.appendField(sb, userName, '\'', ", openId='");
		Logger.appendField(sb, openId, '\'', ", uid=");
		sb.append(uid);
		sb.append(", avatarUrl='");
		Logger.appendField(sb, avatarUrl, '\'', ", token='");
		Logger.appendField(sb, token, '\'', ", thirdLoginType='");
		return sb.append(thirdLoginType).append('\'').append('}').toString();
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
