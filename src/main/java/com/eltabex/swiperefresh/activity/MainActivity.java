/*
 * Acts as the launch screen: it reads saved flags from the "eltabex" preferences and either
 * forwards to Home, HomeNew or Varification, or shows the sign-in choices. From those choices the
 * user can skip sign-in, open Signup or SignIn, start a Google token task for the first Google
 * account on the device, or log in with Facebook. The Facebook path runs login(), the result
 * returns through onActivityResult, and getinfo then requests the user's Graph profile and passes
 * it to Profilepick. SlotManager holds four login slots whose selected number is kept in its own
 * preferences and in the saved instance state.
 */
package com.eltabex.swiperefresh.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.SkipSignIn.Home;
import com.eltabex.swiperefresh.facebooklogin.Slot;
import com.eltabex.swiperefresh.facebooklogin.UserInfo;
import com.eltabex.swiperefresh.gmail.AbstractGetNameTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	Button signup,signin,facebook,skipsign,btngoogle,test;
	AccessToken currentToken;
	Context mContext=this;
	String log,Varif,skip,token;
	int serverCode;AccountManager mAccountManager;
	/**
	 * Bundle key under which onSaveInstanceState stores the selected slot number and onCreate
	 * reads it back.
	 */
	private static final String CURRENT_SLOT_KEY = "CurrentSlot";
	private ProgressDialog pd;
	private ProfileTracker profileTracker;
	private CallbackManager callbackManager;
	private SlotManager slotManager;
	// OAuth2 scope used to request a token for the Google account's profile
	private static final String SCOPE
			= "oauth2:"
			+ "https://www.googleapis.com/auth/userinfo.profile";

	/** Hashmap-Maps values to key */
	private HashMap<String, String> userHashmap;

	/**
	 * Dismisses the progress dialog whenever a message arrives; returning false lets the Handler's
	 * own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (pd != null && pd.isShowing())
				pd.dismiss();

			if (msg.what == 1) {
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(MainActivity.this);
		slotManager = new SlotManager();
		// A recreated activity passes its saved slot number; a fresh start passes -1, which is
		// NO_SLOT.
		slotManager.restore(
				getApplicationContext(),savedInstanceState != null
				? savedInstanceState.getInt(CURRENT_SLOT_KEY, -1)
				: -1);
		LoadPreferences();

		// The flags are checked in order: skip sign-in wins, then an empty login flag shows the
		// choice screen, then a verification flag of "1" goes to HomeNew, and any other logged-in
		// state goes to Varification. LoadPreferences defaults each flag to "", so none is null
		// here.
		if(skip.equals("1"))
		{
			finish();
			Intent intent = new Intent(getApplicationContext(), Home.class);
			startActivity(intent);
		}
		else if(log.equals(""))
		{
			Initialize();

		}
		else if(Varif.equals("1"))
		{
			finish();
			startActivity(new Intent(getApplicationContext(), HomeNew.class));
			try
			{
				// Clears the Facebook user held in the selected slot, deselects it and pushes the
				// change to the current access token; any exception, including one from a null
				// slot when none is selected, is swallowed.
				Slot slot = slotManager.getSelectedSlot();
				if (slot.getUserId() != null)
				{
					slot.clear();
					if (slot == slotManager.getSelectedSlot())
					{
						slotManager.setCurrentUserSlot(SlotManager.NO_SLOT);
					}
					currentUserChanged();
				}
			} catch (Throwable t)
			{

			}
		}
		else{
			Intent intent = new Intent(getApplicationContext(), Varification.class);
			startActivity(intent);

			finish();
		}

	}

	private void LoadPreferences() {

		// The same preferences file that SavePreferences writes, so a flag saved there changes the
		// route taken on the next launch.
		SharedPreferences sp = getSharedPreferences("eltabex", Activity.MODE_PRIVATE);
		log 	= sp.getString("log","");
		Varif   = sp.getString("vari","");
		skip	= sp.getString("skipsign","");


	}

	private void Initialize() {

		setContentView(R.layout.activity_first_class);
		btngoogle =(Button)findViewById(R.id.btngoogle);
		btngoogle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(MainActivity.this, "please wait", Toast.LENGTH_SHORT).show();
				syncGoogleAccount();}
		});
		signup = (Button) findViewById(R.id.btnsignup);
		signup.setOnClickListener(this);
		signin = (Button) findViewById(R.id.btnlogin);
		skipsign=(Button)findViewById(R.id.btnskip);

		skipsign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				LinearLayout main=(LinearLayout)findViewById(R.id.main);
				Animation fade1 = AnimationUtils.loadAnimation(MainActivity.this.getApplicationContext(), R.anim.left_and_out);
				main.startAnimation(fade1);
				// Storing skipsign as "1" makes every later onCreate go straight to Home.
				SavePreferences("skipsign","1");

				finish();
				Intent intent = new Intent(getApplicationContext(), Home.class);
				startActivity(intent);

			}
		});
		signin.setOnClickListener(this);
		facebook = (Button) findViewById(R.id.btnfacebook);

		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				List<Slot> slots = new ArrayList<Slot>(Arrays.asList(slotManager.getAllSlots()));

				Slot selected = slotManager.getSelectedSlot();

				// Callbacks are registered before login starts so the result delivered to
				// onActivityResult has a CallbackManager to reach.
				setUpCallbacks();login();
			}
		});

}

	@Override
	public void onClick(View v) {
		// Signup and SignIn each replace this screen; any other view id is ignored.
		switch (v.getId()) {
		case R.id.btnsignup:
			finish();
			Intent intent = new Intent(getApplicationContext(), Signup.class);
			startActivity(intent);
			break;

		case R.id.btnlogin:
			finish();
			Intent intent1 = new Intent(getApplicationContext(), SignIn.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
	public void syncGoogleAccount(){
		if(isNetworkAvailable()) {
			String[] accountarrs = getAccountNames();
			Log.e("name",""+accountarrs);

			// Only the first Google account is used; with none, a toast is shown and no task
			// starts.
			if (accountarrs.length > 0) {

				// GetNameInForeground fetches the token for that account and scope, logging and
				// returning null on failure.
				AbstractGetNameTask task = getTask(this,
						accountarrs[0], SCOPE);

				task.execute();
			} else {
				Toast.makeText(this,
						"No Google Account Sync!", Toast.LENGTH_SHORT).show();
				Log.e("hello","No Google Account Sync!");

			}
		}
		else {
			Toast.makeText(this,"No Network Service!", Toast.LENGTH_SHORT).show();
		}

	}
	public boolean isNetworkAvailable() {
		final ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Available means an active network exists and reports connected; a null active network
		// counts as no network.
		if (networkInfo != null && networkInfo.isConnected()) {
			Log.e("Network Testing", "***Available***");
			return true;
		}
		Log.e("Network Testing", "***Not Available***");
		return false;
	}
	/** Get a list of accounts of a google sync mobile */
	private String[] getAccountNames() {
		mAccountManager = AccountManager.get(this);
		Account[] accounts = mAccountManager
				.getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
		// One name per Google account on the device, in the order AccountManager returns them; an
		// empty array when there are none.
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	/** Creates the task that fetches the token */
	private AbstractGetNameTask getTask(MainActivity activity,
			String email, String scope) {

		return new GetNameInForeground(activity, email, scope);
	}

	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the flag is stored before the caller finishes the
		// activity.
		editor.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate and passed to SlotManager.restore.
		outState.putInt(CURRENT_SLOT_KEY, slotManager.getSelectedSlotNumber());
	}

	private void login() {
		// Always switches to slot 1, which restore built with WEB_ONLY login behavior, and that
		// behavior is applied to the LoginManager before requesting the public_profile and email
		// permissions.
		slotManager.setCurrentUserSlot(1);
		Slot newSlot = slotManager.getSelectedSlot();

		Log.e("valuenull","listclick");
		LoginManager loginManager = LoginManager.getInstance();

		loginManager.setLoginBehavior(newSlot.getLoginBehavior());
		loginManager.logInWithReadPermissions(this,
				Arrays.asList("public_profile", "email"));
	}
	private void currentUserChanged() {

		if (slotManager != null) {
			Slot slot = slotManager.getSelectedSlot();

			// The selected slot's token, or null when no slot is selected, becomes the SDK's
			// current access token that onActivityResult later reads.
			currentToken = slot != null ?
					slotManager.getSelectedSlot().getAccessToken() :
					null;

			AccessToken.setCurrentAccessToken(currentToken);


		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the FacebookCallback registered in setUpCallbacks receives
		// success, cancel or error.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);

		setUpCallbacks();

		FacebookSdk.sdkInitialize(getApplicationContext());

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		Log.e("accesstoken",""+accessToken);
		// Only a current access token leads to the Graph request; with none, nothing further
		// happens here.
		if(accessToken!=null){
			try{

				Toast.makeText(this,"Please wait.",Toast.LENGTH_SHORT).show();getinfo(accessToken);}
			catch(Throwable t){
			}}
	}
	public void getinfo(AccessToken accessToken){
		try
		{
			GraphRequest request = GraphRequest.newMeRequest(
					accessToken,
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(final JSONObject object, GraphResponse response) {
							try
							{  Log.e("Email",""+response);
								String uid = object.optString("id");
								String user_gender = object.optString("gender");//gender returned by facebook
								String user_name = object.optString("name");//Facebook name
								String user_email = object.optString("email");
								Log.e("Email",user_email);
								// An empty email, which optString also returns when the field is
								// absent, shows the error dialog instead of continuing.
								if (!user_email.equals(""))
								{String user_fname=user_name;
									String profilePicUrl;
									JSONObject response1 = response.getJSONObject();
									try
									{
										// Profilepick is started only when the response carries a
										// picture; the extra "uid" holds the picture URL and "id"
										// holds the Facebook user id.
										if(response1.has("picture"))
										{
											profilePicUrl = response1.getJSONObject("picture").getJSONObject("data").getString("url");

											Intent in=new Intent(getApplicationContext(),Profilepick.class);
											Bundle b=new Bundle();
											b.putString("uid",profilePicUrl);
											Log.e("imageurl",profilePicUrl);
											b.putString("name",user_fname);
											b.putString("email",user_email);
											b.putString("gender",user_gender);
											b.putString("id",uid);

											in.putExtras(b);
											startActivity(in);finish();
										}
									}
									catch(Throwable t){}
								}
								else
								{
									new AlertDialog.Builder(MainActivity.this)
											.setMessage("unable to fetch info from facebook ")
											.show();
								}
							}
							catch(Throwable t)
							{
								new AlertDialog.Builder(MainActivity.this)
										.setMessage("unable to fetch info from facebook ")
										.show();
							}
						}
					});
			Bundle parameters = new Bundle();
			// Asks the Graph API for these fields; picture.type(large) is what fills the
			// picture.data.url read in the callback.
			parameters.putString("fields", "email,id,name,gender,picture.type(large)");
			request.setParameters(parameters);
			request.executeAsync();
		} catch (Throwable t){
		}
	}




	private void setUpCallbacks() {
		// Each call builds a new CallbackManager, registers a new callback on the shared
		// LoginManager and creates a new ProfileTracker.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// The profile fetch fires the ProfileTracker below, which stores the name and
				// token in the selected slot.
				Profile.fetchProfileForCurrentAccessToken();

			}


			@Override
			public void onCancel() {
				// Cancel and error both clear the current token, then currentUserChanged sets it
				// to whatever token the selected slot holds.
				AccessToken.setCurrentAccessToken(null);
				currentUserChanged();
			}


			@Override
			public void onError(FacebookException e) {
				AccessToken.setCurrentAccessToken(null);
				currentUserChanged();

			}

		});

		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				Slot slot = slotManager.getSelectedSlot();
				AccessToken accessToken = AccessToken.getCurrentAccessToken();

				// All three must be present; the slot receives a UserInfo of the profile name and
				// current token, and currentUserChanged then makes that token current again.
				if (slot != null && accessToken != null && currentProfile != null) {

					slot.setUserInfo(new UserInfo(currentProfile.getName(),accessToken));
					Log.e("valuename",currentProfile.getName());

					currentUserChanged();
				}
			}
		};
	}
	/**
	 * Keeps MAX_SLOTS Facebook login slots and the selected slot number, persisting the number in
	 * the UserManagerSettings preferences so it survives restarts.
	 */
	private class SlotManager {
		private static final String SETTINGS_NAME = "UserManagerSettings";
		private static final String SETTINGS_CURRENT_SLOT_KEY = "CurrentSlot";
		private static final int MAX_SLOTS = 4;
		static final int NO_SLOT = -1;
		private SharedPreferences settings;
		private Slot[] slots;
		private int selectedSlotNumber = NO_SLOT;

		public void restore(Context applicationContext, int selectedSlot) {

			if (applicationContext == null) {
				throw new IllegalArgumentException("context cannot be null");
			}
			// Slots are rebuilt on each restore: slot 0 uses NATIVE_WITH_FALLBACK and slots 1 to 3
			// use WEB_ONLY.
			slots = new Slot[MAX_SLOTS];
			for (int i = 0; i < MAX_SLOTS; i++) {
				LoginBehavior behavior = i == 0
						? LoginBehavior.NATIVE_WITH_FALLBACK
						: LoginBehavior.WEB_ONLY;
				slots[i] = new Slot(i, behavior);
			}

			settings = FacebookSdk.getApplicationContext().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			int savedSlotNumber = settings.getInt(SETTINGS_CURRENT_SLOT_KEY, NO_SLOT);


			// Both branches select the saved number; the passed slot only decides whether it is
			// logged. For example, a saved 1 with a passed -1 logs and selects slot 1, while a
			// saved -1 leaves the selection at NO_SLOT because setCurrentUserSlot returns early.
			if(savedSlotNumber!=(NO_SLOT)&&savedSlotNumber!=selectedSlot)
			{
				Log.e("valuesaved",savedSlotNumber+"");
				setCurrentUserSlot(savedSlotNumber);

			}
			else{
				setCurrentUserSlot(savedSlotNumber);
			}
		}

		public Slot getSelectedSlot() {


			// NO_SLOT gives null; any other number goes through getSlot, which throws for numbers
			// outside 0 to 3.
			return selectedSlotNumber == NO_SLOT ? null : getSlot(selectedSlotNumber);
		}

		public int getSelectedSlotNumber() {
			return selectedSlotNumber;
		}

		public void setCurrentUserSlot(int slotNumber) {
			// Reselecting the current number skips both the preferences write and
			// currentUserChanged.
			if (slotNumber == selectedSlotNumber) {
				return;
			}



			// The number is written to preferences before the field changes and before
			// currentUserChanged reads the newly selected slot.
			settings
					.edit()
					.putInt(SETTINGS_CURRENT_SLOT_KEY, slotNumber)
					.apply();

			selectedSlotNumber = slotNumber;
			currentUserChanged();
		}

		private Slot[] getAllSlots() {
			return slots;
		}

		private Slot getSlot(int slotNumber) {
			validateSlot(slotNumber);
			return slots[slotNumber];
		}

		private void validateSlot(int slot) {
			// Valid numbers are 0 to MAX_SLOTS - 1; for example 4 or -1 throws, with the message
			// naming 3 as the upper bound.
			if (slot <= NO_SLOT || slot >= MAX_SLOTS) {
				throw new IllegalArgumentException(String.format(
						"Choose a slot between 0 and %d inclusively", MAX_SLOTS - 1));
			}
		}
	}
}
