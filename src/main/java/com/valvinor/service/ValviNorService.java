/*
 * A bound Android service that polls a remote user API in the background for notifications and
 * express records, saves them to the local database and raises system notifications. onCreate
 * builds the notification helper and wake lock, then starts one polling thread guarded by the
 * static isWorkThreadStart flag; that thread loops until the static isExit flag, set by onDestroy,
 * tells it to stop. Other work can be posted through getExecutor, a Handler on a shared static
 * HandlerThread that keeps the wake lock held for each runnable from execute until it has run.
 * isServiceStarted trusts isExit first and otherwise scans the system's running services.
 */
package com.valvinor.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;

import com.valvinor.App;
import com.valvinor.api.model.Notify;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.utils.DBAdapter;
import com.valvinor.utils.NetworkState;
import com.valvinor.utils.PrefsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ValviNorService extends Service {
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Created lazily by getExecutor, so the worker thread and its looper only start when something
	 * first posts work.
	 */
	private MobileCallServiceExecutor executor;
	private MyBinder binder;
	/**
	 * Acquired per runnable in execute and released in executeInternal's finally block, so the
	 * device stays awake for exactly the life of each posted task.
	 */
	private ValviNorServiceWakeLock wakeLock;

	public ValviNorNotifications notificationManager;
	private Vibrator vibrator;
	private AudioManager audioManager;
	/**
	 * Static so every executor, across service instances, shares one worker thread and looper.
	 */
	private static HandlerThread executorThread;
	/**
	 * Set before the polling thread starts and cleared when its loop ends or onDestroy runs, which
	 * lets a later onCreate start a poller again.
	 */
	private static boolean isWorkThreadStart = false; // 后台通知线程是否已经开启；

	/**
	 * Chooses the pause between polls: 10 seconds while true, 60 seconds otherwise.
	 */
	public static boolean homeStart = false; // 主页是否在显示

	/**
	 * Starts true, is cleared by onBind, onCreate and onStart, and is set by onDestroy; the
	 * polling thread reads it after each sleep to decide whether to stop.
	 */
	static boolean isExit = true;

	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new MyBinder();
		}
		isExit = false;
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = new ValviNorNotifications(this);
		wakeLock = new ValviNorServiceWakeLock(
				(PowerManager) getSystemService(Context.POWER_SERVICE));
		// The thread sleeps 2 seconds before its first isExit check, so clearing isExit on the
		// next line still takes effect in time.
		startBackgroundTask();
		isExit = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		isExit = false;
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isWorkThreadStart = false;
		isExit = true;
	}

	/**
	 * Every executor returned here runs on the same shared looper from createLooper.
	 */
	public MobileCallServiceExecutor getExecutor() {
		if (executor == null) {
			executor = new MobileCallServiceExecutor();
		}
		return executor;
	}

	public class MobileCallServiceExecutor extends Handler {
		public MobileCallServiceExecutor() {
			super(createLooper());
		}

		public void execute(Runnable runnable) {
			// The runnable itself is the wake-lock key, so the matching release in executeInternal
			// can find it; the message's what value of 0 is not read by handleMessage.
			wakeLock.acquire(runnable);
			Message.obtain(this, 0, runnable).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.obj instanceof Runnable) {
					executeInternal((Runnable) msg.obj);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Catching Throwable keeps a failing task from ending the shared HandlerThread, and the
		 * finally block releases the wake lock whether run returns or throws.
		 */
		private void executeInternal(Runnable runnable) {
			try {
				runnable.run();
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				wakeLock.release(runnable);
			}
		}
	}

	/**
	 * 判断服务是否启动
	 * 
	 * @param context
	 *            上下文，用于获取ActivityManager
	 */
	public static boolean isServiceStarted(Context context) {
		// Fast path: while isExit is false the service is reported as started without asking the
		// system; otherwise up to 200 running services are checked by class name, and any
		// exception yields false.
		boolean isStarted = false;
		try {
			if (isExit) {
				isStarted = false;
			} else {
				isStarted = true;
			}
			if (!isStarted) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				// 获取最多200个正在运行的服务
				List<ActivityManager.RunningServiceInfo> runningServiceInfos = am
						.getRunningServices(200);
				// Must match this class's fully qualified name, so it has to change if the class
				// is moved or renamed.
				String mServiceName = "com.valvinor.service.ValviNorService";
				for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
					String name = runningServiceInfo.service.getClassName();
					if (name.equals(mServiceName)) {
						isStarted = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStarted;
	}

	public class MyBinder extends Binder {
		/**
		 * Lets clients bound from the same process reach the service object directly, for example
		 * to call getExecutor.
		 */
		public ValviNorService getService() {
			return ValviNorService.this;
		}
	}

	// 以下是后台监听新信息的线程
	private static Looper createLooper() {
		// The first call creates and starts the thread; HandlerThread.getLooper blocks until that
		// thread's looper is ready.
		if (executorThread == null) {
			executorThread = new HandlerThread("MobilcCallService.Executor");
			executorThread.start();

		}
		return executorThread.getLooper();
	}

	private void startBackgroundTask() {
		if (!isWorkThreadStart) {
			isWorkThreadStart = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Starts at -1 so the first pass sees 0; it climbs to 101 and the next
					// increment to 102 wraps it back to 0.
					int count = -1;
					while (true) {
						count++;
						if (count > 101)
							count = 0;

						NetworkState networkState = new NetworkState(
								ValviNorService.this);
						// With no network the thread sleeps five minutes and then checks again, so
						// polling resumes once the network is back; a destroyed service ends it.
						if (networkState.getState() == 0) {
							// 无网络时等待5分钟后再检查
							try {
								Thread.sleep(300000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (isExit) {
								break;
							}
							continue;
						}

						// Preferences are reread on every pass, so changing closeNotify takes
						// effect on the next cycle.
						PrefsWrapper prefs = new PrefsWrapper(
								ValviNorService.this);
						boolean closeNotify = prefs.getBoolean("closeNotify");

						// 后台间杰性轮询并拉取通知
						if (count % 1 == 0 && !closeNotify) {
							UserApi api = new UserApi();
							PrefsWrapper prefs1 = new PrefsWrapper(
									ValviNorService.this); // 获取上次拉取通知到的时间节点（就是一个字段）
							// The stored timeline is sent to the server, and the one it returns is
							// saved as the starting point of the next request.
							long timeLine = prefs1.getLong("notify_time_line");
							prefs1.close();
							RequestResult result = api.getNotify(App
									.getUser(ValviNorService.this).getUserId(),
									timeLine);
							if (result.isCorrect()) {
								PrefsWrapper prefs2 = new PrefsWrapper(
										ValviNorService.this);
								prefs2.setValue(
										"notify_time_line",
										result.getLong("notify_time_line")
												.longValue());
								prefs2.close();
								List<Notify> list = (List<Notify>) result
										.getObj("notify");
								if (list != null && list.size() > 0) {// 添加到数据库
									DBAdapter db = new DBAdapter(
											ValviNorService.this);
									db.open();
									db.addNotify(list);
									db.close();
									List<Integer> notifiedTypes = new ArrayList<Integer>();
									// Notifications are raised only when the stored timeline is
									// non-negative; the items are still saved to the database
									// either way.
									if (timeLine >= 0) {// 显示在最前面新的推荐

										// At most one notification per type, using the first item
										// of each type in list order; for types [2, 2, 5], items 0
										// and 2 are shown.
										for (int i = 0; i < list.size(); i++) {
											if (!notifiedTypes.contains(list.get(i)
													.getType())) {
												notificationManager
														.showNotification(list
																.get(i));
												notifiedTypes.add(list.get(i)
														.getType());
											}
										}
									}
								}
							}
						}

						// 后台间杰性轮询并拉取快递
						if (count % 1 == 0 && !closeNotify) {
							UserApi api = new UserApi();
							PrefsWrapper prefs1 = new PrefsWrapper(
									ValviNorService.this); // 获取上次拉取通知到的时间节点（就是一个字段）
							// Express records keep their own timeline key, separate from
							// notify_time_line.
							long timeLine = prefs1.getLong("express_time_line");
							prefs1.close();
							RequestResult result = api.getExpress(App
									.getUser(ValviNorService.this).getUserId(),
									timeLine);
							if (result.isCorrect()) {
								PrefsWrapper prefs2 = new PrefsWrapper(
										ValviNorService.this);
								prefs2.setValue(
										"express_time_line",
										result.getLong("notify_time_line")
												.longValue());
								prefs2.close();
								List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) result
										.getObj("express");
								if (list != null && list.size() > 0) {// 添加到数据库
									DBAdapter db = new DBAdapter(
											ValviNorService.this);
									db.open();
									db.addMessagesByMap(list);
									db.close();
									// Only the last element of the returned list is shown as a
									// message notification.
									if (timeLine >= 0) {// 显示在最前面新的推荐
										notificationManager.showMessage(list
												.get(list.size() - 1));

									}
								}
							}
						}

						try {
							// Polls faster while the home screen is showing.
							if (homeStart) {

								Thread.sleep(10 * 1000);
							} else {

								Thread.sleep(60 * 1000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Checked only after a full pass and its sleep, so stopping can lag by up
						// to one poll interval.
						if (isExit) {
							break;
						}
					}
					// Cleared when the loop ends so a later startBackgroundTask can launch a new
					// thread.
					isWorkThreadStart = false;
				}
			}).start();
		}
	}

}
