// Stand-in for the QQ connect SDK's QQAuth: login() signs in the account a test set with
// setAccount (answering on the main thread, as after the QQ sign-in screen), onCancel when none.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth {

	private static final String EXPIRES_IN = "7776000";
	private static String sOpenId, sNickname;

	private final QQToken mToken = new QQToken();

	// Test hook: the QQ account that signs in; openId null clears it.
	public static void setAccount(String openId, String nickname) {
		sOpenId = openId;
		sNickname = nickname;
	}

	// The stand-in's own: nickname of the set account, null for another openid.
	public static String nicknameOf(String openId) {
		return openId != null && openId.equals(sOpenId) ? sNickname : null;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public QQToken getQQToken() {
		return mToken;
	}

	/**
	 * No sign-in screen opens, and the activity and scope are ignored, whereas the SDK starts QQ
	 * or a web page where the user signs in.
	 */
	public void login(Activity activity, String scope, final IUiListener listener) {
		final String openId = sOpenId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onCancel();
					return;
				}
				String token = "token-" + openId;
				mToken.setOpenId(openId);
				mToken.setAccessToken(token, EXPIRES_IN);
				JSONObject json = new JSONObject();
				try {
					json.put("ret", 0).put("openid", openId).put("access_token", token)
							.put("expires_in", EXPIRES_IN);
				} catch (JSONException e) {
				}
				listener.onComplete(json);
			}
		});
	}

	public void logout(Context context) {
		mToken.setOpenId(null);
		mToken.setAccessToken(null, null);
	}
}
