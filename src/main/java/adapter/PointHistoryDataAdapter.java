/*
 * Lists the user's points-earning history from GetPointsHistoryDataBeen.data, one row per entry.
 * Each row shows the date and time, the reward points on a button widget, and a label and icon
 * chosen by reward_type. onBindViewHolder sets the text, stores the position as the row
 * container's tag, and then calls ViewHolder.set to pick the label and icon. Clicking a row reads
 * the tag back and passes the position to OnItemClick.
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
import com.rey.material.widget.Button;

import model.GetPointsHistoryDataBeen;

import utils.MyPreference;

public class PointHistoryDataAdapter extends RecyclerView.Adapter<PointHistoryDataAdapter.ViewHolder> {
    Context context;
    public OnItemClick onItemClick;
    /**
     * The whole bean is kept. Rows index its data list by adapter position, and getItemCount reads
     * that list's size, so the bean and its data must both be non-null.
     */
    GetPointsHistoryDataBeen getPointsHistoryDataBeen;

    public PointHistoryDataAdapter(Context context, OnItemClick onItemListener, GetPointsHistoryDataBeen getPointsHistoryDataBeen) {
        this.onItemClick = onItemListener;
        this.getPointsHistoryDataBeen = getPointsHistoryDataBeen;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_history_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_reward_date_time.setText(getPointsHistoryDataBeen.data.get(position).date_time);
        holder.tv_reward_points.setText(getPointsHistoryDataBeen.data.get(position).reward_points);
        // The position is stored so the click listener created in the ViewHolder constructor can
        // report the current row without holding the position itself.
        holder.linearLayout.setTag(position);
        // Sets the type label and icon for this same position. Every branch writes both views, so
        // no earlier row's values are left on a recycled holder.
        holder.set(position);
    }

    @Override
    public int getItemCount() {
        return getPointsHistoryDataBeen.data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_reward_type, tv_reward_date_time;
        private LinearLayout linearLayout;
        /**
         * A Button from the rey material library, used here to display the points value.
         */
        com.rey.material.widget.Button tv_reward_points;
        private ImageView ivOfferIcon;

        public ViewHolder(final View itemView) {
            super(itemView);
            tv_reward_type = itemView.findViewById(R.id.tv_reward_type);
            tv_reward_date_time = itemView.findViewById(R.id.tv_reward_date_time);
            tv_reward_points = itemView.findViewById(R.id.tv_reward_points);
            ivOfferIcon = itemView.findViewById(R.id.ivOfferIcon);
            linearLayout = itemView.findViewById(R.id.lin_category);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer tag set in onBindViewHolder.
                    int i = (int) view.getTag();
                    onItemClick.onListClick(i);
                }
            });
        }

        /**
         * Compares reward_type with the MyPreference constants in a fixed order, and the first
         * match wins. A type matching none of them, including an unknown one, gets the
         * invite-and-earn label and the invite icon. A null reward_type throws
         * NullPointerException at the first equals call.
         */
        private void set(int position) {
            String reward_type = getPointsHistoryDataBeen.data.get(position).reward_type;
            if (reward_type.equals(MyPreference.REWARD_OFFERWALL)) {
                tv_reward_type.setText(MyPreference.Offer_Wall_Points);
                ivOfferIcon.setImageResource(R.drawable.offer_wall);

            } else if (reward_type.equals(MyPreference.REWARD_WATCH_VIDEO)) {
                tv_reward_type.setText(MyPreference.Watch_Video_Points);
                ivOfferIcon.setImageResource(R.drawable.watch_video);
            } else if (reward_type.equals(MyPreference.REWARD_REFERRAL)) {
                tv_reward_type.setText(MyPreference.Referral_Points);
                ivOfferIcon.setImageResource(R.drawable.invite);

            } else if (reward_type.equals(MyPreference.REWARD_RATE_APP)) {
                tv_reward_type.setText(MyPreference.Rate_App_Points);
                ivOfferIcon.setImageResource(R.drawable.rate_app);

            } else if (reward_type.equals(MyPreference.REWARD_DAILY_CLAM)) {
                tv_reward_type.setText(MyPreference.Daily_Claim_Points);
                ivOfferIcon.setImageResource(R.drawable.daily_claim);
            } else if (reward_type.equals(MyPreference.REWARD_SHARE_WAPP)) {
                tv_reward_type.setText(MyPreference.Whats_App_Share_Points);
                ivOfferIcon.setImageResource(R.drawable.share);
            } else {
                // The fallback shares the invite icon with the referral branch, so only the label
                // tells these two apart.
                tv_reward_type.setText(MyPreference.Invite_and_Earn_Points);
                ivOfferIcon.setImageResource(R.drawable.invite);
            }
        }
    }

    /**
     * Callback that receives the adapter position of the clicked history row.
     */
    public interface OnItemClick {
        void onListClick(int position);
    }
}
