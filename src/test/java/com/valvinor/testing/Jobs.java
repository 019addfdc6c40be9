/*
 * Static helpers the tests share for driving activities under Robolectric. Activities are built
 * with start and chained by next and follow, which take the intents each activity hands to its
 * shadow. waitFor lets the app's background threads finish by running the main looper and sleeping
 * between checks of a condition. signIn stores a user in App and prefs without any screen, and
 * mainThreadConnections counts connections opened on the main thread through a ProxySelector
 * wrapper installed on its first call.
 */
package com.valvinor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.model.User;
import com.valvinor.utils.PerfHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** What the jobs' tests share: the server stand-in, waiting on the app's threads, a signed-in user. */
public final class Jobs {

	private Jobs() {
	}

	/** Starts the server stand-in once per JVM. */
	public static void server() {
		StandInServer.start();
	}

	/** Runs the main looper, its clock moving on, until the condition holds; false after 20 s. */
	public static boolean waitFor(Callable<Boolean> condition) {
		// The limit is wall-clock time, because the app's work runs on real threads.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				// A condition that throws, e.g. on a view not built yet, counts as false and is
				// tried again.
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
			} catch (Exception ignored) {
				// not yet
			}
			// Each round runs 50 ms of main-looper time, then sleeps 20 ms so other threads can
			// post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
		return false;
	}

	/** Signs in through PublicApi and keeps the user as LoginActivity does. */
	public static User signIn(String username, String password) {
		server();
		// The login type is set to the local one first, as a password sign-in does.
		PerfHelper.setInfo("login_type", PerfHelper.loginType[0]);
		// The API is called directly, with an empty third argument and the LOCAL type, so no
		// screen is involved.
		RequestResult result = new PublicApi().login(username, password, "", "LOCAL");
		com.valvinor.api.model.User apiUser = (com.valvinor.api.model.User) result.getObj("user");
		// The server's user is copied into the app's own User, which is then kept both in App and
		// in prefs, so activities and later launches find it.
		User user = new User();
		user.setUsername(apiUser.getUsername());
		user.setPassword(apiUser.getUserPwd());
		user.setUserId(apiUser.getUserId());
		user.setPid(apiUser.getPid());
		user.setDistrictId(apiUser.getDistrictId());
		App.setUser(user);
		user.saveToPrefs(RuntimeEnvironment.getApplication());
		return user;
	}

	/** Creates, starts and resumes the activity. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible in turn.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity that the given one starts. */
	public static Intent next(final Activity from) {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each is found once;
				// found stays null if none arrives within waitFor's 20 s.
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
		// The intent must name its component; the class is loaded by that name and the intent is
		// passed on, so its extras reach the new activity.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The text of the TextView with this id on a page or in a row. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Types text into the field with this id. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static final AtomicInteger MAIN_THREAD_CONNECTIONS = new AtomicInteger();

	/** How many connections the main thread has opened, which current platforms refuse. */
	public static synchronized int mainThreadConnections() {
		// The default selector is wrapped only once; later calls just read the count.
		if (!(ProxySelector.getDefault() instanceof MainThreadWatch)) {
			ProxySelector.setDefault(new MainThreadWatch(ProxySelector.getDefault()));
		}
		// The count is never reset, so callers compare a reading taken before an action with one
		// taken after.
		return MAIN_THREAD_CONNECTIONS.get();
	}

	/** Sees each connection as it is opened, on the thread that opens it. */
	private static final class MainThreadWatch extends ProxySelector {
		/**
		 * The wrapped selector; every proxy choice still comes from it.
		 */
		private final ProxySelector system;

		MainThreadWatch(ProxySelector system) {
			this.system = system;
		}

		@Override
		public List<Proxy> select(URI uri) {
			// Counts only when the calling thread is the main looper's; the proxies returned are
			// the wrapped selector's, unchanged.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				MAIN_THREAD_CONNECTIONS.incrementAndGet();
			}
			return system.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			// Failures go on to the wrapped selector.
			system.connectFailed(uri, address, e);
		}
	}
}
