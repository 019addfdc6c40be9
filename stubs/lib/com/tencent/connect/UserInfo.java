// Stand-in for the QQ connect SDK's UserInfo: getUserInfo answers, on the main thread, the
// nickname of the account set by QQAuth.setAccount, or the service's token error JSON.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	/**
	 * onError is never called here, whereas the SDK reports failed requests through it.
	 */
	public void getUserInfo(final IUiListener listener) {
		final String nickname = QQAuth.nicknameOf(mToken.getOpenId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					if (nickname != null) {
						json.put("ret", 0).put("nickname", nickname);
					} else {
						json.put("ret", 100016).put("msg", "access token check failed");
					}
				} catch (JSONException e) {
				}
				listener.onComplete(json);
			}
		});
	}
}
