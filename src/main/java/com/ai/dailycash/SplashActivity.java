/*
 * Acts as the launch gate. It needs a connection, fetches Firebase Remote Config, and installs the
 * fetched base URL into ApiClient before any API call. A saved login is then re-checked with the
 * server and leads to MainActivity; anything else leads to FBLoginActivity. Each failure along the
 * way (offline, fetch error or network error) ends by closing the activity.
 */
package com.ai.dailycash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import model.AuthUserDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Callback;
import retrofit2.HttpException;

import utils.MyPreference;
import utils.Utills;

public class SplashActivity extends AppCompatActivity {

    /**
     * Private and never assigned in this class, so it holds 0. Each postDelayed below therefore
     * runs on the next pass of the message loop.
     */
    private static int SPLASH_TIME_OUT;
    AuthUserDataBeen authUserDataBeen;
    MyPreference myPreference;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Name of the Remote Config key whose value becomes ApiClient.BASE_URL.
     */
    public static final String ANDROID_BASE_URL = "android_base_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Offline, nothing is set up and the app leaves straight away. myPreference stays null,
        // which is fine because no later method runs.
        if (Utills.isInternetAvailable(this)) {
            myPreference = new MyPreference(this);
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().
                    build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);
            // These XML defaults supply values until a fetch is activated.
            mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
            firebaseData();
        } else {
            finish();
            Toast.makeText(this, "No Internet Available", Toast.LENGTH_SHORT).show();
        }

    }

    private void firebaseData() {
        // An expiration of 0 makes each fetch go to the server instead of using a cached config.
        // The developer-mode branch assigns the same 0.
        long cacheExpiration = 0; // seconds

        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Once the config is successfully fetched it must be activated before newly fetched
                    // values are returned.
                    mFirebaseRemoteConfig.activateFetched();
                    // Must run after activateFetched, or getString would return the defaults or an
                    // older value.
                    getBaseUrlFromFirebase();
                } else {
                    Toast.makeText(SplashActivity.this, "Someting went wrong please try again", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
    }

    private void getBaseUrlFromFirebase() {
        // Every later ApiClient call depends on this static base URL, so it is set before
        // authenticatUser builds its client.
        ApiClient.BASE_URL = mFirebaseRemoteConfig.getString(ANDROID_BASE_URL);
        if (Utills.isInternetAvailable(SplashActivity.this)) {
            // A login flag saved by FBLoginActivity leads to a session check, and no flag leads to
            // the login screen.
            if (myPreference.getIsLogin()) {
                Log.d("tag", "islogin---" + myPreference.getIsLogin());
                authenticatUser();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(SplashActivity.this, FBLoginActivity.class);
                        SplashActivity.this.startActivity(i);
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            }
        } else {
            Toast.makeText(SplashActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Repeats FBLoginActivity's session check but navigates instead of staying put. A 401 goes to
     * the login screen, a missing body goes to onFailure, a true status refreshes stored data and
     * opens MainActivity, and a false status returns to login.
     */
    public void authenticatUser() {
        String ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("tag", "Device Id---" + ANDROID_ID);
        ApiInterface apiInterface = ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);
        retrofit2.Call<AuthUserDataBeen> call = apiInterface.getAuthUserData(myPreference.getDeviceToken(), "1.3", "com.earn.cash.app", ANDROID_ID);
        call.enqueue(new Callback<AuthUserDataBeen>() {
            @Override
            public void onResponse(retrofit2.Call<AuthUserDataBeen> call, retrofit2.Response<AuthUserDataBeen> response) {
                authUserDataBeen = response.body();
                Log.d("RESPONSE CODE ", String.valueOf(response.code()));
                Log.d("tag", "Splesh Activity response authUserDataBeen--->" + new Gson().toJson(authUserDataBeen));
                if (response.code() == 401) {
                    Utills.hideProgressDialog();
                    LoginManager.getInstance().logOut();
                    myPreference.setIsLogin(false);
                    // NEW_TASK together with CLEAR_TASK leaves the login screen alone in a fresh
                    // task after the expired session is cleared.
                    Intent i = new Intent(SplashActivity.this, FBLoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SplashActivity.this.startActivity(i);
                    finish();
                    Toast.makeText(SplashActivity.this, "Session Expired", Toast.LENGTH_SHORT).show();
                } else if (authUserDataBeen == null) {
                    // A non-401 reply without a body is treated like a network failure, which
                    // shows a toast and closes the app's splash.
                    onFailure(call, new HttpException(response));
                } else {
                    Log.d("tag", "auth_user status---" + authUserDataBeen.status);
                    if (authUserDataBeen.status) {
                        Log.d("tag", "auth_user points---" + authUserDataBeen.data.points);
                        Log.d("tag", "auth_user id---" + authUserDataBeen.data._id);
                        Log.d("tag", "pref_auth_user_points---" + myPreference.getUserPoints());
                        myPreference.setIsLogin(true);
                        myPreference.setUserPoints(authUserDataBeen.data.points);
                        myPreference.setUserCountry(authUserDataBeen.data.country);
                        myPreference.setUserName(authUserDataBeen.data.name);
                        myPreference.setUserEmail(authUserDataBeen.data.email);
                        myPreference.setUserFaceBookId(authUserDataBeen.data.facebook_id);
                        myPreference.setUserReferralCode(authUserDataBeen.data.referral_code);
                        myPreference.setIsReferralUse(authUserDataBeen.data.is_referral_use);
                        myPreference.setIsDailyRewardFound(authUserDataBeen.data.is_daily_reward_found);
                        myPreference.setIsWappshareApp(authUserDataBeen.data.is_wappshare_app);
                        myPreference.setUserReferralPoints(authUserDataBeen.data.pointConfig.referral_points);
                        myPreference.setUserWatchVideoPoints(authUserDataBeen.data.pointConfig.watch_video_points);
                        myPreference.setUserDailyClaimPoints(authUserDataBeen.data.pointConfig.daily_claim_points);
                        myPreference.setUserRateAppPoints(authUserDataBeen.data.pointConfig.rate_app_points);
                        myPreference.setUserWappSharePoints(authUserDataBeen.data.pointConfig.wapp_share_points);
                        // This activity is not finished here; the CLEAR_TASK flag removes it from
                        // the task when MainActivity starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                SplashActivity.this.startActivity(i);

                            }
                        }, SPLASH_TIME_OUT);

                    } else {
                        // Both a dialog and a toast announce the rejection before the login screen
                        // opens and this activity closes.
                        Utills.showAlertDialog(SplashActivity.this, "Invalid User Please Login Again", "", "ok", "");
                        Toast.makeText(SplashActivity.this, "Invalid User Please Login Again", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(SplashActivity.this, FBLoginActivity.class);
                        SplashActivity.this.startActivity(i);
                        finish();
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<AuthUserDataBeen> call, Throwable t) {
                Log.d("tag", "fail---" + t);
                Toast.makeText(SplashActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                // Closing the splash on any network error leaves the user to relaunch the app.
                finish();
            }
        });

    }
}
