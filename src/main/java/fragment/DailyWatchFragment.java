/*
 * Shows the daily claim screen. The point amount and which of two panels is visible are read from
 * MyPreference when the view is built. The claim button asks MainActivity to credit those points,
 * but only while the device is online. The activity title becomes "Daily Claim" here and goes back
 * to the app name in onDestroy.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;

import model.UpdatePointsDataBeen;

import utils.MyPreference;
import utils.Utills;

public class DailyWatchFragment extends Fragment {
    Button btn_claim_now;
    RelativeLayout rel_main_ready;
    RelativeLayout rel_main_not_ready;
    TextView tvDailyClaimPoint;


    UpdatePointsDataBeen updatePointsDataBeen;
    MyPreference myPreference;

    public DailyWatchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_watch, container, false);
        getActivity().setTitle("Daily Claim");
        Log.d("tag", "DailyWatchFragment");
        btn_claim_now = view.findViewById(R.id.btn_claim_now);
        rel_main_ready = view.findViewById(R.id.rel_main_ready);
        rel_main_not_ready = view.findViewById(R.id.rel_main_not_ready);
        tvDailyClaimPoint = view.findViewById(R.id.tvDailyClaimPoint);

        myPreference = new MyPreference(getActivity());
        // The amount is read once, at view creation, so a later change in the preference shows
        // only after the view is rebuilt.
        tvDailyClaimPoint.setText("+" + myPreference.getUserDailyClaimPoints() + " Points");
        // Exactly one panel is visible: the ready panel when a daily reward is flagged in the
        // preference, and the not-ready panel otherwise.
        if (myPreference.getIsDailyRewardFound()) {
            Log.d("Tag", "true");
            rel_main_ready.setVisibility(View.VISIBLE);
            rel_main_not_ready.setVisibility(View.GONE);
        } else {
            rel_main_ready.setVisibility(View.GONE);
            rel_main_not_ready.setVisibility(View.VISIBLE);
            Log.d("Tag", "false");
        }


        btn_claim_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward type and the point value are read from the preference at click time,
                // so the credited amount can differ from the text set when the view was built.
                if (Utills.isInternetAvailable(getActivity())) {
                    ((MainActivity) getActivity()).addPointToUserAccount(myPreference.REWARD_DAILY_CLAM, myPreference.getUserDailyClaimPoints());
                } else {
                    Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the title set in onCreateView. This runs when the fragment itself is destroyed,
        // not when only its view goes away.
        getActivity().setTitle(getString(R.string.app_name));
    }

}
