/*
 * Helpers that drive the app inside Robolectric the way the device would: launch() resets static
 * state, starts the launcher and follows started activities; login() and settings() build on it;
 * tab() and services() start tab activities and services the shadows only record. Everything runs
 * on the main looper, so each action ends with idle(), and waits go through waitFor(), which also
 * advances the looper's clock. TABS and SERVICES remember what was started, so a tab or service is
 * created once and reused. texts(), clickText() and png() read or act on the view tree the app
 * reached.
 */
package com.evsafen.voip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.TabHost;

import com.evsafen.voip.appUi.MainTab;
import com.evsafen.voip.appUi.MainTabUI;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import unnamed.AppGlobals;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the app as the host does: launches the manifest's launcher and follows the activities it
 * starts, then reads the screen it reaches.
 */
public final class Screens {

	/**
	 * Static helpers only; never instantiated.
	 */
	private Screens() {
	}

	/** The tab activities started so far, by tab host and tag. */
	static final Map<MainTabUI, Map<String, Activity>> TABS = new WeakHashMap<>();

	/**
	 * Launches the launcher activity and follows every started activity; returns the last one,
	 * and for the tab host the activity of its current tab.
	 */
	public static Activity launch() {
		// A new process: the app's own static state starts empty (Robolectric keeps the app's
		// classes loaded between tests), and only what was stored stays.
		unnamed.SessionState.clearSession();
		// The tab host is found again through this field after login, so a stale host from an
		// earlier test would make waitFor() in login() succeed too early.
		AppGlobals.mainTab = null;
		// Stores and caches opened by an earlier test's application (its files are gone).
		unnamed.DataHolder.reset();
		// Each name is "class.field" and clearStatic() splits it at the last dot, so these three
		// static fields start as null, as in a fresh process.
		for (String store : new String[] { "DataHolder.database", "BindInfoStore.database", "DownloadDao.helper" })
			clearStatic("unnamed." + store);
		// setup() creates, starts and resumes the launcher with a MAIN/LAUNCHER intent, the same
		// intent the home screen sends.
		ActivityController<MainTab> start = Robolectric.buildActivity(MainTab.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// follow() goes through any chain of activities the launcher starts, such as a splash
		// screen leading on to login.
		Activity last = follow(start.get());
		// A tab host is not the screen the user sees; its current tab's activity is, so that one
		// is returned.
		return last instanceof MainTabUI ? tab((MainTabUI) last) : last;
	}

	/** Types text into the activity's edit field. */
	public static void type(Activity activity, int id, String text) {
		((android.widget.EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the activity's view. */
	public static void click(Activity activity, int id) {
		// performClick() runs the listener synchronously, and idle(0) then runs whatever the
		// listener posted to the main looper.
		activity.findViewById(id).performClick();
		idle(0);
	}

	/**
	 * Logs in from the login screen as a person would: types the account and password, ticks the
	 * agreement and taps login; returns the screen reached (the dial tab on success) once the main
	 * tabs show, or the login screen after the given time.
	 */
	public static Activity login(Activity loginScreen, String account, String password, long millis) {
		type(loginScreen, com.tordano.packet.R.id.view_user_login_username, account);
		type(loginScreen, com.tordano.packet.R.id.view_user_login_pwd, password);
		((android.widget.CheckBox) loginScreen.findViewById(com.tordano.packet.R.id.reg_read_info)).setChecked(true);
		// The agreement box is ticked before tapping, so login isn't blocked at that step.
		click(loginScreen, com.tordano.packet.R.id.view_user_login_goto_login);
		// Success is judged by the tab host reaching TabState.MAIN, not by an activity being
		// started; on a timeout the login screen is returned unchanged.
		boolean main = waitFor(() -> AppGlobals.mainTab != null
				&& AppGlobals.mainTab.tabState == unnamed.TabState.MAIN, millis);
		return main ? tab(AppGlobals.mainTab) : loginScreen;
	}

	/** Logs in and opens the settings tab; returns its activity. */
	public static com.evsafen.voip.appUi.activity.MainSetting settings(String account, String password) {
		// 15 seconds allows for the round trip to the server; the result is not checked, so a
		// failed login shows up when mainTab is used on the next line.
		login(launch(), account, password, 15000);
		// Clicking this bottom-bar button switches the host's current tab; tab() then starts that
		// tab's activity or returns the one already started.
		AppGlobals.mainTab.findViewById(com.tordano.packet.R.id.widgettview_tabbuttombar_more).performClick();
		return (com.evsafen.voip.appUi.activity.MainSetting) tab(AppGlobals.mainTab);
	}

	/**
	 * The activity of the tab host's current tab. Robolectric's TabHost records tabs without
	 * starting their activities, so this does the host's part: it starts each tab's activity once,
	 * when the tab is first shown, and resumes it when it is shown again.
	 */
	public static Activity tab(MainTabUI ui) {
		// The current tab spec is read from the shadow, since the real TabHost under Robolectric
		// never started the tab's content.
		ShadowTabHost host = Shadow.extract(ui.getTabHost());
		TabHost.TabSpec spec = host.getCurrentTabSpec();
		// Keyed by host in a WeakHashMap, so the tab activities of a host that is gone can be
		// collected along with it.
		Map<String, Activity> tabs = TABS.computeIfAbsent(ui, k -> new HashMap<>());
		Activity activity = tabs.get(spec.getTag());
		// Each tag is started only on its first visit; later visits return the same activity,
		// keeping whatever state the test gave it.
		if (activity == null) {
			Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
			activity = start(intent);
			tabs.put(spec.getTag(), activity);
		}
		// Runs work queued by the tab switch or by the new activity's resume before the caller
		// looks at it.
		idle(0);
		return activity;
	}

	/** Starts each activity that the given one started, in turn; returns the last one. */
	public static Activity follow(Activity from) {
		Activity current = from;
		Intent next;
		// getNextStartedActivity() removes the intent it returns, so each started activity is
		// built exactly once and the loop ends when the last one starts nothing.
		while ((next = shadowOf(current).getNextStartedActivity()) != null) {
			current = start(next);
		}
		// For an activity that started nothing, this still runs its pending posts before the
		// caller reads it.
		idle(0);
		return current;
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown unchecked, so callers don't need a throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper's due work, then lets the given time pass: background threads run, and
	 * the app's clock moves on with it, so its delayed work comes due.
	 */
	public static void idle(long millis) {
		// With millis 0 the do-while runs the looper once and the loop ends; with idle(200) it
		// runs about four rounds, each pass() adding 50 ms of real and looper time.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (millis > 0)
				pass(50);
		} while (System.currentTimeMillis() < end);
		// One more run picks up work posted or made due during the last pass().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the time pass, in real time and on the main looper's clock. */
	static void pass(long millis) {
		// The real sleep lets background threads make progress; idleFor then moves the looper
		// clock by the same amount, so postDelayed work comes due in step.
		sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Waits (running the main looper) until the condition holds, at most the given time. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		// The deadline is in wall-clock time; each round costs about 50 ms, so waitFor(c, 5000)
		// checks the condition roughly a hundred times.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked right after the looper runs, so it sees the effects of
			// callbacks that just ran.
			if (condition.getAsBoolean())
				return true;
			pass(50);
		}
		// A last check after the deadline, so a condition that became true during the final pass()
		// still counts.
		return condition.getAsBoolean();
	}

	/** The texts of the visible text views below the view, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view hides its whole subtree; its children are not visited.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String value = text.getText().toString().trim();
			// An empty field is reported by its hint in brackets, for example "[password]" for a
			// field with the hint "password", so empty inputs still show up in the list.
			if (value.isEmpty() && text.getHint() != null)
				value = "[" + text.getHint() + "]";
			// Text that is empty after trimming and has no hint is left out, so blank labels don't
			// shift positions in the list.
			if (!value.isEmpty())
				out.add(value);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Depth-first in child order, which matches top-to-bottom reading order for plain
			// linear layouts.
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}

	/**
	 * Draws the activity's window into a PNG file; a tab's activity is drawn into its tab host's
	 * content area, below the host's own window.
	 */
	public static File png(Activity activity, String name) throws Exception {
		// A fixed 480×800 canvas; every view is measured and laid out to it, whatever the
		// Robolectric display size is.
		int width = 480, height = 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		View content = activity.getWindow().getDecorView();
		MainTabUI host = AppGlobals.mainTab;
		// A tab's activity is one recorded in TABS for the current host; it is drawn over its
		// host's window so the bottom bar shows too.
		if (host != null && TABS.containsKey(host) && TABS.get(host).containsValue(activity)) {
			View root = host.getWindow().getDecorView();
			draw(root, width, height, canvas);
			View frame = host.findViewById(android.R.id.tabcontent);
			int[] at = new int[2];
			// The tab content frame's offset in the host window becomes the canvas origin, and the
			// tab's decor view is sized to the frame.
			frame.getLocationInWindow(at);
			canvas.translate(at[0], at[1]);
			draw(content, frame.getWidth(), frame.getHeight(), canvas);
		} else {
			draw(content, width, height, canvas);
		}
		// The file goes into the "target" directory relative to the working directory, which must
		// exist; an existing file of the same name is overwritten.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void draw(View view, int width, int height, Canvas canvas) {
		// EXACTLY specs force the given size, so the result doesn't depend on an earlier layout
		// pass.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.draw(canvas);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is set again instead of being swallowed, so a caller's own wait
			// can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/** Taps the view as a finger does: a touch down, then up inside it. */
	public static void touch(View view) {
		// The point (1, 1) lies inside any view at least 2 pixels wide and tall.
		touch(view, 1, 1);
	}

	/** Taps the view at the point (in the view's own coordinates). */
	public static void touch(View view, float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, which the view's touch handling takes as a
		// tap, not a long press or a drag.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// Lets click handlers that the view posts (as performClick after ACTION_UP) run.
		idle(0);
	}

	/**
	 * Running services by application and class name; weak keys let an earlier test's application
	 * be collected.
	 */
	static final Map<Object, Map<String, org.robolectric.android.controller.ServiceController<?>>> SERVICES = new WeakHashMap<>();

	/**
	 * Does the host's part for services: creates each service the app started (once) and hands it
	 * each start.
	 */
	public static void services() {
		// The application's shadow records startService calls without running them.
		org.robolectric.shadows.ShadowApplication app = shadowOf(AppGlobals.application);
		Map<String, org.robolectric.android.controller.ServiceController<?>> running = SERVICES
				.computeIfAbsent(AppGlobals.application, k -> new HashMap<>());
		Intent next;
		// Each recorded start is consumed once; a service is created on its first start, and every
		// start gets onStartCommand with flags 0 and start id 1.
		while ((next = app.getNextStartedService()) != null) {
			String name = next.getComponent().getClassName();
			try {
				if (!running.containsKey(name))
					running.put(name, Robolectric.buildService(Class.forName(name)
							.asSubclass(android.app.Service.class), next).create());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			running.get(name).withIntent(next).startCommand(0, 1);
		}
		// Runs the looper work the services posted from onStartCommand.
		idle(0);
	}

	/** Hands the result the callee set (setResult, then finish) back to the caller that started it for a result. */
	public static void result(Activity caller, Activity callee) {
		// The callee's own intent is passed as the request, and Robolectric's receiveResult
		// matches it to the request code the caller used when starting it; that only works if the
		// caller started it for a result.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		idle(0);
	}

	/** Clicks the view showing the text, or its nearest clickable parent; false when none shows it. */
	public static boolean clickText(View root, String text) {
		// Invisible subtrees are skipped, as in texts(), so a hidden copy of the text is never
		// clicked.
		if (root.getVisibility() != View.VISIBLE)
			return false;
		// The whole text must match exactly, with no trimming.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			View view = root;
			// Climbs to the nearest clickable ancestor, as in a list row whose label isn't
			// clickable; if none is clickable, the topmost view reached is clicked.
			while (!view.isClickable() && view.getParent() instanceof View)
				view = (View) view.getParent();
			view.performClick();
			idle(0);
			return true;
		}
		// The search is depth-first and stops at the first match, so only one view is ever
		// clicked.
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (clickText(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	/** Sets the app's static field ("package.Class.field") back to null, as a new process has it. */
	private static void clearStatic(String name) {
		// For "unnamed.DataHolder.database" the class is "unnamed.DataHolder" and the field
		// "database".
		int dot = name.lastIndexOf('.');
		try {
			java.lang.reflect.Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
			field.setAccessible(true);
			// The field is static, so the instance argument is null.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A wrong name fails the test at once instead of leaving the old value in place.
			throw new IllegalStateException(e);
		}
	}
}
