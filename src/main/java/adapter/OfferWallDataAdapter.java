/*
 * Binds each entry of offerWallDataBeen.data to an inflated offer_wall_list row, with the icon
 * loaded by Glide, the name, the short message and a point label. The list object given at
 * construction is read again at every bind and for the item count. Row taps are passed to the
 * OnItemClick listener. Claim taps go to offerWallFragment.getRequestClaimOfferWallData, together
 * with whether the offer's package is installed on the device at that moment.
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
import com.bumptech.glide.Glide;
import com.rey.material.widget.Button;

import fragment.OfferWallFragment;

import model.OfferWallDataBeen;

import utils.Utills;

/**
 * One row per offer; a tap opens the offer through onListClick. A started offer whose task is
 * done has a claim button on its row, which claims it through the offer wall.
 */
public class OfferWallDataAdapter extends RecyclerView.Adapter<OfferWallDataAdapter.ViewHolder> {
    /**
     * Used for Glide loads and for the installed-package check made when a claim is tapped.
     */
    Context context;
    public OnItemClick onItemClick;
    /**
     * Receives every claim request made from a row.
     */
    OfferWallFragment offerWallFragment;
    /**
     * Read at each bind and for the count, so a change to its data list shows only once the
     * adapter is told to rebind.
     */
    OfferWallDataBeen offerWallDataBeen;

    public OfferWallDataAdapter(Context context, OnItemClick onItemClick, OfferWallFragment offerWallFragment, OfferWallDataBeen offerWallDataBeen) {
        this.context = context;
        this.onItemClick = onItemClick;
        this.offerWallFragment = offerWallFragment;
        this.offerWallDataBeen = offerWallDataBeen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_wall_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item count comes from this same list, so a position the RecyclerView asks for
        // indexes it directly.
        final OfferWallDataBeen.Data data = offerWallDataBeen.data.get(position);
        Glide.with(context).load(data.offer_imageurl).into(holder.img_offer_icon);
        holder.tv_offer_name.setText(data.offer_name);
        holder.tv_offer_sort_message.setText(data.offer_short_message);
        // For example, offer_points 100 is shown as "+100 Points".
        holder.tv_claim_points.setText("+" + data.offer_points + " Points");
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time together with its item.
                onItemClick.onListClick(position, data);
            }
        });
        // Only a started offer whose task is done can be claimed from its row.
        holder.btn_offer_claim.setVisibility(data.offer_status == 1 && data.is_offer_task_completed ? View.VISIBLE : View.GONE);
        // The listener is replaced at every bind, so a recycled row never claims the offer it
        // showed before.
        holder.btn_offer_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Installation is checked at tap time, not at bind time, so an app installed or
                // removed after the list loaded counts as it is now. The points are passed as a
                // string.
                offerWallFragment.getRequestClaimOfferWallData(data._id,
                        Utills.isPackageExisted(context, data.offer_package_name),
                        data.offer_name, String.valueOf(data.offer_points));
            }
        });
    }

    @Override
    public int getItemCount() {
        return offerWallDataBeen.data.size();
    }

    /**
     * Looks its views up once per inflated row, so a bind only has to set their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView tv_offer_name, tv_offer_sort_message, tv_claim_points;
        private ImageView img_offer_icon;
        private Button btn_offer_claim;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.lin_category);
            img_offer_icon = itemView.findViewById(R.id.img_offer_icon);
            tv_offer_name = itemView.findViewById(R.id.tv_offer_name);
            tv_offer_sort_message = itemView.findViewById(R.id.tv_offer_sort_message);
            tv_claim_points = itemView.findViewById(R.id.tv_claim_points);
            btn_offer_claim = itemView.findViewById(R.id.btn_offer_claim);
        }
    }

    /**
     * Receives the tapped row's position and its item.
     */
    public interface OnItemClick {
        void onListClick(int pos, OfferWallDataBeen.Data data);
    }
}
