/*
 * Tests the login screen: signing in stores the token and profile and opens main, a login screen
 * opened while signed in moves on to main or expires a stale token, and failed or refused logins
 * are reported. preference reads the application's preferences, the same store the activities
 * write.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.MyPreference;

public class SignInTest extends AppTestBase {

    private final MyPreference preference = new MyPreference(RuntimeEnvironment.getApplication());

    @Test
    public void loginButtonSignsInAndOpensMain() throws Exception {
        MainActivity main = signIn("3001 Ravi Kumar ravi@example.com");

        assertFalse(preference.getAIToken().isEmpty());
        // The sign-in string gives the id, the name and the email in that order.
        assertEquals("3001", preference.getuserFaceBookId());
        assertEquals("Ravi Kumar", preference.getuserName());
        assertEquals("ravi@example.com", preference.getuserEmail());
        // The daily claim amount of 10 comes from the sign-in answer.
        assertEquals(10, preference.getUserDailyClaimPoints());
        assertEquals("0", text(main, R.id.tvPoint));
    }

    @Test
    public void signedInLoginScreenGoesOnToMain() throws Exception {
        signIn("3002 Meena Iyer meena@example.com");
        Robolectric.buildActivity(FBLoginActivity.class).setup();
        // Already signed in, the login screen starts main at once.
        assertEquals(MainActivity.class, next().getClass());

        preference.setAIToken("stale-token");
        // The server does not know this token, so the session expires and the login flag is
        // cleared.
        Robolectric.buildActivity(FBLoginActivity.class).setup();
        waitUntil(() -> !preference.getIsLogin());
        assertEquals("Session Expired", ShadowToast.getTextOfLatestToast());

        // An error answer is a failed call: the screen closes, as with no answer.
        preference.setIsLogin(true);
        serverAnswers(500, "");
        FBLoginActivity login = Robolectric.buildActivity(FBLoginActivity.class).setup().get();
        waitUntil(login::isFinishing);
    }

    @Test
    public void failedOrRefusedLoginIsReported() throws Exception {
        launch();
        FBLoginActivity login = next();
        serverAnswers(500, "");
        click(login, R.id.btn_fb_login);
        // An error answer to the login button shows an alert titled as a connection error.
        waitUntil(() -> "Connection Error".equals(alertTitle()));

        // A refusal carries the server's message, which is shown as a toast.
        serverAnswers(200, "{\"status\":false,\"message\":\"Account blocked\"}");
        click(login, R.id.btn_fb_login);
        waitUntil(() -> "Account blocked".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(preference.getIsLogin());
    }
}
