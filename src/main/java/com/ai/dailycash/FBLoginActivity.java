/*
 * Drives sign-in: on entry, a saved session is re-checked with the server; otherwise a tap starts
 * Facebook login, whose token feeds a Graph "me" request whose JSON is turned into name, email,
 * picture URL and id. Those values go to the app's login endpoint, and the server's reply,
 * including the token later used for session checks, is copied into MyPreference before
 * MainActivity is opened as a fresh task. Both server calls run through Retrofit's async enqueue,
 * so every result and every progress-dialog close happens in a callback. The CallbackManager
 * created in onCreate is what links the activity-result step back to the login callback.
 */
package com.ai.dailycash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import model.AuthUserDataBeen;
import model.LoginDataBeen;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

import utils.MyPreference;
import utils.Utills;

public class FBLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and fed by onActivityResult; it routes the result of the Facebook login
     * screen to the callback registered on loginButton.
     */
    CallbackManager callbackManager;
    Button btn_fb_login;
    LoginButton loginButton;
    TextView tv_testing;
    AuthUserDataBeen authUserDataBeen;
    LoginDataBeen logindatabeen;
    MyPreference myPreference;

    /**
     * Read once in onCreate and sent as the device id with both the session check and the login
     * request.
     */
    String ANDROID_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fblogin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d("tag", "version code---" + 4 + "--- version name---" + "1.3");

        myPreference = new MyPreference(this);

        // Only writes signing-key hashes to the log; it does not change state.
        printHashKey();

        tv_testing = findViewById(R.id.tv_testing);

        // When online and the saved login flag is set, the session is re-checked at once. A valid
        // session can move the user to MainActivity before any tap.
        if (Utills.isInternetAvailable(FBLoginActivity.this)) {
            if (myPreference.getIsLogin()) {
                Log.d("tag", "islogin---" + myPreference.getIsLogin());
                authenticatUser();
            }
        } else {
            Toast.makeText(this, "No Internet Available", Toast.LENGTH_SHORT).show();
        }

        // This must exist before registerCallback below and before any onActivityResult call,
        // which dereferences it.
        callbackManager = CallbackManager.Factory.create();

        btn_fb_login = findViewById(R.id.btn_fb_login);
        btn_fb_login.setOnClickListener(this);

        loginButton = findViewById(R.id.login_button);
        // The user may decline email, so the Graph reply can lack it; getFacebookData checks each
        // optional key with has().
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(callbackManager, callback);

    }

    /**
     * Success chains a Graph request for the profile. Cancel and error do nothing, so the user
     * simply stays on this screen.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            // Kept in a local so the inner Graph callback can hand the token string on to
            // getFacebookData.
            AccessToken accessToken = loginResult.getAccessToken();

            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.d("tag", "LoginActivity response---" + response.toString());
                            Log.d("tag", "fb Login--object---" + object);
                            getFacebookData(object, accessToken.getToken());
                        }
                    });
            Bundle parameters = new Bundle();
            // Of these fields, getFacebookData reads only id, first_name, last_name and email.
            parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
            request.setParameters(parameters);
            // Async: onCompleted runs later with the parsed JSON, and that is where the flow
            // continues.
            request.executeAsync();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {

        }
    };

    /**
     * Builds the login values from the Graph JSON. "id" is required: without it getString throws,
     * the JSONException is only logged, and no login request is sent. The token argument is not
     * used below.
     */
    private void getFacebookData(JSONObject object, String token) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");
            try {
                // The picture URL puts the Facebook id into the Graph picture path with a fixed
                // 200 by 150 size.
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                Log.i("tag", "profile_pic---" + profile_pic);
                bundle.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            bundle.putString("idFacebook", id);
            if (object.has("first_name")) {
                bundle.putString("first_name", object.getString("first_name"));
            }
            if (object.has("last_name")) {
                bundle.putString("last_name", object.getString("last_name"));
            }
            if (object.has("email")) {
                bundle.putString("email", object.getString("email"));
            }
            // Bundle.get returns null for a key never put, and String.valueOf turns that into the
            // text "null". For example, a reply without last_name gives first "Ann" and last
            // "null", so the full name sent is "Ann null".
            String strfbId = String.valueOf(bundle.get("idFacebook"));
            String strfname = String.valueOf(bundle.get("first_name"));
            String strlname = String.valueOf(bundle.get("last_name"));
            String stremail = String.valueOf(bundle.get("email"));
            String strimageprofile = String.valueOf(bundle.get("profile_pic"));

            if (Utills.isInternetAvailable(this)) {
                // First and last names are joined with a single space to form the full name the
                // server receives.
                userLogin(strfname + " " + strlname, stremail, strimageprofile, strfbId);
            } else {
                Toast.makeText(this, "No Internet Available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.d("LOGINFB", "Error parsing JSON");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the login callback above would never fire after the Facebook
        // login screen closes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-validates a saved session using the stored token plus device token, "1.3", the package
     * name and ANDROID_ID. A 401 clears the Facebook session and the login flag. A missing body
     * closes this activity through onFailure. A true status refreshes the stored profile and opens
     * MainActivity, and a false status shows a toast.
     */
    public void authenticatUser() {
        Utills.showProgressDialog(this);
        ApiInterface apiInterface = ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);
        Call<AuthUserDataBeen> call = apiInterface.getAuthUserData(myPreference.getDeviceToken(), "1.3", "com.earn.cash.app", ANDROID_ID);
        call.enqueue(new Callback<AuthUserDataBeen>() {
            @Override
            public void onResponse(Call<AuthUserDataBeen> call, retrofit2.Response<AuthUserDataBeen> response) {
                authUserDataBeen = response.body();
                Log.d("tag", "fb login Activity response authUserDataBeen--->" + new Gson().toJson(authUserDataBeen));
                // The code is checked before the body because an error response such as 401 leaves
                // body() null, which would otherwise take the null branch.
                if (response.code() == 401) {
                    Utills.hideProgressDialog();
                    Toast.makeText(FBLoginActivity.this, "Session Expired", Toast.LENGTH_SHORT).show();
                    LoginManager.getInstance().logOut();
                    myPreference.setIsLogin(false);
                } else if (authUserDataBeen == null) {
                    // A non-401 reply without a body is handled exactly like a network failure.
                    onFailure(call, new HttpException(response));
                } else {
                    Log.d("tag", "auth_user status---" + authUserDataBeen.status);
                    if (authUserDataBeen.status) {
                        Log.d("tag", "auth_user points---" + authUserDataBeen.data.points);
                        Log.d("tag", "auth_user id---" + authUserDataBeen.data._id);
                        Log.d("tag", "pref_auth_user_points---" + myPreference.getUserPoints());
                        // Every listed field comes from data and data.pointConfig, so the stored
                        // values always mirror the server's latest reply.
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
                        Intent i = new Intent(FBLoginActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the task, so back from
                        // MainActivity cannot return to this login screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        FBLoginActivity.this.startActivity(i);
                        Utills.hideProgressDialog();
                    } else {
                        Utills.hideProgressDialog();
                        Toast.makeText(FBLoginActivity.this, "Invalid User Please Login Again", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<AuthUserDataBeen> call, Throwable t) {
                Utills.hideProgressDialog();
                // On a failed session check this screen closes, unlike userLogin's failure, which
                // keeps it open.
                finish();
                Log.d("tag", "fail---" + t);
            }
        });

    }

    /**
     * Registers or logs in the Facebook user with a client that carries no token. The reply holds
     * aitoken, which authenticatUser in both activities later sends, so this call is what starts a
     * stored session.
     */
    private void userLogin(final String fullName, final String email, final String profile, String id) {
        Utills.showProgressDialog(this);
        ApiInterface apiInterface = ApiClient.getClientWithoutToken().create(ApiInterface.class);
        retrofit2.Call<LoginDataBeen> call = apiInterface.getLoginData(id, fullName, email, profile, myPreference.getDeviceToken(), "1.3", "com.earn.cash.app", ANDROID_ID);
        call.enqueue(new Callback<LoginDataBeen>() {
            @Override
            public void onResponse(retrofit2.Call<LoginDataBeen> call, retrofit2.Response<LoginDataBeen> response) {
                logindatabeen = response.body();
                Log.d("tag", "response---" + logindatabeen);

                Log.d("tag", "fb login Activity response logindatabeen--->" + new Gson().toJson(logindatabeen));

                if (response.code() == 401) {
                    Utills.hideProgressDialog();
                    LoginManager.getInstance().logOut();
                    myPreference.setIsLogin(false);
                    Toast.makeText(FBLoginActivity.this, "Session Expired", Toast.LENGTH_SHORT).show();
                } else if (logindatabeen == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    // Only a true status stores the session; any other status shows the server's
                    // message below.
                    if (logindatabeen.status.equals(true)) {
                        myPreference.setIsLogin(true);
                        myPreference.setUserFaceBookId(logindatabeen.data.facebook_id);
                        Log.d("tag", "fb activity user login fb id---" + logindatabeen.data.facebook_id);
                        myPreference.setUserName(logindatabeen.data.name);
                        Log.d("tag", "fb activity user login name---" + logindatabeen.data.name);
                        // The email comes from the Facebook values passed in, not from the server
                        // reply, unlike the name and id.
                        myPreference.setUserEmail(email);
                        Log.d("tag", "profile---" + profile);
                        myPreference.setUserCountry(logindatabeen.data.country);
                        myPreference.setUserProfilUrl(profile);
                        // This token is what getClientWithToken receives on later launches to
                        // check the session.
                        myPreference.setAIToken(logindatabeen.data.aitoken);
                        myPreference.setUserPoints(logindatabeen.data.points);
                        myPreference.setUserReferralCode(logindatabeen.data.referral_code);
                        myPreference.setIsReferralUse(logindatabeen.data.is_referral_use);
                        myPreference.setIsDailyRewardFound(logindatabeen.data.is_daily_reward_found);
                        myPreference.setIsWappshareApp(logindatabeen.data.is_wappshare_app);
                        myPreference.setUserReferralPoints(logindatabeen.data.pointConfig.referral_points);
                        myPreference.setUserWatchVideoPoints(logindatabeen.data.pointConfig.watch_video_points);
                        myPreference.setUserDailyClaimPoints(logindatabeen.data.pointConfig.daily_claim_points);
                        myPreference.setUserRateAppPoints(logindatabeen.data.pointConfig.rate_app_points);
                        myPreference.setUserWappSharePoints(logindatabeen.data.pointConfig.wapp_share_points);
                        // Status is already true in this branch, so this leaves the flag set at
                        // the top of the block unchanged.
                        myPreference.setIsLogin(logindatabeen.status);
                        Log.d("tag", "user_login---" + logindatabeen.status);
                        Intent intent = new Intent(FBLoginActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Utills.hideProgressDialog();
                        FBLoginActivity.this.startActivity(intent);

                    } else {
                        Utills.hideProgressDialog();
                        // The server's own message explains the refusal to the user.
                        Toast.makeText(FBLoginActivity.this, logindatabeen.message, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<LoginDataBeen> call, Throwable t) {
                Utills.hideProgressDialog();
                Log.d("tag", "fail---" + t);
                // The activity stays open after the alert, so the user can tap login again.
                Utills.showAlertDialog(FBLoginActivity.this, "Connection Error", "", "ok", "");
            }
        });

    }

    /**
     * For each signing certificate of the package "com.earn.cash.app", it takes a SHA digest and
     * logs it in Base64, the key-hash form Facebook login checks. If no package has that name, or
     * SHA is unavailable, the exception is swallowed and nothing is logged.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.earn.cash.app",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook app-event logging is activated and deactivated with the activity's foreground
        // lifetime.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            loginButton.performClick();
        }

        // Only btn_fb_login gets this listener in onCreate; a tap on it is passed to the Facebook
        // LoginButton, which starts login with the permissions set above.
        if (v == btn_fb_login) {
            loginButton.performClick();

        }
    }
}
