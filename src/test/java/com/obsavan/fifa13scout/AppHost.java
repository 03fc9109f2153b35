package com.obsavan.fifa13scout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.vending.billing.StandInPlayStore;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.resource.ResourceFactory;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The device's part, for the start and the tests alike: the data server's replacement (stubs/dataserver, served by
 * Jetty on 127.0.0.1:80, where stubs/hosts points ServerSelector's servers) is up before the app starts, and the
 * stand-in Play store answers the billing bind intent. The app itself runs under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	/**
	 * This is static and created only once, so every test class in the run shares one server.
	 * Tests that stop it must start it again.
	 */
	protected static Server _dataServer;
	protected StandInPlayStore _playStore;

	@BeforeClass
	public static void serveData() throws Exception {
		// The guard stops a second bind to the same port when another test class has already
		// started the server.
		if (_dataServer == null) {
			_dataServer = new Server(new InetSocketAddress("127.0.0.1", 80));
			ResourceHandler files = new ResourceHandler();
			files.setBaseResource(ResourceFactory.of(files).newResource(Paths.get("stubs/dataserver")));
			_dataServer.setHandler(files);
			_dataServer.start();
		}
	}

	@Before
	public void registerPlayStore() throws Exception {
		// A fresh store for each test, so an item owned in one test is not owned in the next.
		_playStore = new StandInPlayStore();
		// The shadow answers only an intent equal to this one. The action and package must match
		// what the app binds with.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), _playStore);
		// each test is a new process: PlayerActivity keeps a purchase, android-query its requests and images, for the process's life
		AjaxCallback.cancel();
		BitmapAjaxCallback.clearCache();
		// This resets a static field by its name, so it breaks if PlayerActivity renames
		// _purchased. Null as the target works only because the field is static.
		java.lang.reflect.Field purchased = PlayerActivity.class.getDeclaredField("_purchased");
		purchased.setAccessible(true);
		purchased.setBoolean(null, false);
	}

	protected static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obsavan.fifa13scout");
	}

	/** Starts the activity that the manifest names as launcher and waits for its clubs */
	protected BrowseActivity startApp() throws Exception {
		// The cast holds only while the manifest's launcher activity is BrowseActivity.
		final BrowseActivity browse = (BrowseActivity) open(launchIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(browse, R.id.clublist).getCount() > 0;
			}
		});
		return browse;
	}

	/** Opens what an activity started last, as the system would */
	protected Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Returns null when the activity started nothing. Reading the next started intent consumes
		// it.
		return next == null ? null : open(next);
	}

	protected Activity open(Intent intent) throws Exception {
		// The intent needs an explicit component. An intent with only an action has none, and this
		// line would throw.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and visible before the looper is
		// drained.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	protected static void tapRow(ListView list, int position) {
		// With a null convertView, getView builds a new row rather than using one on screen. Only
		// the click listener matters here.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Waits until a club or player screen shows what it fetched, titled with its name */
	protected static <T extends SherlockFragmentActivity> T awaitTitle(final T activity, final String name) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(activity.getSupportActionBar().getTitle());
			}
		});
		return activity;
	}

	/** The dialog showing with this title, or null */
	protected static AlertDialog showingDialog(String title) {
		// Only the latest dialog is checked. An older dialog that is still showing is not found.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString()) ? dialog : null;
	}

	/** Whether the app logged a message that starts so */
	protected static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.startsWith(message))
				return true;
		return false;
	}

	protected static void idle() {
		// Runs every task posted to the main looper up to now, including callbacks from background
		// work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's network and background work arrive */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 tries with 20 ms sleeps gives roughly 10 seconds, plus the time the checks take,
		// before it fails.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}
}
