/*
 * Builds the home menu of four cards. Each click creates a new screen fragment with an empty
 * argument bundle, pushes it through the parent container's addFragment with true, and then calls
 * MainActivity.backFragment. The fragment therefore has to be a child of a BaseContainerFragment
 * inside a MainActivity. A different parent or activity type throws ClassCastException, and a null
 * parent throws NullPointerException at the call.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;

import container.BaseContainerFragment;

public class HomeFragment extends Fragment {

    CardView lin_offer_wall, lin_invite_share, lin_watch_video, lin_daily_watch;
    boolean btn1 = true;
    boolean btn2 = true;
    boolean btn3 = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The title is reset every time the view is built, because screens opened from here, such
        // as DailyWatchFragment, set titles of their own.
        getActivity().setTitle(getString(R.string.app_name));

        lin_offer_wall = view.findViewById(R.id.lin_offer_wall);
        lin_offer_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new OfferWallFragment();
                // The bundle is empty; it only ensures the new fragment gets non-null arguments.
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                ((BaseContainerFragment) getParentFragment()).addFragment(fragment, true);
                ((MainActivity) getActivity()).backFragment();
            }
        });

        lin_invite_share = view.findViewById(R.id.lin_invite_share);
        lin_invite_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same screen class that ShareAndEarnContainerFragment hosts at its
                // root, here pushed onto whatever container holds this menu.
                Fragment fragment = new ShareAndEarnFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                ((BaseContainerFragment) getParentFragment()).addFragment(fragment, true);
                ((MainActivity) getActivity()).backFragment();
            }
        });


        lin_watch_video = view.findViewById(R.id.lin_watch_video);
        lin_watch_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the offer wall card; only the fragment class differs.
                Fragment fragment = new WatchVideoFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                ((BaseContainerFragment) getParentFragment()).addFragment(fragment, true);
                ((MainActivity) getActivity()).backFragment();
            }
        });


        lin_daily_watch = view.findViewById(R.id.lin_daily_watch);
        lin_daily_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DailyWatchFragment reads its state from MyPreference rather than from its
                // arguments, so nothing needs to go in the bundle.
                Fragment fragment = new DailyWatchFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                ((BaseContainerFragment) getParentFragment()).addFragment(fragment, true);
                ((MainActivity) getActivity()).backFragment();
            }
        });


        return view;
    }
}
