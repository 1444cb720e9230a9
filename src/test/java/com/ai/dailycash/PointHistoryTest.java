/*
 * Tests the earned-points history: points are credited for chosen reward types, the history is
 * opened from the toolbar point count or the navigation menu, and each row's label, points and
 * icon are checked. Further tests cover the empty panel, the error panel and a session-expired
 * answer that arrives after a rotation. Rows are bound straight through the adapter, so entries
 * off the screen can be checked without scrolling.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import container.HomeContainerFragment;
import utils.MyPreference;

public class PointHistoryTest extends AppTestBase {

    private static RecyclerView list(MainActivity main) {
        // Returns null until the history layout is attached, which the callers wait for before
        // using it.
        return main.findViewById(R.id.card_recycler_category_list);
    }

    /** The row of the given entry, bound by the list's adapter as scrolling to it would. */
    @SuppressWarnings("unchecked")
    private static View row(MainActivity main, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(main).getAdapter();
        // Every position is built with view type 0, so each entry is bound into the same row
        // layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(main), 0);
        // Binding a position fills the holder as the list would when scrolling to it, even if that
        // row is not on the screen.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void assertRow(MainActivity main, int position, String label, int icon, String points) {
        View row = row(main, position);
        assertEquals(label, ((TextView) row.findViewById(R.id.tv_reward_type)).getText().toString());
        assertEquals(points, ((TextView) row.findViewById(R.id.tv_reward_points)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.ivOfferIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void earnedPointsShowFromTheToolbar() throws Exception {
        MainActivity main = signIn("8001 Asha Rao asha@example.com");
        // A five-point watch-video credit, waited on until the stored balance reads "5".
        main.addPointToUserAccount(MyPreference.REWARD_WATCH_VIDEO, 5);
        waitUntil(() -> "5".equals(new MyPreference(main).getUserPoints()));

        // Tapping the toolbar's point count opens the history.
        click(main, R.id.tvPoint);
        waitUntil(() -> list(main) != null && list(main).getAdapter() != null);
        assertRow(main, 0, "Watch Video Points", R.drawable.watch_video, "5");
    }

    @Test
    public void eachRewardTypeHasItsLabelAndIcon() throws Exception {
        MainActivity main = signIn("8002 Asha Rao asha@example.com");
        String[] types = {"reward_offer_wall", "reward_watch_video", "reward_referral", "reward_rate_app",
                "reward_daily_claim", "reward_share_wapp", "reward_invite_user"};
        for (int i = 0; i < types.length; i++) {
            // earned is the expected balance after one more point, "1" up to "7" across the loop,
            // so each credit lands before the next one is sent and the server keeps the order of
            // the array.
            String earned = String.valueOf(1 + new MyPreference(main).getUserPointBalance());
            main.addPointToUserAccount(types[i], 1);
            waitUntil(() -> earned.equals(String.valueOf(new MyPreference(main).getUserPointBalance())));
        }
        MainScreenTest.select(main, R.id.nav_earn_points);
        waitUntil(() -> list(main) != null && list(main).getAdapter() != null);
        // One entry for each of the seven credited types.
        assertEquals(7, list(main).getAdapter().getItemCount());
        // Newest first.
        assertRow(main, 6, "Offer Wall Points", R.drawable.offer_wall, "1");
        assertRow(main, 5, "Watch Video Points", R.drawable.watch_video, "1");
        // Referral and invite rows share the same invite icon.
        assertRow(main, 4, "Referral Points", R.drawable.invite, "1");
        assertRow(main, 3, "Rate App Points", R.drawable.rate_app, "1");
        assertRow(main, 2, "Daily Claim Points", R.drawable.daily_claim, "1");
        assertRow(main, 1, "Share App Points", R.drawable.share, "1");
        assertRow(main, 0, "Invite & Earn Points", R.drawable.invite, "1");
    }

    @Test
    public void emptyHistoryAndAnErrorAnswerHaveTheirPanels() throws Exception {
        MainActivity main = signIn("8003 Asha Rao asha@example.com");
        MainScreenTest.select(main, R.id.nav_earn_points);
        // An account that has earned nothing shows the not-found panel.
        waitUntil(() -> shown(main, R.id.flNoFounds));

        serverAnswers(500, "");
        // Leaving for Home and coming back reloads the history, which now gets the error answer.
        MainScreenTest.select(main, R.id.nav_home);
        MainScreenTest.select(main, R.id.nav_earn_points);
        waitUntil(() -> shown(main, R.id.rel_error));
        // The error panel replaces the main content instead of sitting beside it.
        assertTrue(!shown(main, R.id.rel_main));
    }

    @Test
    public void expiredSessionAnsweredAfterTheDeviceTurnsIsHarmless() throws Exception {
        MainActivity main = signIn("8004 Asha Rao asha@example.com");
        // The server does not know this token, so the history request is answered as an expired
        // session.
        new MyPreference(main).setAIToken("stale-token");
        // The server answers once the history is asked for and the device turned.
        synchronized (server) {
            MainScreenTest.select(main, R.id.nav_earn_points);
            // The activity is rebuilt while the history request is still unanswered.
            controller.recreate();
        }
        runAWhile();
        assertTrue(MainScreenTest.section((MainActivity) controller.get()) instanceof HomeContainerFragment);
    }
}
