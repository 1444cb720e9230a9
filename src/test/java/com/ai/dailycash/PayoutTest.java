/*
 * Robolectric tests of the payout screen: a signed-in account is given points, picks a Paytm or
 * PayPal option, fills the dialog and presses OK, and the tests check the stored points, the
 * alerts and the history rows with their status icons. The helpers chain: withPoints credits the
 * points, openTab selects the payout section and hands on to tab, which waits until the pager
 * page's list has rows, then fill taps an option and types into whichever field pair its dialog
 * shows, and ok presses the positive button and waits for the dialog to close.
 */
package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import container.HomeContainerFragment;
import utils.MyPreference;

public class PayoutTest extends AppTestBase {

    /**
     * Credits the points as an offer-wall reward and waits until the stored balance reads exactly
     * that count, so 1500 waits for "1500"; this holds only if the freshly signed-in account
     * starts at zero.
     */
    private static MainActivity withPoints(String account, int points) throws Exception {
        MainActivity main = signIn(account);
        main.addPointToUserAccount(MyPreference.REWARD_OFFERWALL, points);
        waitUntil(() -> String.valueOf(points).equals(new MyPreference(main).getUserPoints()));
        return main;
    }

    /** Opens the payout screen; gives the tab's list, 0 payout options, 1 history. */
    private static RecyclerView openTab(MainActivity main, int tab) {
        MainScreenTest.select(main, R.id.nav_payput);
        return tab(main, tab);
    }

    /** The tab's list on the payout screen shown, once it has rows. */
    private static RecyclerView tab(MainActivity main, int tab) {
        // The pager and its adapter exist only once the payout section is attached, and this wait
        // guards the casts in the wait that follows.
        waitUntil(() -> main.findViewById(R.id.pager) != null && ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        // A one-element array lets the lambda hand back the list it found, since a lambda cannot
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            // The page's view is null until its fragment has been laid out, so the condition stays
            // false and is retried rather than failing.
            View page = ((FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(tab).getView();
            list[0] = page == null ? null : page.findViewById(R.id.card_recycler_category_list);
            // Requiring a child row means the list has been filled from the server's answer, not
            // merely inflated.
            return list[0] != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an option and fills its dialog; gives the dialog, its OK not yet pressed. */
    private static AlertDialog fill(MainActivity main, int option, String first, String second) {
        // Clearing earlier dialogs makes getLatestDialog return the one this click opens.
        ShadowDialog.reset();
        openTab(main, 0).getChildAt(option).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both options share one dialog layout, and a visible mobile row marks the Paytm variant,
        // so the two strings go to the number fields; otherwise they go to the email fields.
        boolean paytm = dialog.findViewById(R.id.lin_mobile).getVisibility() == View.VISIBLE;
        ((EditText) dialog.findViewById(paytm ? R.id.edt_mobile : R.id.edt_email)).setText(first);
        ((EditText) dialog.findViewById(paytm ? R.id.edt_confirm_mobile : R.id.edt_confirm_email)).setText(second);
        return dialog;
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void payPalRequestTakesThePointsAndShowsPending() throws Exception {
        // 1500 points cover the PayPal option, which costs 500 and leaves 1000 on the toolbar.
        MainActivity main = withPoints("9001 Asha Rao asha@example.com", 1500);
        RecyclerView options = openTab(main, 0);
        assertEquals("₹ 10 Paytm Payout", text(options.getChildAt(0), R.id.tv_payout_money));
        assertEquals("1000 Points", text(options.getChildAt(0), R.id.tv_payout_points));
        assertEquals("$ 1 Paypal Payout", text(options.getChildAt(1), R.id.tv_payout_money));

        ok(fill(main, 1, "asha@example.com", "asha@example.com"));
        waitUntil(() -> "Your payment request has been sent".equals(alertMessage()));
        assertEquals("1000", text(main, R.id.tvPoint));
        RecyclerView history = tab(main, 1);
        assertEquals("Rs.1 Paypal Payout", text(history.getChildAt(0), R.id.tv_money));
        // getCreatedFromResId reports which drawable resource the ImageView was given, which is
        // how the status icon is compared.
        assertEquals(R.drawable.pending, shadowOf(((ImageView) history.getChildAt(0).findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void historyMarksPaidAndRejectedPayments() throws Exception {
        MainActivity main = withPoints("9002 Asha Rao asha@example.com", 1500);
        // The Paytm option costs 1000, so 1500 drops to 500, and the PayPal request then drops it
        // to 0; waiting on each balance keeps the two requests in order.
        ok(fill(main, 0, "9876543210", "9876543210"));
        waitUntil(() -> "500".equals(new MyPreference(main).getUserPoints()));
        ok(fill(main, 1, "asha@example.com", "asha@example.com"));
        waitUntil(() -> "0".equals(new MyPreference(main).getUserPoints()));
        // Index 0 matches history row 0, the newer PayPal request, which shows reject, and index 1
        // matches row 1, the Paytm request, which shows paid.
        server.settlePayment("9002", 0, MyPreference.paymentStatus_CANCELED);
        server.settlePayment("9002", 1, MyPreference.paymentStatus_PAID);

        RecyclerView history = openTab(main, 1);
        assertEquals(R.drawable.reject, shadowOf(((ImageView) history.getChildAt(0).findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.paid, shadowOf(((ImageView) history.getChildAt(1).findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_paytm, shadowOf(((ImageView) history.getChildAt(1).findViewById(R.id.img_payout_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void entriesAreCheckedBeforeAndByTheServer() throws Exception {
        MainActivity main = withPoints("9003 Asha Rao asha@example.com", 1000);
        // Each entry holds the number, its confirmation and the expected toast: an empty field, a
        // five-digit number and two numbers that differ are each refused.
        String[][] paytm = {{"", "9876543210", "Please Enter Number"}, {"9876543210", "", "Please Enter Number"},
                {"98765", "98765", "Invalid Mobile"}, {"9876543210", "98765", "Invalid Confirm Mobile"},
                {"9876543210", "9876543211", "Invalid Details"}};
        for (String[] entry : paytm) {
            ok(fill(main, 0, entry[0], entry[1]));
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
        }
        // PayPal reports an empty email and an empty confirmation with separate messages.
        String[][] payPal = {{"", "a@example.com", "Please Enter Email-Id"}, {"a@example.com", "", "Please Enter Confirm Email-Id"},
                {"a@example.com", "b@example.com", "Invalid Details"}};
        for (String[] entry : payPal) {
            ok(fill(main, 1, entry[0], entry[1]));
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused entries moved any points.
        assertEquals("1000", new MyPreference(main).getUserPoints());

        // Points the server no longer has are refused with its message.
        ok(fill(main, 0, "9876543210", "9876543210"));
        // A valid Paytm request takes all 1000 points on both sides.
        waitUntil(() -> "0".equals(new MyPreference(main).getUserPoints()));
        // Raising only the local balance lets the app send the request, but the server still holds
        // 0 and answers with its own refusal text.
        new MyPreference(main).setUserPoints("5000");
        ok(fill(main, 0, "9876543210", "9876543210"));
        waitUntil(() -> "Not enough points".equals(alertMessage()));

        // An option dearer than the stored points.
        new MyPreference(main).setUserPoints("100");
        ShadowDialog.reset();
        openTab(main, 0).getChildAt(0).performClick();
        // With 100 points against the 1000-point option, the click is refused at once with an
        // alert and no entry dialog, so no wait is needed.
        assertEquals("Not Enough Points", alertMessage());
        waitUntil(() -> MainScreenTest.section(main) instanceof HomeContainerFragment);

        // Error answers, to the request and to the list, are reported as connection errors.
        new MyPreference(main).setUserPoints("1000");
        AlertDialog dialog = fill(main, 0, "9876543210", "9876543210");
        // The error answer is set after the dialog is filled, so the option list loaded normally
        // and only the payout request fails.
        serverAnswers(500, "");
        ok(dialog);
        waitUntil(() -> "Connection Error".equals(alertTitle()));
        ShadowDialog.reset();
        // Leaving for Home and coming back reloads the option list, which now also gets the error
        // answer.
        MainScreenTest.select(main, R.id.nav_home);
        MainScreenTest.select(main, R.id.nav_payput);
        waitUntil(() -> "Connection Error".equals(alertTitle()));
        // Neither failed call took any points.
        assertEquals("1000", new MyPreference(main).getUserPoints());
    }

    @Test
    public void turningTheDeviceBeforeAnAnswerIsHarmless() throws Exception {
        MainActivity main = withPoints("9004 Asha Rao asha@example.com", 1500);
        AlertDialog dialog = fill(main, 1, "asha@example.com", "asha@example.com");
        // The server answers once the request is sent and the device turned: the payout screen
        // and its tabs are restored, then replaced by Home, and every answer finds them gone.
        synchronized (server) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the click handler send the request before the activity
            // is rebuilt.
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is destroyed and rebuilt while the request is still unanswered.
            controller.recreate();
        }
        runAWhile();
        // controller.get() gives the rebuilt activity, because the old main was destroyed by the
        // rotation.
        assertTrue(MainScreenTest.section((MainActivity) controller.get()) instanceof HomeContainerFragment);
    }
}
