/*
 * Hosts the native game inside a Cocos2d-x activity and exposes the methods the game side calls:
 * buying items, inviting friends, registering for GCM push and fetching a Google OAuth token.
 * onCreate stores the activity in InvokeHelper.GameInstance and captures the time zone and country
 * that GCM server registration later sends. buyItem posts its work to a Handler created on the
 * main thread, while fetchToken stores the email and fetches on an AsyncTask. A recoverable auth
 * error opens a consent screen, and onActivityResult retries the fetch. Lifecycle callbacks report
 * launch, signup and install events to tracking SDKs.
 */
package com.syvitia.castleclash_jp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.AdX.tag.AdXConnect;
import com.InvokeHelper;
import com.bill.BillManager;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Settings;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.syvitia.sdk.invite.InviteManager;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import jp.naver.line.freecoin.sdk.LineTracker;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CastleClash extends Cocos2dxActivity {
	public static String IGG_PAY_URL = "http://pay.example/android/cc_jp_callback.php";
	public static final String 	FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String 	FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final int 	DEVICE_TYPE = 3;
	private BillManager billManager;
	private Handler handler;
	private static String mToken;
	private String email;
	private static final String SCOPES = "oauth2:"
			+ "https://www.googleapis.com/auth/plus.me"
			+ " https://www.googleapis.com/auth/userinfo.profile";
	private static final String G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me";
	private static final String USERINFO_SCOPE = "https://www.googleapis.com/auth/userinfo.profile";
	static {
		// Runs once when the class is loaded, so the native game library is in place before
		// onCreate or any native call.
		System.loadLibrary("game");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		InvokeHelper.GameInstance = this;

		handler = new Handler();

		// Raw offset from UTC in hours as a float string, ignoring daylight saving; for example,
		// 32400000 ms for UTC+9 becomes 32400000 / 3600000f = 9.0, giving "9.0".
		tz = String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000f);			// 当前时区
		country = Locale.getDefault().getCountry();
		
		// Any failure from the AdX SDK is only logged, so activity startup continues.
		try {
			AdXConnect.getAdXConnectInstance(this.getApplicationContext(), false, AdXConnect.LOGLEVEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void inviteFriends(String title, String content)
	{
		InviteManager.invite(this, Locale.JAPAN, title, content);
	}
	@Override
	protected void onStart() {
		super.onStart();
		LineTracker.startTracker(this);
		LineTracker.getInstance().sendInstallEvent();
		SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// The "open" flag in the default preferences lets the signup event fire only until the
		// flag is first stored. commit writes it synchronously, before the launch event is sent.
		if(!manager.getBoolean("open", false))
		{
			AdXConnect.getAdXConnectEventInstance(this.getApplicationContext(), "signup", 
					InvokeHelper.getDeviceID(), "");
			manager.edit().putBoolean("open", true).commit();
		}
		AdXConnect.getAdXConnectEventInstance(this.getApplicationContext(), "launch", 
				InvokeHelper.getDeviceID(), "iggid");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * May be called off the main thread. The work is posted to the Handler from onCreate, so
	 * BillManager is created, initialized and used on that Handler's thread. It is created on the
	 * first purchase and reused afterwards.
	 */
	public void buyItem(String productId, final String iggId) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (billManager == null) {
					billManager = new BillManager();
					billManager.initialize(CastleClash.this);
				}
				// The id is persisted in the "Config" preferences file before the purchase request
				// is sent.
				PreferencesUtils.putString(CastleClash.this, "igg_id", iggId);
				billManager.requestBuy(CastleClash.this, iggId, productId);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if RegisterGCM registered the receiver, because unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		if (mReceiverRegistered) {
			unregisterReceiver(mHandleMessageReceiver);
		}
		try {
			AdXConnect.getAdXConnectInstance(this.getApplicationContext(), false, AdXConnect.LOGLEVEL).finalize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*********************** GCM *****************************/
	AsyncTask<String, Void, Void> mRegisterTask;
	public static String tz; // 时区
	public static String country;  // 国家
	/**
	 * Prints the "message" extra of each broadcast received after RegisterGCM has registered this
	 * receiver.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			System.out.println(newMessage);
		}
	};
	private boolean mReceiverRegistered;
	public static final int MY_ACTIVITYS_AUTH_REQUEST_CODE = 1000;
	public boolean IsRegisterGCM()
	{
		return GCMRegistrar.isRegisteredOnServer(this);
	}
	/**
	 * Takes one of three paths based on the stored registration id. With no id, it saves the IGG
	 * id in ServerUtilities.Register_IGG_ID and starts GCM registration. With an id the server has
	 * not recorded, a background task posts it together with the time zone and country. Otherwise
	 * it does nothing. The receiver is registered at most once per activity instance.
	 */
	public void RegisterGCM(String iggID)
	{

		if (!mReceiverRegistered) {
			registerReceiver(mHandleMessageReceiver, new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
			mReceiverRegistered = true;
		}
		try
		{
			final String regId = GCMRegistrar.getRegistrationId(this);
			System.out.println("regId = " + regId);
			if(regId.equals(""))
			{
				// Integer.valueOf throws NumberFormatException for a non-numeric id; the catch
				// below only logs it, and GCM registration is not started.
				ServerUtilities.Register_IGG_ID = Integer.valueOf(iggID);
				//调用注册接口
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
			else if (!GCMRegistrar.isRegisteredOnServer(this)) {
				//向Server注册本机
				mRegisterTask = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						int _iggID = Integer.parseInt(params[0]);
						System.out.println("-----------iggid="+params[0]);
						boolean registered =
								ServerUtilities.register(CastleClash.this, _iggID, DEVICE_TYPE, regId, tz, country);
						// When the server call fails, the device is also unregistered from GCM.
						if (!registered) {
							GCMRegistrar.unregister(CastleClash.this);
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(iggID,null,null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	public void UnRegisterGCM()
	{
		// Sends the unregister request only when a registration id is stored, and passes
		// ServerUtilities.Register_Game_ID rather than an IGG id.
		String regId = GCMRegistrar.getRegistrationId(this);
		if (!regId.equals("")) {
			ServerUtilities.unregister(this, ServerUtilities.Register_Game_ID, regId);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports an app install to Facebook on every resume; the callback only logs the response.
		Settings.publishInstallAsync(getApplicationContext(), FACEBOOK_ID,
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						System.out.println("facebook callback response:"
								+ response.toString());
					}
				});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Must run off the main thread because GoogleAuthUtil.getToken blocks on network I/O. It uses
	 * the email last set by fetchToken. A token goes to InvokeHelper.GMailToken, and most errors
	 * go to InvokeHelper.AccountOpError. A recoverable error instead starts the consent screen,
	 * whose result arrives in onActivityResult.
	 */
	void getAndUseAuthTokenBlocking() {
		try {
			mToken = GoogleAuthUtil.getToken(this.getApplicationContext(), this.email, SCOPES);
			if (mToken != null) {
				InvokeHelper.GMailToken(mToken);
			}
		}  catch (GooglePlayServicesAvailabilityException playEx) {
			InvokeHelper.AccountOpError(playEx.getMessage());
        } catch (UserRecoverableAuthException userAuthEx) {
            // Start the user recoverable action using the intent returned by
            // getIntent()
        	this.startActivityForResult(
                    userAuthEx.getIntent(),
                    MY_ACTIVITYS_AUTH_REQUEST_CODE);
        } catch (IOException transientEx) {
            // network or server error
        	InvokeHelper.AccountOpError(transientEx.getLocalizedMessage());
        } catch (GoogleAuthException authEx) {
        	InvokeHelper.AccountOpError(authEx.getLocalizedMessage());
        }
	}
	@Override
	public void setTheme(int resid)
	{
		// When getMobileVersionInt returns 2300600 or less, the platform's no-title theme is used
		// instead of the requested one.
		if(InvokeHelper.getMobileVersionInt() <= 2300600)
		{
			super.setTheme(android.R.style.Theme_NoTitleBar);
		}
		else
			super.setTheme(resid);
	}
	public void fetchToken(String gmail)
	{
		this.email = gmail;
		getAndUseAuthTokenInAsyncTask();
	}
	@Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result from the consent screen retries the fetch, reusing the email
        // stored by fetchToken.
        if (requestCode == MY_ACTIVITYS_AUTH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
            	getAndUseAuthTokenInAsyncTask();
            }
        }
    }
	void getAndUseAuthTokenInAsyncTask() {
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                getAndUseAuthTokenBlocking();
                return null;
            }
        };
        // execute takes varargs, so the cast passes one null element rather than a null array;
        // doInBackground ignores its parameters.
        task.execute((Void)null);
    }
	/**
	 * Returns the names of the device's Google accounts in the order AccountManager gives them, or
	 * an empty array when there are none.
	 */
	public String[] getAccountNames()
	{
		AccountManager manager = AccountManager.get(this); 
		Account[] accounts = manager.getAccountsByType("com.google"); 
		String[] names = new String[accounts.length]; 
		for (int i = 0; i < names.length; i++) 
		{ 
		  names[i] = accounts[i].name; 
		}
		return names;
	}
}
