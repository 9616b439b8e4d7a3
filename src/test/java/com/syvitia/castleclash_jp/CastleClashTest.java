/*
 * Robolectric tests that drive CastleClash through its game-facing methods and check what reaches
 * the stubbed SDKs, the local PushServer and the native callbacks. setUp runs AsyncTasks inline,
 * captures System.out, points ServerUtilities at a fresh PushServer and clears the recorded
 * callbacks; tearDown undoes these static changes. gcmSends plays the GCM service: it broadcasts
 * the service's answer, then runs GCMIntentService by hand on the intent that the receiver
 * started.
 */
package com.syvitia.castleclash_jp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static com.syvitia.castleclash_jp.PreferencesUtils.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.InvokeHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class CastleClashTest {
	/**
	 * Stands in for InvokeHelper's native methods and records each call in received.
	 */
	@Implements(InvokeHelper.class)
	public static class ShadowInvokeHelper {
		/**
		 * Static, so it outlives each test; setUp clears it.
		 */
		static final List<String> received = new ArrayList<>();

		@Implementation
		protected static void GMailToken(String token) {
			// Records the word "token" rather than the value, because the stubbed GoogleAuthUtil
			// makes a random UUID each time.
			received.add("token");
		}

		@Implementation
		protected static void AccountOpError(String error) {
			received.add(error);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so that tearDown can restore the real System.out.
	 */
	private final PrintStream systemOut = System.out;
	private PushServer server;

	@Before
	public void setUp() throws Exception {
		// AsyncTask background work runs on the calling thread instead of in a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An autoflushing stream, so out holds what the code prints, such as push messages and the
		// Facebook callback.
		System.setOut(new PrintStream(out, true));
		server = new PushServer();
		ServerUtilities.SERVER_URL = server.url();
		ShadowInvokeHelper.received.clear();
	}

	@After
	public void tearDown() {
		server.stop();
		System.setOut(systemOut);
		// Passing null restores the JVM's default time zone after a test has changed it.
		TimeZone.setDefault(null);
	}

	private CastleClash start() {
		// setup runs create, start, postCreate, resume and visible, so everything that onCreate
		// starts is in place.
		return Robolectric.buildActivity(CastleClash.class).setup().get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Takes the GCM service's part. */
	private void gcmSends(String action, String key, String value) {
		// Cleared so that getNextStartedService below returns the service that this broadcast
		// starts.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent." + action).addCategory(app.getPackageName()).putExtra(key, value));
		idle();
		// Robolectric only records started services, so the service is built here and handleIntent
		// runs onHandleIntent.
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		// Lets the broadcast sent by onMessage reach the activity's receiver.
		idle();
	}

	@Test
	public void startKeepsTheScreenOnAndTellsTheTrackers() {
		// Nine hours ahead gives tz "9.0", and GMT+05:30 below gives "5.5", so half hours are kept
		// as fractions.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		CastleClash activity = start();
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertSame(activity, InvokeHelper.GameInstance);
		assertEquals("9.0", CastleClash.tz);
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		// A second activity, set up and then destroyed, recomputes the static tz and adds a second
		// round of tracker events.
		Robolectric.buildActivity(CastleClash.class).setup().destroy();
		assertEquals("5.5", CastleClash.tz);
		String connect = "connect com.syvitia.castleclash_jp", launch = "event launch device-1 iggid";
		// Each start connects and logs launch, only the first start also logs signup, and destroy
		// connects again before "finalized".
		assertEquals(asList(connect, "event signup device-1 ", launch, connect, launch, connect, "finalized"), log("AdXConnect"));
		assertEquals(2, log("LineTracker").size());
		assertTrue(out.toString().contains("facebook callback response:{Response: install of com.syvitia.castleclash_jp"));
	}

	@Test
	public void oldReleasesGetTheThemeWithoutTitleBar() {
		// "2.3.6" gives 2300600 and the theme without a title bar, while "2.3.7" gives 2300700 and
		// the fullscreen one, so the cut lies between them.
		ShadowBuild.setVersionRelease("2.3.6");
		assertEquals(android.R.style.Theme_NoTitleBar, start().getThemeResId());
		ShadowBuild.setVersionRelease("2.3.7");
		assertEquals(android.R.style.Theme_NoTitleBar_Fullscreen, start().getThemeResId());
	}

	@Test
	public void buyStoresTheIdAndBillingAnswersUnpaid() {
		CastleClash activity = start();
		// Two buys for the same igg id each reach billing, and the id is stored under igg_id in
		// Config.
		activity.buyItem("gems", "123");
		activity.buyItem("gold", "123");
		idle();
		assertEquals("123", getString(activity, "igg_id"));
		assertEquals(asList("initialized for com.syvitia.castleclash_jp", "gems for 123: not paid", "gold for 123: not paid"),
				log("BillManager"));
	}

	@Test
	public void inviteSharesTitleAndContent() {
		CastleClash activity = start();
		activity.inviteFriends("Join", "Play");
		// The chooser wraps the send intent under EXTRA_INTENT, and the title serves both as the
		// chooser title and as the subject.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(asList("Join", "Join", "Play"), asList(chooser.getStringExtra(Intent.EXTRA_TITLE),
				send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)));
	}

	@Test
	public void registerGcmRegistersTheIdThatGcmAnswersOnTheServer() {
		CastleClash activity = start();
		// A non-numeric igg id starts no GCM request.
		activity.RegisterGCM("not a number");
		assertNull(shadowOf(app).getNextStartedService());
		activity.RegisterGCM("123");
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
		// GCM's answer makes GCMIntentService post reg-1 to the server under igg id 123.
		gcmSends("REGISTRATION", "registration_id", "reg-1");
		Map<String, String> sent = server.registrations.get("reg-1");
		assertEquals(asList("123", "3", CastleClash.tz, CastleClash.country),
				asList(sent.get("igg_id"), sent.get("device_type"), sent.get("tz"), sent.get("country")));
		assertTrue(activity.IsRegisterGCM());
		activity.UnRegisterGCM();
		// The server forgets the id without any GCM answer being played.
		assertTrue(server.registrations.isEmpty());
		assertFalse(activity.IsRegisterGCM());
	}

	@Test
	public void registerGcmWithAnIdNotOnTheServerRegistersItOrLeavesGcm() {
		CastleClash activity = start();
		// Under /refusing the PushServer answers 404, so register returns false and the on-server
		// flag stays false.
		ServerUtilities.SERVER_URL = server.url() + "/refusing";
		activity.RegisterGCM("123");
		gcmSends("REGISTRATION", "registration_id", "reg-1");
		// With a GCM id held but not on the server, asking again sends UNREGISTER to GCM.
		activity.RegisterGCM("123");
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
		assertFalse(activity.IsRegisterGCM());
		ServerUtilities.SERVER_URL = server.url();
		// reg-1 is still stored because no "unregistered" answer was played, so 456 is posted at
		// once, without a GCM round trip.
		activity.RegisterGCM("456");
		assertEquals("456", server.registrations.get("reg-1").get("igg_id"));
	}

	@Test
	public void pushMessageReachesTheActivity() {
		start().RegisterGCM("123");
		// The pushed text reaches System.out through the activity's receiver.
		gcmSends("RECEIVE", "message", "Castle attacked");
		assertTrue(out.toString().contains("Castle attacked"));
	}

	@Test
	public void googleAccountsAreListedAndTheirTokensReachTheGame() {
		ShadowAccountManager accounts = shadowOf(AccountManager.get(app));
		accounts.addAccount(new Account("a@gmail.com", "com.google"));
		accounts.addAccount(new Account("b@gmail.com", "com.google"));
		// Not a com.google account, so it is left out of getAccountNames and refused by the
		// stubbed GoogleAuthUtil.
		accounts.addAccount(new Account("c@example.com", "com.example"));
		CastleClash activity = start();
		assertArrayEquals(new String[] {"a@gmail.com", "b@gmail.com"}, activity.getAccountNames());
		activity.fetchToken("b@gmail.com");
		// A RESULT_OK answer to the auth request gives the second "token".
		activity.onActivityResult(CastleClash.MY_ACTIVITYS_AUTH_REQUEST_CODE, Activity.RESULT_OK, null);
		activity.fetchToken("c@example.com");
		// An empty name matches no account and is reported as "Unknown account: " with nothing
		// after it.
		activity.fetchToken("");
		assertEquals(asList("token", "token", "Unknown account: c@example.com", "Unknown account: "),
				ShadowInvokeHelper.received);
	}

	@Test
	public void installReferrerReachesLineAndAdx() {
		// One referrer broadcast reaches both the LINE receiver and the AdX receiver.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
		idle();
		assertEquals(log("LineFreeCoinReceiver"), asList("referrer utm_source=ad"));
		assertEquals(log("AdXAppTracker"), log("LineFreeCoinReceiver"));
	}

	@Test
	public void configKeepsEachTypeAndGivesDefaults() {
		putString(app, "s", "v");
		putInt(app, "i", 3);
		putLong(app, "l", 4L);
		putBoolean(app, "b", true);
		// Missing keys give "", 0, 0L and false unless a default is passed.
		assertEquals(asList("v", 3, 4L, true, "", 0, 0L, false, "d", 5, 6L, true), asList(getString(app, "s"), getInt(app, "i"),
				getLong(app, "l"), getBoolean(app, "b"), getString(app, "k"), getInt(app, "k"), getLong(app, "k"),
				getBoolean(app, "k"), getString(app, "k", "d"), getInt(app, "k", 5), getLong(app, "k", 6L), getBoolean(app, "k", true)));
		// Reads the Config file directly to check where PreferencesUtils stores its values.
		assertEquals("v", app.getSharedPreferences("Config", 0).getString("s", null));
	}
}
