/*
 * Robolectric tests of the offer wall against the stub server. The list loads three offers and is
 * stored in MyPreference, and tapping a row opens a detail whose action goes to the store. An
 * install is simulated through the shadow package manager plus a PACKAGE_ADDED broadcast. It
 * starts the matching offer and sets the offer-wall-resume flag, so that pausing and resuming
 * reloads the list. A started offer counts down, or can be claimed for points. Further tests cover
 * server errors and a device turn while an answer is still pending.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import container.HomeContainerFragment;
import utils.MyPreference;

public class OfferWallTest extends AppTestBase {

    /**
     * All three offers from the stub list must be bound as rows before a test goes on.
     */
    private static MainActivity openOfferWall(String account) throws Exception {
        MainActivity main = signIn(account);
        click(main, R.id.lin_offer_wall);
        waitUntil(() -> rows(main) == 3);
        return main;
    }

    /**
     * Counts laid-out rows; 0 before the list's screen exists.
     */
    private static int rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.card_recycler_category_list);
        return list == null ? 0 : list.getChildCount();
    }

    /**
     * Children are indexed by layout order, which matches adapter positions while every row fits
     * and the list is not scrolled.
     */
    private static android.view.View row(MainActivity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.card_recycler_category_list);
        return list.getChildAt(position).findViewById(id);
    }

    private static void tapRow(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.card_recycler_category_list)).getChildAt(position).performClick();
    }

    /** The device installs a package and announces it. */
    private static void install(String packageName) {
        // Robolectric's package manager only knows packages installed through its shadow. The
        // broadcast then reaches registered receivers as a real install would.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    @Test
    public void listOpensAnOfferWhoseButtonGoesToTheStore() throws Exception {
        MainActivity main = openOfferWall("6001 Asha Rao asha@example.com");
        // The loaded list is kept in preferences as its raw response text.
        assertTrue(new MyPreference(main).getOfferWallDataResponse().contains("com.example.candymatch"));
        assertEquals("Candy Match", ((TextView) row(main, 0, R.id.tv_offer_name)).getText().toString());
        assertEquals("+100 Points", ((TextView) row(main, 0, R.id.tv_claim_points)).getText().toString());

        tapRow(main, 0);
        waitUntil(() -> shown(main, R.id.tv_action));
        assertEquals("Install and play", text(main, R.id.tv_action));
        // An offer that has not been started shows no timer.
        assertFalse(shown(main, R.id.tv_offer_timer));
        click(main, R.id.tv_action);
        // The action opens the offer's store page through the market link.
        assertEquals("market://details?id=com.example.candymatch", nextStarted().getDataString());
    }

    /** From an offer's detail the user installs its app and comes back to a fresh list. */
    private static void installFromDetail(MainActivity main, int position, String packageName) {
        tapRow(main, position);
        waitUntil(() -> shown(main, R.id.tv_action));
        install(packageName);
        // The install marks the offer wall to refresh. A pause and resume then stand in for coming
        // back from the store.
        waitUntil(() -> new MyPreference(main).getIsOfferWallResume());
        controller.pause().resume();
        // After the resume the detail gives way to a reloaded list, and the refresh flag is
        // cleared.
        waitUntil(() -> rows(main) == 3 && !shown(main, R.id.tv_action));
        assertFalse(new MyPreference(main).getIsOfferWallResume());
    }

    @Test
    public void installStartsTheOfferWhichCountsDownThenIsClaimed() throws Exception {
        MainActivity main = openOfferWall("6002 Asha Rao asha@example.com");
        installFromDetail(main, 0, "com.example.candymatch");
        tapRow(main, 0);
        waitUntil(() -> shown(main, R.id.tv_offer_timer));
        // A freshly started offer shows 23 or 24 hours left. The match is loose because seconds
        // pass between start and check.
        assertTrue(text(main, R.id.tv_offer_timer).matches("2[34]:\\d\\d:\\d\\d"));
        assertFalse(shown(main, R.id.tv_offer_completed));
        main.onBackPressed();

        installFromDetail(main, 1, "com.example.musicbox");
        tapRow(main, 1);
        // The second offer's detail shows the completed control rather than a timer. Claiming it
        // adds 50 points to a balance of 0.
        waitUntil(() -> shown(main, R.id.tv_offer_completed));
        click(main, R.id.tv_offer_completed);
        waitUntil(() -> congratulation() != null);
        assertTrue(congratulation().contains("+50 points Music Box"));
        assertEquals("50", text(main, R.id.tvPoint));
    }

    @Test
    public void rowClaimIsRefusedUntilTheAppIsInstalled() throws Exception {
        MainActivity main = openOfferWall("6003 Asha Rao asha@example.com");
        // An install while the list is open starts the offer. Removing the package afterwards
        // leaves the offer started but no longer installed.
        install("com.example.newstoday");
        waitUntil(() -> new MyPreference(main).getIsOfferWallResume());
        shadowOf(main.getPackageManager()).removePackage("com.example.newstoday");
        main.onBackPressed();
        click(main, R.id.lin_offer_wall);
        // Reopening the wall reloads the list, and the third row now shows its claim button.
        waitUntil(() -> rows(main) == 3 && row(main, 2, R.id.btn_offer_claim).isShown());

        row(main, 2, R.id.btn_offer_claim).performClick();
        // With the package absent, the claim is refused and no points are added.
        waitUntil(() -> "Install News Today to claim this offer".equals(alertMessage()));
        assertEquals("0", new MyPreference(main).getUserPoints());

        install("com.example.newstoday");
        // The install may rebind the list, so the rows are awaited again before their views are
        // used.
        waitUntil(() -> rows(main) == 3);
        // Now that the app is installed, the same claim credits 20 points.
        row(main, 2, R.id.btn_offer_claim).performClick();
        waitUntil(() -> "20".equals(new MyPreference(main).getUserPoints()));
        assertTrue(congratulation().contains("+20 points News Today"));
    }

    @Test
    public void errorAnswersAreReported() throws Exception {
        MainActivity main = signIn("6004 Asha Rao asha@example.com");
        MyPreference preference = new MyPreference(main);
        // Before any offer list is stored, an install matches nothing.
        install("com.example.candymatch");
        // Gives any answer time to arrive; nothing is expected to change.
        runAWhile();
        click(main, R.id.lin_offer_wall);
        waitUntil(() -> rows(main) == 3);
        installFromDetail(main, 1, "com.example.musicbox");

        // From here on, every request gets status 500 with an empty body.
        serverAnswers(500, "");
        install("com.example.newstoday");
        runAWhile();
        // A failed start after an install leaves the refresh flag unset.
        assertFalse(preference.getIsOfferWallResume());

        row(main, 1, R.id.btn_offer_claim).performClick();
        // A failed claim from a row shows an alert titled Failed. A failed claim from the detail,
        // below, shows one titled Something wrong.
        waitUntil(() -> "Failed".equals(alertTitle()));

        tapRow(main, 1);
        waitUntil(() -> shown(main, R.id.tv_offer_completed));
        click(main, R.id.tv_offer_completed);
        waitUntil(() -> "Something wrong".equals(alertTitle()));
        // The list that takes the detail's place gets an error answer too.
        waitUntil(() -> shown(main, R.id.rel_error));
        // The failed list load also shows a toast and the error layout.
        assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
        // No failed call credited any points.
        assertEquals("0", preference.getUserPoints());
    }

    @Test
    public void turningTheDeviceBeforeAnAnswerIsHarmless() throws Exception {
        MainActivity main = openOfferWall("6005 Asha Rao asha@example.com");
        installFromDetail(main, 1, "com.example.musicbox");
        tapRow(main, 1);
        waitUntil(() -> shown(main, R.id.tv_offer_completed));
        // The server answers once the claim is sent and the device turned: the detail and the
        // list under it are restored, then replaced by Home, and every answer finds them gone.
        // The session expires meanwhile, so the restored list is refused.
        synchronized (server) {
            click(main, R.id.tv_offer_completed);
            new MyPreference(main).setAIToken("stale-token");
            // recreate destroys and rebuilds the activity as a rotation would, while the claim's
            // answer is still outstanding.
            controller.recreate();
        }
        runAWhile();
        // controller now holds the recreated activity. After every answer has arrived, its section
        // is Home.
        assertTrue(MainScreenTest.section((MainActivity) controller.get()) instanceof HomeContainerFragment);
    }
}
