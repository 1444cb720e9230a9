/*
 * Shows a list of PayoutDataBeen.PaymentHistory records, one row each, with the payout method's
 * icon and amount, the date and time, the points, and an image for the payment status.
 * onCreateViewHolder inflates payment_history_list for each row. onBindViewHolder fills the row's
 * views and stores the row position as the tag of the lin_category container. The ViewHolder's
 * click listener reads that tag back and passes it to OnItemClick, so a row can only be clicked
 * correctly once it has been bound.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.dailycash.R;

import java.util.ArrayList;

import model.PayoutDataBeen;

import utils.MyPreference;

public class PaymentHistoryDataAdapter extends RecyclerView.Adapter<PaymentHistoryDataAdapter.ViewHolder> {
    Context context;
    public OnItemClick onItemClick;
    private ArrayList<PayoutDataBeen.PaymentHistory> paymentHistoryLists;
    /**
     * Built in the constructor from the same context. It supplies the PAYTM key and the payment
     * status constants that onBindViewHolder compares against.
     */
    MyPreference myPreference;

    public PaymentHistoryDataAdapter(Context context, OnItemClick onItemClick, ArrayList<PayoutDataBeen.PaymentHistory> paymentHistoryLists) {
        this.onItemClick = onItemClick;
        this.paymentHistoryLists = paymentHistoryLists;
        this.context = context;
        myPreference = new MyPreference(context);
    }

    @Override
    public PaymentHistoryDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_history_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaymentHistoryDataAdapter.ViewHolder holder, final int position) {
        // Any payment_by that does not equal MyPreference.PAYTM takes the PayPal branch. A null
        // payment_by throws NullPointerException here.
        if (paymentHistoryLists.get(position).payment_by.equals(myPreference.PAYTM)) {
            holder.img_payout_icon.setImageResource(R.drawable.ic_paytm);
            // For example, money 50 gives "Rs.50 Paytm Payout".
            holder.tv_money.setText("Rs." + paymentHistoryLists.get(position).money + " Paytm Payout");
        } else {
            holder.img_payout_icon.setImageResource(R.drawable.ic_paypal);
            holder.tv_money.setText("Rs." + paymentHistoryLists.get(position).money + " Paypal Payout");
        }

        holder.tv_date_time.setText(paymentHistoryLists.get(position).date_time);
        holder.tv_points.setText(paymentHistoryLists.get(position).points + " Points");

        // The status is compared with == against three constants. If it matches none of them,
        // img_status is left unchanged.
        if (paymentHistoryLists.get(position).payment_status == myPreference.paymentStatus_PENDING) {
            holder.img_status.setImageResource(R.drawable.pending);
        } else if (paymentHistoryLists.get(position).payment_status == myPreference.paymentStatus_PAID) {
            holder.img_status.setImageResource(R.drawable.paid);
        } else if (paymentHistoryLists.get(position).payment_status == myPreference.paymentStatus_CANCELED) {
            holder.img_status.setImageResource(R.drawable.reject);
        }
        // The tag is written again on every bind, so a recycled holder reports the row it is
        // showing now to the click listener in ViewHolder.
        holder.linearLayout.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is drawn.
        return (paymentHistoryLists == null) ? 0 : paymentHistoryLists.size();
    }


    /**
     * An inner, non-static class, so its click listener can reach the adapter's onItemClick field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView tv_date_time, tv_money, tv_points, tv_status;
        private ImageView img_payout_icon, img_status;

        public ViewHolder(final View itemView) {
            super(itemView);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_points = itemView.findViewById(R.id.tv_points);
            tv_status = itemView.findViewById(R.id.tv_status);
            img_payout_icon = itemView.findViewById(R.id.img_payout_icon);
            img_status = itemView.findViewById(R.id.img_status);
            linearLayout = itemView.findViewById(R.id.lin_category);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer that onBindViewHolder stored as the tag.
                    int i = (int) view.getTag();
                    onItemClick.onListClick(i);
                }
            });
        }
    }

    /**
     * Callback that receives the adapter position of a clicked row.
     */
    public interface OnItemClick {
        void onListClick(int position);
    }
}
