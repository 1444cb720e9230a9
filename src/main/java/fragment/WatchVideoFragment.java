/*
 * Shows a single button that asks the host activity to play a rewarded video, and sets the
 * activity title while the fragment exists. The click handler casts getActivity() to MainActivity,
 * so the fragment works only inside that activity. No reward or point logic runs in this class.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;

import utils.MyPreference;

public class WatchVideoFragment extends Fragment{

    Button btn_watch_video;
    MyPreference myPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view =  inflater.inflate(R.layout.fragment_watch_video, container,false);
        myPreference = new MyPreference(getActivity());

        getActivity().setTitle("Watch Video");
        Log.d("tag","WatchVideoFragment");
        btn_watch_video = view.findViewById(R.id.btn_watch_video);

        btn_watch_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("tag","WatchVideoFragment btn clicked");
                ((MainActivity)getActivity()).showAppLovinRewardedVideo();
            }
        });

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the "Watch Video" title set in onCreateView by restoring the app name.
        getActivity().setTitle(getString(R.string.app_name));
    }
}
