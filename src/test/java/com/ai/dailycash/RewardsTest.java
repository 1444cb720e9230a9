/*
 * Tests the rewards reached from Home: a watched video pays 5 points, the daily claim pays 10
 * once, and three WhatsApp shares pay 30 once and then hide the share item. Each test opens an
 * item, waits for its button, presses it and waits for the congratulation. The share helper checks
 * the chooser intent, moves the activity's tsLong back to stand for time away, then delivers the
 * result.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.MyPreference;

public class RewardsTest extends AppTestBase {

    @Test
    public void watchedVideoEarnsItsPoints() throws Exception {
        MainActivity main = signIn("5001 Asha Rao asha@example.com");
        click(main, R.id.lin_watch_video);
        waitUntil(() -> shown(main, R.id.btn_watch_video));
        // The video's show call reports the whole playback at once, so the congratulation follows
        // without a real video.
        click(main, R.id.btn_watch_video);
        waitUntil(() -> congratulation() != null);
        assertTrue(congratulation().contains("+5 points for watched video"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCool).performClick();
        // Runs two seconds of the main looper's posted work before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("5", text(main, R.id.tvPoint));

        // An error answer to the points update is reported as a connection error.
        serverAnswers(500, "");
        click(main, R.id.btn_watch_video);
        waitUntil(() -> "Server Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        // The failed update left the balance at 5.
        assertEquals("5", new MyPreference(main).getUserPoints());
    }

    @Test
    public void dailyClaimOncePerDay() throws Exception {
        MainActivity main = signIn("5002 Asha Rao asha@example.com");
        MyPreference preference = new MyPreference(main);
        click(main, R.id.lin_daily_watch);
        waitUntil(() -> shown(main, R.id.btn_claim_now));
        assertEquals("+10 Points", text(main, R.id.tvDailyClaimPoint));
        click(main, R.id.btn_claim_now);
        waitUntil(() -> congratulation() != null);
        assertTrue(congratulation().contains("+10 points for daily checkout"));
        // The claim clears the flag that offers it.
        assertFalse(preference.getIsDailyRewardFound());
        assertEquals("10", preference.getUserPoints());
        waitUntil(() -> !shown(main, R.id.btn_claim_now));

        click(main, R.id.lin_daily_watch);
        // Reopening the daily item now shows the not-ready panel.
        waitUntil(() -> shown(main, R.id.rel_main_not_ready));
        assertFalse(shown(main, R.id.rel_main_ready));

        // A stale flag shows the claim again: the server refuses it, and nothing is earned.
        // Unlike other rewards, a refused daily claim shows no "Failed" alert and no toast.
        preference.setIsDailyRewardFound(true);
        // Going back leaves the daily screen, so reopening it reads the forced flag again.
        main.onBackPressed();
        click(main, R.id.lin_daily_watch);
        waitUntil(() -> shown(main, R.id.btn_claim_now));
        // Clearing earlier dialogs and toasts lets the null and zero checks see only this refused
        // claim.
        ShadowDialog.reset();
        ShadowToast.reset();
        click(main, R.id.btn_claim_now);
        // The refusal shows nothing, so there is no condition to wait on and the test only lets
        // time pass.
        runAWhile();
        assertNull(congratulation());
        assertNull(alertMessage());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("10", preference.getUserPoints());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the claim is refused before any request, and the toast is there
        // at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(main, R.id.btn_claim_now);
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }

    /** Shares through one button: the chooser for result 101, then back after the given seconds. */
    private static void share(MainActivity main, int button, long secondsAway) {
        click(main, button);
        // The share button starts the chooser for a result, and its request code must be 101.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        // The chooser wraps the WhatsApp intent in EXTRA_INTENT, and its text must carry the
        // account's referral code.
        Intent whatsapp = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains(new MyPreference(main).getuserReferralCode()));
        // Moving tsLong back by secondsAway makes the return look that many seconds later.
        main.tsLong -= secondsAway;
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitUntil(() -> true);
    }

    @Test
    public void threeSharesEarnOnceAndHideTheItem() throws Exception {
        MainActivity main = signIn("5004 Asha Rao asha@example.com");
        click(main, R.id.lin_invite_share);
        waitUntil(() -> shown(main, R.id.btn_wa_share_one));
        assertEquals("+30 Points", text(main, R.id.tv_WASharePoints));

        // A return after 5 seconds counts and disables the first button.
        share(main, R.id.btn_wa_share_one, 5);
        assertFalse(main.findViewById(R.id.btn_wa_share_one).isEnabled());
        // A return after 0 seconds is not counted, so the second button stays enabled and is
        // pressed again.
        share(main, R.id.btn_wa_share_two, 0);
        assertTrue(main.findViewById(R.id.btn_wa_share_two).isEnabled());
        share(main, R.id.btn_wa_share_two, 4);
        assertFalse(main.findViewById(R.id.btn_wa_share_two).isEnabled());
        // The third share that counts pays the 30 points.
        share(main, R.id.btn_wa_share_three, 6);

        waitUntil(() -> congratulation() != null);
        assertTrue(congratulation().contains("+30 points"));
        assertEquals("30", new MyPreference(main).getUserPoints());
        assertTrue(new MyPreference(main).getIsWappshareApp());
        // Once paid, the share item is hidden from the navigation menu.
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_share_earn).isVisible());
    }
}
