/*
 * Lists the payout options the user can redeem and starts a payout request when one is tapped.
 * Tapping a row compares the option's points with the balance from MyPreference.getUserPoints. If
 * the balance is high enough, openDialog asks for a mobile number (PAYTM) or an email (any other
 * method), checks the input, and passes the request to TabPayoutFragment.getRequestPaymentData. If
 * the balance is too low, an alert is shown and the hosting activity, which must be a
 * MainActivity, goes back. Each tap builds a new dialog.
 */
package adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;

import java.util.ArrayList;

import model.PayoutDataBeen;

import tabFragment.TabPayoutFragment;

import utils.MyPreference;
import utils.Utills;

public class PayoutDataAdapter extends RecyclerView.Adapter<PayoutDataAdapter.ViewHolder> {
    Activity activity;
    public TabPayoutFragment tabPayoutFragment;
    /**
     * Replaced with a new builder on every openDialog call, so it only ever belongs to the dialog
     * opened last.
     */
    private AlertDialog.Builder builder;
    private ArrayList<PayoutDataBeen.PayoutList> payoutLists;
    MyPreference myPreference;

    public PayoutDataAdapter(Activity activity, TabPayoutFragment tabPayoutFragment, ArrayList<PayoutDataBeen.PayoutList> payoutLists) {
        this.tabPayoutFragment = tabPayoutFragment;
        this.payoutLists = payoutLists;
        this.activity = activity;
        myPreference = new MyPreference(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payout_data_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so the listener uses this row's data. The listener is replaced on
        // every bind, so recycled holders act on their current item.
        final PayoutDataBeen.PayoutList payoutObj = payoutLists.get(position);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int points = payoutObj.points;
                String id = payoutObj._id;
                String money = String.valueOf(payoutObj.money);
                String payment_by = payoutObj.payment_by;
                // The stored balance is a string parsed to an int, so a non-numeric value throws
                // NumberFormatException. An equal balance counts as enough: an option costing 500
                // points opens the dialog when 500 points are stored.
                if (points <= Integer.parseInt(myPreference.getUserPoints())) {
                    // The email argument is empty. For PAYTM, openDialog forwards it unchanged as
                    // the request's email.
                    openDialog(points, id, money, "", payment_by);
                    Log.d("tag", "enogh--");
                } else {
                    Log.d("tag", "not enogh--");
                    // After the alert, the activity is cast to MainActivity to call onBackPressed.
                    // Any other host activity would throw ClassCastException.
                    Utills.showAlertDialog(activity, "Request Payment", "Not Enough Points", "Ok", "");
                    ((MainActivity) activity).onBackPressed();
                }
            }
        });
        // The currency symbol depends on the method. For example, money 10 becomes "₹ 10 Paytm
        // Payout" for PAYTM and "$ 10 Paypal Payout" otherwise.
        if (payoutLists.get(position).payment_by.equals(myPreference.PAYTM)) {
            holder.img_payout_icon.setImageResource(R.drawable.ic_paytm);
            holder.tv_payout_money.setText("₹ " + payoutLists.get(position).money + " Paytm Payout");
        } else {
            holder.img_payout_icon.setImageResource(R.drawable.ic_paypal);
            holder.tv_payout_money.setText("$ " + payoutLists.get(position).money + " Paypal Payout");
        }

        holder.tv_payout_points.setText(payoutLists.get(position).points + " Points");

        holder.linearLayout.setTag(position);

    }

    @Override
    public int getItemCount() {
        // There is no null check here, so payoutLists must be non-null.
        return payoutLists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView tv_payout_money, tv_payout_points;
        private ImageView img_payout_icon;

        public ViewHolder(final View itemView) {
            super(itemView);
            tv_payout_money = itemView.findViewById(R.id.tv_payout_money);
            tv_payout_points = itemView.findViewById(R.id.tv_payout_points);
            img_payout_icon = itemView.findViewById(R.id.img_payout_icon);
            linearLayout = itemView.findViewById(R.id.lin_category);

        }
    }


    /**
     * Builds and shows the form for one payout option. points, payoutid and money come from the
     * tapped row. email is only forwarded on the PAYTM path; on the other path the typed email is
     * sent instead.
     */
    public void openDialog(final int points, final String payoutid, final String money, final String email, final String paymentBy) {
        builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the dialog provides the container once setView
        // attaches it.
        final View customView = inflater.inflate(R.layout.rename_dailog, null);
        builder.setView(customView);
        final LinearLayout lin_mobile = customView.findViewById(R.id.lin_mobile);
        final LinearLayout lin_email = customView.findViewById(R.id.lin_email);
        final LinearLayout lin_mobile_in = customView.findViewById(R.id.lin_mobile_in);

        final EditText edt_email = customView.findViewById(R.id.edt_email);
        final EditText edt_confirm_email = customView.findViewById(R.id.edt_confirm_email);
        final EditText edt_mobile = customView.findViewById(R.id.edt_mobile);
        final EditText edt_confirm_mobile = customView.findViewById(R.id.edt_confirm_mobile);

        // PAYTM shows only the mobile sections. Any other method shows only the email section, so
        // the validation below reads only the fields that are visible.
        if (paymentBy.equals(myPreference.PAYTM)) {
            lin_mobile.setVisibility(View.VISIBLE);
            lin_email.setVisibility(View.GONE);
            lin_mobile_in.setVisibility(View.VISIBLE);
        } else {
            lin_mobile.setVisibility(View.GONE);
            lin_email.setVisibility(View.VISIBLE);
            lin_mobile_in.setVisibility(View.GONE);
        }
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Checks run in order, and the first failure shows a toast: number empty,
                        // confirmation empty, either one not exactly 10 characters, then the two
                        // not equal. For example, "98765" passes the empty checks but fails the
                        // length check with "Invalid Mobile".
                        if (paymentBy.equals(myPreference.PAYTM)) {
                            if (edt_mobile.getText().toString().isEmpty()) {
                                Toast.makeText(activity, "Please Enter Number", Toast.LENGTH_SHORT).show();
                            } else if (edt_confirm_mobile.getText().toString().isEmpty()) {
                                Toast.makeText(activity, "Please Enter Number", Toast.LENGTH_SHORT).show();
                            } else if (edt_mobile.getText().toString().length() != 10) {
                                Toast.makeText(activity, "Invalid Mobile", Toast.LENGTH_SHORT).show();
                            } else if (edt_confirm_mobile.getText().toString().length() != 10) {
                                Toast.makeText(activity, "Invalid Confirm Mobile", Toast.LENGTH_SHORT).show();
                            } else if (edt_confirm_mobile.getText().toString().equals(edt_mobile.getText().toString())) {
                                if (Utills.isInternetAvailable(activity)) {
                                    // The typed mobile number becomes the recipient argument. The
                                    // email argument is whatever the caller passed, which is ""
                                    // from a row click.
                                    tabPayoutFragment.getRequestPaymentData(String.valueOf(points), edt_mobile.getText().toString(), payoutid, money, email, paymentBy);
                                } else {
                                    Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Invalid Details", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The email path only checks that both fields are filled and equal. It
                            // does not check the format of the address.
                            if (edt_email.getText().toString().isEmpty()) {
                                Log.d("tag", "email---" + edt_email.getText().toString());
                                Toast.makeText(activity, "Please Enter Email-Id", Toast.LENGTH_SHORT).show();
                            } else if (edt_confirm_email.getText().toString().isEmpty()) {
                                Log.d("tag", "confirm email---" + edt_confirm_email.getText().toString());
                                Toast.makeText(activity, "Please Enter Confirm Email-Id", Toast.LENGTH_SHORT).show();
                            } else if (edt_email.getText().toString().equals(edt_confirm_email.getText().toString())) {
                                Log.d("tag", "email and confirm email are same---" + edt_confirm_email.getText().toString() + "\n" + edt_email);
                                if (Utills.isInternetAvailable(activity)) {
                                    // The typed email is passed both as the recipient and as the
                                    // email argument.
                                    tabPayoutFragment.getRequestPaymentData(String.valueOf(points), edt_email.getText().toString(), payoutid, money, edt_email.getText().toString(), paymentBy);
                                } else {
                                    Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Invalid Details", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The dialog closes whatever the outcome, including failed validation. To
                        // retry, the user must tap the payout row again.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        // Each call creates and shows a new dialog. Earlier dialogs are not referenced afterwards.
        AlertDialog alert = builder.create();
        alert.show();

    }

}
