/*
 * Posts status-bar notifications for community notices, government notices and parcel messages,
 * and lets a hosting Service enter or leave the foreground. Each kind reuses one Notification
 * object under its own id, so a new message replaces the earlier one of that kind while different
 * kinds coexist. Every post rebuilds the vibrate and sound defaults from preferences and attaches
 * an intent that opens the matching activity. For foreground handling, onServiceCreate must run
 * first: it resolves the service methods by reflection, and the compat methods then call whichever
 * set was found.
 */
package com.valvinor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvinor.R;
import com.valvinor.activity.NoticeCommunityActivity;
import com.valvinor.activity.NoticeCourierActivity;
import com.valvinor.activity.NoticeGovernmentAffairsActivity;
import com.valvinor.api.model.Notify;
import com.valvinor.utils.CommonUtils;
import com.valvinor.utils.PrefsWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class ValviNorNotifications {

	public static final String ACTION_NOTIFY_ASSIST = "com.valvinor.action.notify_assist";
	public static final String ACTION_VALVINOR_MESSAGE = "com.valvinor.action.message";
	public static final String ACTION_VALVINOR_CARLINE = "com.valvinor.action.carline";
	public static final String ACTION_VALVINOR_ORDER = "com.valvinor.action.order";

	/**
	 * Distinct ids per kind; posting again under the same id replaces the notification already
	 * shown.
	 */
	public static final int MESSAGE_NOTIF_ID = 1;
	public static final int COMMUNITY_NOTIF_ID = 2;
	public static final int GOVERNMENT_NOTIF_ID = 4;

	/**
	 * Static, so only the first instance created in the process runs cancelAll in its constructor.
	 */
	static private boolean isInit = false;

	private static final String THIS_FILE = "Notifications";

	private Context context;
	private NotificationManager notificationManager;

	private Notification messageNotification;
	private Notification communityNotification;
	private Notification governmentNotification;

	public int meetingRoomId = -1;

	private Notification inviteNotification;

	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * These argument arrays are refilled before each reflective call and shared between calls.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	private boolean isServiceWrapper = false;

	public ValviNorNotifications(Context aContext) {

		context = aContext;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (!isInit) {

			cancelAll();

			isInit = true;
		}
	}

	private static final Class<?>[] mSetForegroundSignature = new Class[] { boolean.class };
	private static final Class<?>[] mStartForegroundSignature = new Class[] {
			int.class, Notification.class };
	private static final Class<?>[] mStopForegroundSignature = new Class[] { boolean.class };

	/**
	 * 反射调用方法
	 * 
	 * @param method
	 * @param args
	 */
	void invokeMethod(Method method, Object[] args) {
		// The context is the receiver, so this only works when it is the Service whose methods
		// were resolved. A null method or a wrong argument throws out of here, since only the two
		// checked exceptions are caught.
		try {
			method.invoke(context, args);
		} catch (InvocationTargetException e) {
			Log.w(THIS_FILE, "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w(THIS_FILE, "Unable to invoke method", e);
		}
	}

	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (mStartForeground != null) {
			// startForeground posts the notification itself, so no separate notify is needed on
			// this path.
			mStartForegroundArgs[0] = Integer.valueOf(id);
			mStartForegroundArgs[1] = notification;
			invokeMethod(mStartForeground, mStartForegroundArgs);
			return;
		}

		// Fall back on the old API.
		mSetForegroundArgs[0] = Boolean.TRUE;
		invokeMethod(mSetForeground, mSetForegroundArgs);
		// setForeground takes no notification, so the old path posts it separately.
		notificationManager.notify(id, notification);
	}

	void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (mStopForeground != null) {
			// True asks stopForeground to remove the notification as well, so id is not needed on
			// this path.
			mStopForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(mStopForeground, mStopForegroundArgs);
			return;
		}

		// Fall back on the old API. Note to cancel BEFORE changing the
		// foreground state.
		notificationManager.cancel(id);
		mSetForegroundArgs[0] = Boolean.FALSE;
		invokeMethod(mSetForeground, mSetForegroundArgs);
	}

	/**
	 * Looks up public startForeground(int, Notification) and stopForeground(boolean). If either is
	 * missing, both are cleared and setForeground(boolean) is tried instead. If that is missing
	 * too, an IllegalStateException is thrown.
	 */
	public void onServiceCreate() {
		try {
			mStartForeground = context.getClass().getMethod("startForeground",
					mStartForegroundSignature);
			mStopForeground = context.getClass().getMethod("stopForeground",
					mStopForegroundSignature);
			isServiceWrapper = true;
			return;
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			mStartForeground = mStopForeground = null;
		}
		try {
			mSetForeground = context.getClass().getMethod("setForeground",
					mSetForegroundSignature);
			isServiceWrapper = true;
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(
					"OS doesn't have Service.startForeground OR Service.setForeground!");
		}
	}

	/**
	 * 服务关闭时取消所有通知
	 */
	public void onServiceDestroy() {
		cancelAll();
	}

	/**
	 * 按类型显示社区或政务通知，并记录通知时间
	 * 
	 * @param notify	通知消息
	 */
	public void showNotification(Notify notify) {
		try {
			// Type 0 goes to community and 1 to government; any other type posts nothing but still
			// records the read timeline.
			if(notify.getType() == 0){
				this.showCommunity(notify);
			}else if(notify.getType() == 1){
				this.showGovernment(notify);
			}
			
			PrefsWrapper wrapper = new PrefsWrapper(context);
			// Written after posting. If anything above throws, including on a null notify, the
			// exception is printed and no time is recorded.
			wrapper.setValue("notify_read_timeline", CommonUtils.getDateFull(new Date()), false);
			wrapper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showCommunity(Notify notify) {
		String tickerText = notify.getTitle();

		// Built once per instance, so the icon, ticker text and timestamp come from the first
		// notice. Later calls change only the content title, text and intent.
		if (communityNotification == null) {
			communityNotification = new Notification(
					R.drawable.start_notify_icon, tickerText,
					System.currentTimeMillis());
			communityNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_SHOW_LIGHTS;
		}
		// Reset on each post so that a vibration or sound switch turned off since the last notice
		// no longer applies.
		communityNotification.defaults = 0;

		//设置震动和声音开关
		PrefsWrapper prefsWrapper = new PrefsWrapper(context);
		boolean isOpenVibration = prefsWrapper.getBoolean("isOpenVibration");
		if(isOpenVibration){
			communityNotification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		boolean isOpenMute = prefsWrapper.getBoolean("isOpenMute");
		// Sound is enabled when the isOpenMute preference is true.
		if(isOpenMute){
			communityNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		prefsWrapper.close();

		Intent notificationIntent = new Intent(this.context, NoticeCommunityActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Every post of this kind uses request code 0 and the same target activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this.context,
				0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		communityNotification.setLatestEventInfo(this.context, tickerText, notify.getContent(), contentIntent);
		notificationManager.notify(COMMUNITY_NOTIF_ID, communityNotification);
	}

	public void showGovernment(Notify notify) {
		String tickerText = notify.getTitle();

		// Same pattern as showCommunity, under the government id and activity.
		if (governmentNotification == null) {
			governmentNotification = new Notification(
					R.drawable.start_notify_icon, tickerText,
					System.currentTimeMillis());
			governmentNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_SHOW_LIGHTS;
		}
		governmentNotification.defaults = 0;

		//设置震动和声音开关
		PrefsWrapper prefsWrapper = new PrefsWrapper(context);
		boolean isOpenVibration = prefsWrapper.getBoolean("isOpenVibration");
		if(isOpenVibration){
			governmentNotification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		boolean isOpenMute = prefsWrapper.getBoolean("isOpenMute");
		if(isOpenMute){
			governmentNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		prefsWrapper.close();

		Intent notificationIntent = new Intent(this.context, NoticeGovernmentAffairsActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(this.context,
				0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		governmentNotification.setLatestEventInfo(this.context, tickerText, notify.getContent(), contentIntent);
		notificationManager.notify(GOVERNMENT_NOTIF_ID, governmentNotification);
	}

	/**
	 * 快递消息通知
	 * @param msg
	 */
	public void showMessage(HashMap<String, Object> msg) {
		// A null map posts nothing. A map without "number" throws a NullPointerException below,
		// which is caught and printed, so nothing is posted.
		if (msg == null)
			return;
		try {
			String tickerText = "有新的快递";

			if (messageNotification == null) {
				messageNotification = new Notification(
						R.drawable.start_notify_icon, tickerText,
						System.currentTimeMillis());
				messageNotification.flags = Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_ONLY_ALERT_ONCE
						| Notification.FLAG_SHOW_LIGHTS;
			}
			messageNotification.defaults = 0;

			//设置震动和声音开关
			PrefsWrapper prefsWrapper = new PrefsWrapper(context);
			boolean isOpenVibration = prefsWrapper.getBoolean("isOpenVibration");
			if(isOpenVibration){
				messageNotification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			boolean isOpenMute = prefsWrapper.getBoolean("isOpenMute");
			if(isOpenMute){
				messageNotification.defaults |= Notification.DEFAULT_SOUND;
			}
			prefsWrapper.close();

			Intent notificationIntent = new Intent(this.context, NoticeCourierActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent contentIntent = PendingIntent.getActivity(
					this.context, 0, notificationIntent,
					Intent.FLAG_ACTIVITY_NEW_TASK);

			messageNotification.setLatestEventInfo(this.context, tickerText, "快递单号："+msg.get("number").toString() , contentIntent);
			notificationManager.notify(MESSAGE_NOTIF_ID, messageNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelAll() {
	}

	public void cancelByApp() {
		// Removes every notification this app has posted, not only the ones built here.
		notificationManager.cancelAll();
	}
}
