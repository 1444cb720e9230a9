/*
 * Runs the app's main screen: a toolbar and navigation drawer over one container, fl_container,
 * that is swapped between home, point history, payout, referral and share-and-earn container
 * fragments, each added under its simple class name as tag. Points are granted by a server call in
 * addPointToUserAccount, which on success stores the new totals and opens congratulationDialog;
 * its button starts pointAnimation, whose end refreshes the balance label. The currentFragment tag
 * and isMainFragment flag are shared by the drawer, toolbar and back handling. Back presses go
 * through isStackEmpty, which pops the home container's inner stack, returns to home, or asks to
 * exit.
 */
package com.ai.dailycash;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.rey.material.widget.Button;

import container.BaseContainerFragment;
import container.HomeContainerFragment;
import container.PayoutContainerFragment;
import container.PointHIstoryContainerFragment;
import container.ReferralContainerFragment;
import container.ShareAndEarnContainerFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import fragment.ShareAndEarnFragment;

import model.UpdatePointsDataBeen;

import reciver.CustomBroadcastReceiver;

import retrofit.ApiClient;
import retrofit.ApiInterface;
import retrofit.WebAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import utils.MyPreference;
import utils.Utills;

/**
 * Also serves as the drawer menu's item listener, so every drawer selection is routed to
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Values for navigationState; toggleActionBarIcon animates the toggle offset from 0 to 1 for
     * TOOLBAR_BACK_ARROW and from 1 to 0 for TOOLBAR_MENU.
     */
    public static final int TOOLBAR_BACK_ARROW = 0;
    public static final int TOOLBAR_MENU = 1;

    /**
     * Balance label, filled from myPreference.getUserPoints() in onCreate and again when
     * pointAnimation ends.
     */
    public TextView tvPoint;
    /**
     * Shake played on tvPoint once the flying points text has arrived.
     */
    private Animation animShake;
    /**
     * Both players are created in onCreate and released in onDestroy; mp is the sound played at
     * the end of pointAnimation.
     */
    public MediaPlayer mp, mpCongo;
    /**
     * Overlay the temporary points text is added to and removed from during pointAnimation.
     */
    private FrameLayout flTouch;
    /**
     * Screen size in pixels, read once in onCreate and used as the pointAnimation coordinates.
     */
    private float screenX, screenY;

    /**
     * When true the toolbar's navigation icon toggles the drawer; when false it behaves like back
     * via isStackEmpty. Set by mainFragment and backFragment.
     */
    private boolean isMainFragment = true;

    /**
     * Drawer menu kept so hideItem can change the share-and-earn entry's visibility later.
     */
    Menu nav_Menu;
    /**
     * Only read in this class; onActivityResult subtracts it from the current time in seconds, so
     * it must hold a time in seconds, not milliseconds.
     */
    public Long tsLong = 0L;
    public Long currentTimestamp, diff;
    /**
     * Counts qualifying returns in onActivityResult; reset to 0 on every back press, so three
     * counted returns must happen with no back press between them.
     */
    public int counterShareWhatsApp = 0;


    /**
     * Tag of the container now in fl_container; it is set before each replace and compared in
     * isStackEmpty, so it must match the tag the fragment was added with.
     */
    private String currentFragment;
    /**
     * Last icon state requested; ManagerDrawer uses it to keep the icon fixed while the drawer
     * moves.
     */
    private int navigationState = TOOLBAR_MENU;
    /**
     * True while toggleActionBarIcon's animator runs, so ManagerDrawer.onDrawerSlide does not
     * override the animated offset.
     */
    private boolean isNavigationIconAnimate;
    public ManagerDrawer mDrawerToggle;
    Toolbar toolbar;
    MyPreference myPreference;
    CustomBroadcastReceiver receiver;
    DrawerLayout drawer;
    /**
     * Kept in a field so the non-cancelable update dialog can be reached after it is shown.
     */
    AlertDialog alertDialogForce;

    /**
     * Rewarded ad, preloaded in onCreate and preloaded again each time an ad is hidden.
     */
    private AppLovinIncentivizedInterstitial myIncent;

    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created first because nearly every step below reads stored values from it.
        myPreference = new MyPreference(this);
        toolbar = findViewById(R.id.toolbar);
        tvPoint = findViewById(R.id.tvPoint);
        flTouch = findViewById(R.id.flTouch);

        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The display size is read here once; a later rotation does not update screenX and
        // screenY.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenX = metrics.widthPixels;
        screenY = metrics.heightPixels;

        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Listens for package install, add and remove broadcasts; the "package" data scheme is
        // needed because these broadcasts carry a package: URI and a filter without a data scheme
        // would not match them. Unregistered in onDestroy.
        receiver = new CustomBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.INSTALL_PACKAGE");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        filter.setPriority(100);
        registerReceiver(receiver, filter);

        // The SDK is initialised before the ad object is created; the ad is preloaded right away
        // and tagged with the stored value from getuserFaceBookId.
        AppLovinSdk.initializeSdk(this);
        myIncent = AppLovinIncentivizedInterstitial.create(this);
        myIncent.preload(null);
        myIncent.setUserIdentifier(myPreference.getuserFaceBookId());

        drawer = findViewById(R.id.drawer_layout);
        // Both content-description arguments use app_name. syncState puts the icon in step with
        // the drawer's current open or closed state.
        mDrawerToggle = new ManagerDrawer(drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        tvPoint.setText("" + myPreference.getUserPoints());
        Log.d("tag", "main_profile---" + myPreference.getuserProfilUrl());
        mp = MediaPlayer.create(this, R.raw.money_shake);
        mpCongo = MediaPlayer.create(this, R.raw.congo);
        // Runs before the header and first fragment are set up; it can open the forced update
        // dialog on top of them.
        checkAppVesrion();
        // Local variable shadowing the field; it finds the same nav_view, so both refer to one
        // view.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerview = navigationView.inflateHeaderView(R.layout.nav_header_main);
        CircleImageView imageView = headerview.findViewById(R.id.img_drawer_profile);
        ImageView mainBackProfileImageView = headerview.findViewById(R.id.img_drawer_profile_back);
        Glide.with(MainActivity.this).load(myPreference.getuserProfilUrl()).into(imageView);
        Glide.with(MainActivity.this).load(myPreference.getuserProfilUrl()).into(mainBackProfileImageView);

        TextView tvUserName = headerview.findViewById(R.id.tv_drawer_profile);
        tvUserName.setText(myPreference.getuserName());
        navigationView.setNavigationItemSelectedListener(this);
        nav_Menu = navigationView.getMenu();
        // Overridden right away: hideItem sets this entry's visibility again from the stored share
        // flag.
        nav_Menu.findItem(R.id.nav_share_earn).setVisible(false);

        hideItem();

        // Set after the toggle is built, so this listener replaces the toggle's own click
        // handling: the icon opens or closes the drawer on main screens and acts as back
        // otherwise.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (isMainFragment) {
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        drawer.openDrawer(GravityCompat.START);
                    }
                } else {

                    isStackEmpty();
                }

            }
        });


        View navHeader = navigationView.getHeaderView(0);


        Log.d("tag", "notification ---" + getIntent().hasExtra("noti_type"));
        // A noti_type extra chooses the first container: invite_point_earn opens point history and
        // a congratulation dialog, payout_clear opens payout, any other value opens home; no extra
        // opens home with the first drawer item checked.
        if (getIntent().hasExtra("noti_type")) {
            Log.d("tag", "notification if ---" + getIntent().hasExtra("noti_type"));
            if (getIntent().getStringExtra("noti_type").equals("invite_point_earn")) {
                currentFragment = PointHIstoryContainerFragment.class.getSimpleName();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_container, new PointHIstoryContainerFragment(), currentFragment);
                fragmentTransaction.commit();
                // The amount shown is the stored referral points value; the dialog appears above
                // the newly committed container.
                congratulationDialog("for invite user", String.valueOf(myPreference.getUserReferralPoints()));
            } else if (getIntent().getStringExtra("noti_type").equals("payout_clear")) {
                // Static flag set before the payout container is created, so code that reads it
                // while that container starts sees 1.
                WebAPI.HistoryTabFlag = 1;
                currentFragment = PayoutContainerFragment.class.getSimpleName();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_container, new PayoutContainerFragment(), currentFragment);
                fragmentTransaction.commit();
            } else {
                currentFragment = HomeContainerFragment.class.getSimpleName();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_container, new HomeContainerFragment(), currentFragment);
                fragmentTransaction.commit();
            }
        } else {
            navigationView.getMenu().getItem(0).setChecked(true);
            currentFragment = HomeContainerFragment.class.getSimpleName();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, new HomeContainerFragment(), currentFragment);
            fragmentTransaction.commit();
        }
        // Tapping the balance opens point history and calls mainFragment so the toolbar shows the
        // menu icon again.
        tvPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment = PointHIstoryContainerFragment.class.getSimpleName();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_container, new PointHIstoryContainerFragment(), currentFragment);
                fragmentTransaction.commit();
                mainFragment();
            }
        });


    }



    /**
     * Shows the preloaded rewarded ad only if it is ready, else a toast. Points are requested only
     * when playback ends with fullyWatched true and a connection is available; a partly watched ad
     * earns nothing. Hiding the ad starts a preload so the next call can succeed.
     */
    public void showAppLovinRewardedVideo() {
        Log.d("tag", "WatchVideoFragment video start");
        if (myIncent.isAdReadyToDisplay()) {

            myIncent.show(this, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                @Override
                public void videoPlaybackEnded(final AppLovinAd ad,
                                               double percentViewed,
                                               boolean fullyWatched) {
                    if (fullyWatched) {
                        if (Utills.isInternetAvailable(MainActivity.this)) {
                            Log.d("tag", "WatchVideoFragment ");
                            // The result, dialog and balance update are all handled by
                            // addPointToUserAccount's callback.
                            addPointToUserAccount(myPreference.REWARD_WATCH_VIDEO, myPreference.getUserWatchVideoPoints());
                        }
                    }
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    myIncent.preload(null);
                }
            });
        } else {
            Toast.makeText(MainActivity.this, R.string.video_not_loaded, Toast.LENGTH_SHORT).show();

        }


    }


    /**
     * Undoes onCreate: the receiver registered there and both media players are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        mp.release();
        mpCongo.release();
    }


    /**
     * Sends the reward type and amount with the stored token and handles the reply asynchronously;
     * Retrofit on Android runs these callbacks on the main thread, so UI calls inside are allowed.
     * On success the local balance is raised by points while the shown total is replaced by the
     * server's data.points. Example: type REWARD_WATCH_VIDEO, points 10, stored balance 50:
     * balance becomes 60, user points take the server value, and the dialog reads "+10 points for
     * watched video".
     */
    public void addPointToUserAccount(String type, int points) {
        ApiInterface apiInterface = ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);

        Call<UpdatePointsDataBeen> call = apiInterface.getUpdatePoints(type, points);

        call.enqueue(new Callback<UpdatePointsDataBeen>() {
            @Override
            public void onResponse(Call<UpdatePointsDataBeen> call, Response<UpdatePointsDataBeen> response) {
                // The body is serialised only for the log line; a null body logs as "null".
                UpdatePointsDataBeen updatePointsDataBeen = response.body();
                Gson gson = new Gson();
                String json = gson.toJson(updatePointsDataBeen);

                Log.e(Utills.TAG, "Result update points== " + json);

                // Checked before the null-body test because a 401 response has no parsed body;
                // otherwise an expired session would only show the generic connection error
                // instead of logging out.
                if (response.code() == 401) {
                    Utills.hideProgressDialog();
                    logoutData();
                    Toast.makeText(MainActivity.this, "Session Expired", Toast.LENGTH_SHORT).show();
                } else if (updatePointsDataBeen == null) {
                    // Routes an empty body through this callback's own onFailure so both error
                    // paths show the same message.
                    onFailure(call, new HttpException(response));
                } else {
                    if (updatePointsDataBeen.status) {
                        Log.d("tag", "add useer point status---" + updatePointsDataBeen.status);
                        myPreference.setUserPointBalance(myPreference.getUserPointBalance() + points);
                        if (type.equals(myPreference.REWARD_RATE_APP)) {
                            Log.d("tag", "rate app--" + type);
                            Utills.hideProgressDialog();
                            myPreference.setUserPoints(updatePointsDataBeen.data.points);
                            congratulationDialog("for rate the app", "" + points);
                        } else if (type.equals(myPreference.REWARD_OFFERWALL)) {
                            Utills.hideProgressDialog();
                            myPreference.setUserPoints(updatePointsDataBeen.data.points);
                            congratulationDialog("for install and open app", "" + points);
                        } else if (type.equals(myPreference.REWARD_WATCH_VIDEO)) {
                            Log.d("tag", "WatchVideoFragment update user points api");
                            Utills.hideProgressDialog();
                            Log.d("tag", "WatchVideoFragment hide dialog");
                            myPreference.setUserPoints(updatePointsDataBeen.data.points);
                            congratulationDialog("for watched video", "" + points);
                        } else if (type.equals(myPreference.REWARD_DAILY_CLAM)) {
                            Utills.hideProgressDialog();
                            myPreference.setUserPoints(updatePointsDataBeen.data.points);
                            // Leaves the current screen through the normal back handling, which
                            // also resets counterShareWhatsApp, before the dialog is shown.
                            onBackPressed();
                            myPreference.setIsDailyRewardFound(false);
                            congratulationDialog("for daily checkout", "" + points);
                        } else if (type.equals(myPreference.REWARD_SHARE_WAPP)) {
                            Utills.hideProgressDialog();
                            myPreference.setUserPoints(updatePointsDataBeen.data.points);
                            // Same back step as the daily claim; the share flag set next is the
                            // one onActivityResult already set after the third share.
                            onBackPressed();
                            myPreference.setIsWappshareApp(true);
                            congratulationDialog("for share the app", "" + points);
                        } else {

                            myPreference.setUserPoints(updatePointsDataBeen.data.points);
                            Utills.hideProgressDialog();
                            // Unknown reward types still get the dialog, with an empty reason
                            // text.
                            congratulationDialog("", "" + points);
                        }


                    } else {
                        // A refused daily claim is silent; every other refused type shows the
                        // server message both as a toast and as an alert.
                        if (!type.equals(myPreference.REWARD_DAILY_CLAM)) {
                            Utills.hideProgressDialog();
                            Toast.makeText(MainActivity.this, updatePointsDataBeen.message, Toast.LENGTH_LONG).show();
                            Utills.showAlertDialog(MainActivity.this, "Failed", updatePointsDataBeen.message, "ok", "");
                        }
                        Utills.hideProgressDialog();

                    }
                }
            }

            @Override
            public void onFailure(Call<UpdatePointsDataBeen> call, Throwable t) {
                Utills.hideProgressDialog();
                Toast.makeText(MainActivity.this, getResources().getString(R.string.server_connction_error), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Full-screen, non-cancelable dialog, so only btnCool closes it; closing starts pointAnimation
     * with the amount prefixed by "+". Example: reward "for watched video", str_points "10" shows
     * "You have earn +10 points for watched video", with the points part coloured via
     * Html.fromHtml. The local tvPoint here is the dialog's label, not the balance field.
     */
    public void congratulationDialog(String reward, final String str_points) {
        Log.d("tag", "WatchVideoFragment congetulation dialog");
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_congratulation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        TextView tvPoint = dialog.findViewById(R.id.tvPoints);
        String str_point = "<font color='#1A8ABA'>+" + str_points + " points</font>";
        tvPoint.setText(Html.fromHtml("You have earn " + str_point + " " + reward));
        Button btnCool = dialog.findViewById(R.id.btnCool);
        btnCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.d("tag", "WatchVideoFragment congo dialog dismis");
                pointAnimation("+" + str_points);
            }
        });
        dialog.show();
    }


    /**
     * Adds a temporary label to flTouch, moves it from mid-screen towards the top right while
     * shrinking it to 30% over 1200 ms, then removes it, refreshes the balance from preferences,
     * plays the coin sound and shakes tvPoint. Example on a 1080 x 1920 screen: x goes from 540 to
     * 960 and y from 960 to 120, offsets from the label's top-left position in flTouch.
     */
    public void pointAnimation(final String point) {
        Log.d("tag", "WatchVideoFragment congo dialog dismis point anim");
        final TextView tvTemp = new TextView(this);
        tvTemp.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tvTemp.setText(point);
        tvTemp.setTextSize(20);
        tvTemp.setTextColor(Color.WHITE);
        tvTemp.setBackgroundResource(R.drawable.bg_round);
        tvTemp.setPadding(10, 10, 10, 10);
        flTouch.addView(tvTemp);

        // false means each child animation keeps its own interpolator instead of sharing one.
        AnimationSet set = new AnimationSet(false);

        TranslateAnimation translateAnimation = new TranslateAnimation(screenX / 2, screenX - (screenX / 9), screenY / 2, screenY / 16);
        translateAnimation.setDuration(1200);
        translateAnimation.setFillAfter(true);

        // No pivot is given, so the label shrinks towards its own top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f);
        scaleAnimation.setDuration(1200);
        scaleAnimation.setFillAfter(true);

        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnimation);
        tvTemp.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flTouch.removeView(tvTemp);
                tvPoint.setText("" + myPreference.getUserPoints());
                mp.start();
                tvPoint.startAnimation(animShake);
                // congratulationDialog always passes a "+" amount, so the payment-request message
                // appears only when a caller passes a "-" amount directly.
                if (point.startsWith("-")) {
                    showInfoDialog(getResources().getString(R.string.payment_req_sent));
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Cancelable one-button message; used here after a deduction animation finishes.
     */
    public void showInfoDialog(String msg) {
        Log.d("tag", "WatchVideoFragment show info dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
    /**
     * Compares the installed versionCode with the stored and live versions. Stored 0 (first run)
     * or installed newer than stored: the stored value is updated and no update prompt is shown
     * this launch. Otherwise, if stored is below live and the update status is "force", the
     * non-cancelable update dialog opens. Example: installed 5, stored 5, live 7, status "force"
     * gives the dialog.
     */
    private void checkAppVesrion() {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionNumber = pinfo.versionCode;
        Log.d("TAG==", "current version = " + versionNumber);
        Log.d("TAG==", "old version = " + myPreference.getAppVesion());
        Log.d("TAG==", "live version = " + myPreference.getLiveAppVesion());
        if (myPreference.getAppVesion() == 0) {
            myPreference.setAppVesion(versionNumber);
            Utills.isInternetAvailable(this);
        } else if (versionNumber > myPreference.getAppVesion()) {
            myPreference.setAppVesion(versionNumber);
        } else if (myPreference.getAppVesion() < myPreference.getLiveAppVesion()) {
            if (myPreference.getAppUpdateStatus().equalsIgnoreCase("force")) {
                appUpdateDialog();
            }
        } else {
            Utills.isInternetAvailable(this);
        }
    }

    /**
     * Cannot be dismissed by back or outside touch; its only button opens the store page through
     * rateApp.
     */
    private void appUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_app);
        builder.setMessage(R.string.update_des)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        rateApp();
                    }
                });


        alertDialogForce = builder.create();
        alertDialogForce.show();
    }

    /**
     * Only the home container's inner stack is popped; popFragment reports whether something was
     * removed. If nothing was: on home the exit dialog opens, on any other container home replaces
     * it and the first drawer item is checked. Example: on payout, back goes to home; on home with
     * nested screens, one is popped; at home's root, exit is asked.
     */
    private boolean isStackEmpty() {
        boolean isBackPopped = false;
        if (currentFragment.equals(HomeContainerFragment.class.getSimpleName())) {
            isBackPopped = ((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(HomeContainerFragment.class.getSimpleName())).popFragment();
        }
        if (!isBackPopped) {
            if (currentFragment.equals(HomeContainerFragment.class.getSimpleName())) {
                exitDialog();
            } else {
                navigationView.getMenu().getItem(0).setChecked(true);
                currentFragment = HomeContainerFragment.class.getSimpleName();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_container, new HomeContainerFragment(), currentFragment);
                fragmentTransaction.commit();
            }
        }
        return isBackPopped;
    }

    /**
     * Shares plain text made of the app name, a blank line, then the app_url string followed by
     * the package name.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getResources().getString(R.string.app_name) + "\n\n"+
                getString(R.string.app_url) + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Opens the store app's page for this package and falls back to the web store page when no app
     * handles the market: link. The flags keep the store out of this task's history and open it as
     * a separate document task.
     */
    private void rateApp() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * When getISRatedApp is true the dialog offers rate or exit; otherwise a yes/no exit prompt.
     * Exiting calls the superclass onBackPressed directly, bypassing this class's override, so the
     * activity closes instead of looping back into isStackEmpty.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(myPreference.getISRatedApp())
        {
            builder.setTitle(R.string.rate);
            builder.setMessage(getResources().getString(R.string.rate_description))
                    .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            rateApp();
                        }
                    })
                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            MainActivity.super.onBackPressed();
                        }
                    });
        }
        else
        {
            builder.setTitle(R.string.exit);
            builder.setMessage(getResources().getString(R.string.alert_exit))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            MainActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
        }

        builder.create().show();

    }

    /**
     * Reuses the alert_exit message text; only "yes" logs out.
     */
    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage(getResources().getString(R.string.alert_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        logoutData();

                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Signs out of the Facebook login, clears the stored login flag, then starts FBLoginActivity
     * with NEW_TASK and CLEAR_TASK so the old back stack is discarded, and finishes this activity.
     */
    public void logoutData() {

        LoginManager.getInstance().logOut();
        myPreference.setIsLogin(false);
        Intent intent = new Intent(MainActivity.this, FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * An open drawer is closed first; only a closed drawer lets back reach the fragment handling.
     */
    @Override
    public void onBackPressed() {
        counterShareWhatsApp = 0;
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            isStackEmpty();
        }
    }

    /**
     * Called when a nested screen is shown: animates to the back arrow and makes the toolbar icon
     * act as back.
     */
    public void backFragment() {
        toggleActionBarIcon(TOOLBAR_BACK_ARROW, true);
        isMainFragment = false;
    }

    /**
     * Restores the drawer behaviour of the toolbar icon and animates back to the menu icon.
     */
    public void mainFragment() {
        isMainFragment = true;
        toggleActionBarIcon(TOOLBAR_MENU, true);
    }

    /**
     * Takes a String, so it is chosen over Activity.setTitle(CharSequence) for String arguments
     * and sets the toolbar title directly.
     */
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * mainFragment runs first so any selection resets the toolbar icon. Screen items set
     * currentFragment and a new container; share, rate and logout leave fragment null, re-check
     * the first item and keep the current screen. The drawer is closed in every case, and true is
     * returned so the selection is accepted.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        BaseContainerFragment fragment = null;

        mainFragment();

        if (id == R.id.nav_home) {
            currentFragment = HomeContainerFragment.class.getSimpleName();
            fragment = new HomeContainerFragment();
        } else if (id == R.id.nav_earn_points) {
            currentFragment = PointHIstoryContainerFragment.class.getSimpleName();
            fragment = new PointHIstoryContainerFragment();
        } else if (id == R.id.nav_payput) {
            currentFragment = PayoutContainerFragment.class.getSimpleName();
            fragment = new PayoutContainerFragment();

        } else if (id == R.id.nav_referral) {
            currentFragment = ReferralContainerFragment.class.getSimpleName();
            fragment = new ReferralContainerFragment();

        } else if (id == R.id.nav_share_earn) {
            currentFragment = ShareAndEarnContainerFragment.class.getSimpleName();
            fragment = new ShareAndEarnContainerFragment();
        } else if (id == R.id.nav_share) {
            navigationView.getMenu().getItem(0).setChecked(true);
            shareApp();
        } else if (id == R.id.nav_rate) {
            navigationView.getMenu().getItem(0).setChecked(true);
            rateApp();
        } else if (id == R.id.nav_fb_logout) {
            navigationView.getMenu().getItem(0).setChecked(true);
            logoutDialog();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, fragment, currentFragment);
            fragmentTransaction.commit();
        }

        return true;
    }

    /**
     * The share-and-earn entry is visible only while the stored WhatsApp-share flag is false.
     */
    public void hideItem()
    {
        if (myPreference.getIsWappshareApp())
        {
            nav_Menu.findItem(R.id.nav_share_earn).setVisible(false);
        }
        else
        {
            nav_Menu.findItem(R.id.nav_share_earn).setVisible(true);

        }
    }

    /**
     * Drives the toggle through mDrawerToggle.onDrawerSlide, which reaches ManagerDrawer's
     * override while isNavigationIconAnimate is true, so the animated value is not replaced.
     * Example: TOOLBAR_BACK_ARROW gives start 0 and end |0 - 1| = 1; TOOLBAR_MENU gives start 1
     * and end 0. The flag is cleared on the frame where the value equals end.
     */
    public void toggleActionBarIcon(int state, boolean animate) {
        navigationState = state;
        isNavigationIconAnimate = true;
        if (animate) {
            float start = state == TOOLBAR_BACK_ARROW ? 0 : 1;
            final float end = Math.abs(start - 1);
            ValueAnimator offsetAnimator = ValueAnimator.ofFloat(start, end);
            offsetAnimator.setDuration(300);
            offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float offset = (Float) valueAnimator.getAnimatedValue();
                    mDrawerToggle.onDrawerSlide(null, offset);
                    if (end == offset) {
                        isNavigationIconAnimate = false;
                    }
                }
            });
            offsetAnimator.start();
        }
    }

    /**
     * Any activity result counts; the time since tsLong is taken in whole seconds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts a WhatsApp share only if the user stayed away for at least 4 seconds
        currentTimestamp = System.currentTimeMillis() / 1000;
        diff = currentTimestamp - tsLong;

        // Example: tsLong 1000 and a return at 1003 gives diff 3, which is ignored; a return at
        // 1005 gives diff 5 and is counted.
        if (diff < 4) {
        } else {
            counterShareWhatsApp++;
            // This fragment object is never added; its public button fields only receive views
            // found by id in the activity's current layout.
            ShareAndEarnFragment frag = new ShareAndEarnFragment();
            if (counterShareWhatsApp == 1) {
                frag.btn_wa_share_one = findViewById(R.id.btn_wa_share_one);
                frag.btn_wa_share_one.setEnabled(false);
                frag.btn_wa_share_one.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_rounded_green_border));
            }
            if (counterShareWhatsApp == 2) {
                frag.btn_wa_share_two = findViewById(R.id.btn_wa_share_two);
                frag.btn_wa_share_two.setEnabled(false);
                frag.btn_wa_share_two.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_rounded_green_border));
            }
            // On the third counted return the share flag is stored, hideItem hides the menu entry,
            // the third button gets the border style but stays enabled, and the share reward is
            // requested.
            if (counterShareWhatsApp == 3) {
                myPreference.setIsWappshareApp(true);

                hideItem();

                frag.btn_wa_share_three = findViewById(R.id.btn_wa_share_three);
                frag.btn_wa_share_three.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_rounded_green_border));
                addPointToUserAccount(myPreference.REWARD_SHARE_WAPP, myPreference.getUserWappSharePoints());
            }

        }

    }


    /**
     * Keeps the toolbar icon fixed to navigationState instead of letting it morph as the drawer is
     * dragged.
     */
    private class ManagerDrawer extends ActionBarDrawerToggle {

        ManagerDrawer(DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(MainActivity.this, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            // After closing, the icon is set back to 1 for the back arrow or 0 for the menu icon.
            super.onDrawerSlide(view, navigationState == TOOLBAR_BACK_ARROW ? 1 : 0);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // The real offset is applied first, then, unless toggleActionBarIcon's animation is
            // running, replaced at once by the fixed value for navigationState.
            super.onDrawerSlide(drawerView, slideOffset);
            if (!isNavigationIconAnimate) {
                super.onDrawerSlide(drawerView, navigationState == TOOLBAR_BACK_ARROW ? 1 : 0);
            }
        }

    }


}
