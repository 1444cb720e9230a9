/*
 * Tests the start from the splash screen: a fresh start goes to login, a signed-in start
 * re-authenticates and overwrites the stored profile, an unknown token expires the session, an
 * error answer finishes the splash with a toast, and no network finishes it at once. preference
 * reads the same application preferences the activities write.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.MyPreference;

public class StartTest extends AppTestBase {

    private final MyPreference preference = new MyPreference(RuntimeEnvironment.getApplication());

    @Test
    public void freshStartLandsOnLogin() throws Exception {
        assertTrue(launch() instanceof SplashActivity);
        assertEquals(FBLoginActivity.class, next().getClass());
    }

    @Test
    public void signedInStartAuthenticatesAndStoresTheProfile() throws Exception {
        signIn("2001 Asha Rao asha@example.com");
        // Stored values are altered first so the test can see the start replace them: 999 points
        // become 0, and the video reward of 0 becomes 5.
        preference.setUserPoints("999");
        preference.setUserWatchVideoPoints(0);

        launch();
        MainActivity main = next();
        assertEquals("0", preference.getUserPoints());
        assertEquals(5, preference.getUserWatchVideoPoints());
        assertEquals("Asha Rao", preference.getuserName());
        assertEquals("0", text(main, R.id.tvPoint));
    }

    @Test
    public void unknownTokenExpiresTheSession() throws Exception {
        // A signed-in flag with a token the server does not know.
        preference.setIsLogin(true);
        preference.setAIToken("stale-token");

        launch();
        assertEquals(FBLoginActivity.class, next().getClass());
        assertEquals("Session Expired", ShadowToast.getTextOfLatestToast());
        assertFalse(preference.getIsLogin());
    }

    @Test
    public void errorAnswerShowsConnectionError() throws Exception {
        preference.setIsLogin(true);
        // The error answer is set before launch, so the start's authentication gets it.
        serverAnswers(500, "");

        Activity splash = launch();
        waitUntil(splash::isFinishing);
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkFinishesAtOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Finishing is checked right after launch with no wait, so the splash gives up without a
        // request.
        assertTrue(launch().isFinishing());
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }
}
