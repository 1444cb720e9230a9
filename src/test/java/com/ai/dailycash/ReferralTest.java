/*
 * Tests the referral screen: one account is signed in only to read its referral code and is then
 * logged out, a second account opens the referral screen and applies the code, and the tests check
 * the points and the switch from the entry panel to the used panel. Empty, unknown and
 * error-answered codes leave the entry panel and earn nothing. newUserOnReferral returns the code
 * and passes the new activity back through the one-element array.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import utils.MyPreference;

public class ReferralTest extends AppTestBase {

    /** Signs in a referrer, then, in its place, a new user on the referral screen; gives the referrer's code. */
    private static String newUserOnReferral(MainActivity[] main) throws Exception {
        MainActivity referrer = signIn("7000 Ravi Kumar ravi@example.com");
        // The code is read while the referrer is still signed in.
        String code = new MyPreference(referrer).getuserReferralCode();
        referrer.logoutData();
        // Takes the login screen that the logout opens, so the next sign-in follows its own screens.
        nextStarted();
        main[0] = signIn("7001 Asha Rao asha@example.com");
        MainScreenTest.select(main[0], R.id.nav_referral);
        // The entry panel shows once the screen has loaded.
        waitUntil(() -> shown(main[0], R.id.rel_main));
        return code;
    }

    private static void apply(MainActivity main, String code) {
        ((EditText) main.findViewById(R.id.edt_referral_code)).setText(code);
        click(main, R.id.btn_apply_refferal);
    }

    @Test
    public void anotherUsersCodeEarnsTheReferralPoints() throws Exception {
        MainActivity[] main = new MainActivity[1];
        String code = newUserOnReferral(main);
        assertEquals("+ 50 points", text(main[0], R.id.tv_Refferal_earn_points));

        apply(main[0], code);
        // A valid code swaps the entry panel for the used panel and puts 50 on the toolbar.
        waitUntil(() -> shown(main[0], R.id.rel_main_used));
        assertEquals("50", text(main[0], R.id.tvPoint));
        assertTrue(congratulation().contains("+50 points"));

        // Leaving and reopening the screen still shows the used panel, so the applied state
        // outlasts the screen.
        MainScreenTest.select(main[0], R.id.nav_home);
        MainScreenTest.select(main[0], R.id.nav_referral);
        waitUntil(() -> shown(main[0], R.id.rel_main_used));
    }

    @Test
    public void emptyUnknownOrUnansweredCodesEarnNothing() throws Exception {
        MainActivity[] main = new MainActivity[1];
        newUserOnReferral(main);

        apply(main[0], "");
        // An empty code is refused locally, so the toast is there at once with no wait.
        assertEquals("Please Enter Your Referral Code", ShadowToast.getTextOfLatestToast());
        apply(main[0], "NOCODE");
        // An unknown code goes to the server, which refuses it.
        waitUntil(() -> "Invalid referral code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main[0], R.id.rel_main));
        assertEquals("0", text(main[0], R.id.tvPoint));

        // The same unknown code now gets an error answer, which gives a different toast.
        serverAnswers(500, "");
        apply(main[0], "NOCODE");
        waitUntil(() -> "Server Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main[0], R.id.rel_main));
    }
}
