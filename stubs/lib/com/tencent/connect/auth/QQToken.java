// Stand-in for the QQ connect SDK: the session's openid and access token.
package com.tencent.connect.auth;

public class QQToken {

	private String mOpenId, mAccessToken;
	private long mExpireTime;

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	// expiresIn: seconds from now
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		try {
			mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			mExpireTime = 0;
		}
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpireTime;
	}
}
