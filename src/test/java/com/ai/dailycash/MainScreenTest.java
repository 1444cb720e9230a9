/*
 * Robolectric tests of MainActivity after signing in through the stub server. They check that
 * drawer items swap the section fragment in fl_container, and that share, rate and logout start
 * the expected intents. They check the order of back presses: pop a screen inside the section,
 * close the drawer, return to Home, and on Home ask to rate. They also check that a notification
 * extra chooses the section the activity opens on.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import container.HomeContainerFragment;
import container.PayoutContainerFragment;
import container.PointHIstoryContainerFragment;
import container.ReferralContainerFragment;
import container.ShareAndEarnContainerFragment;
import utils.MyPreference;

public class MainScreenTest extends AppTestBase {

    /**
     * The section is whichever fragment sits in fl_container; the tests compare its class.
     */
    static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * performIdentifierAction runs the same path as tapping the item. waitUntil(() -> true) idles
     * the looper once, for 20 ms, so the fragment transaction is committed before the caller
     * asserts.
     */
    static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitUntil(() -> true);
    }

    @Test
    public void drawerToolbarAndLogout() throws Exception {
        MainActivity main = signIn("4001 Asha Rao asha@example.com");
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // The drawer header shows the signed-in account's name.
        assertEquals("Asha Rao", ((TextView) navigation.getHeaderView(0).findViewById(R.id.tv_drawer_profile)).getText().toString());
        assertTrue(navigation.getMenu().findItem(R.id.nav_share_earn).isVisible());
        assertTrue(section(main) instanceof HomeContainerFragment);

        // Tapping the point counter switches to point history. It is awaited because the switch
        // happens after the click returns.
        click(main, R.id.tvPoint);
        waitUntil(() -> section(main) instanceof PointHIstoryContainerFragment);
        select(main, R.id.nav_payput);
        assertTrue(section(main) instanceof PayoutContainerFragment);
        // Waits until the payout pager has its adapter before switching away again.
        waitUntil(() -> main.findViewById(R.id.pager) != null && ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        select(main, R.id.nav_referral);
        assertTrue(section(main) instanceof ReferralContainerFragment);
        select(main, R.id.nav_share_earn);
        assertTrue(section(main) instanceof ShareAndEarnContainerFragment);
        select(main, R.id.nav_home);
        assertTrue(section(main) instanceof HomeContainerFragment);

        select(main, R.id.nav_share);
        // Share goes through a chooser. The shared text ends with the store link for the app's own
        // package.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ai.dailycash"));
        select(main, R.id.nav_rate);
        // Rate opens the store app's link directly, with no chooser.
        assertEquals("market://details?id=com.ai.dailycash", nextStarted().getDataString());

        select(main, R.id.nav_fb_logout);
        // Logout asks first. Confirming starts the login screen and clears the stored login flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FBLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(new MyPreference(main).getIsLogin());
    }

    /** Robolectric draws no frames: runs the drawer's slide as drawing would. */
    static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms each, about a second of animation. computeScroll moves the
        // drawer's scroller on as drawing a frame would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backPopsThenIconOpensDrawerBackClosesReturnsHomeThenAsks() throws Exception {
        MainActivity main = signIn("4002 Asha Rao asha@example.com");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens a screen inside Home's section, so the first back press has something to pop.
        click(main, R.id.lin_watch_video);
        waitUntil(() -> shown(main, R.id.btn_watch_video));
        // The first back press pops that screen and leaves the activity and its section in place.
        main.onBackPressed();
        waitUntil(() -> !shown(main, R.id.btn_watch_video));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child; clicking it opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back closes it instead of popping or leaving.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(main, R.id.nav_referral);
        // In another section with nothing to pop, back returns to Home.
        main.onBackPressed();
        waitUntil(() -> section(main) instanceof HomeContainerFragment);

        // On Home, back asks whether to rate. Its negative button finishes the activity.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rate), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(main::isFinishing);
    }

    @Test
    public void notificationsOpenTheirScreens() throws Exception {
        signIn("4003 Asha Rao asha@example.com");
        // The noti_type extra chooses the opening section. invite_point_earn opens point history
        // and shows a congratulation dialog for the invite points.
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("noti_type", "invite_point_earn");
        // start sets up a new MainActivity from this intent, as the system would deliver it.
        MainActivity main = start(invite);
        waitUntil(() -> section(main) instanceof PointHIstoryContainerFragment);
        assertTrue(congratulation().contains("+50 points for invite user"));

        // payout_clear opens payout on its History tab, page index 1.
        Intent payout = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("noti_type", "payout_clear");
        MainActivity history = start(payout);
        waitUntil(() -> history.findViewById(R.id.pager) != null && ((ViewPager) history.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(1, ((ViewPager) history.findViewById(R.id.pager)).getCurrentItem());
    }
}
