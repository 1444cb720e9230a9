/*
 * Shows one offer wall entry and lets the user claim it. The offer arrives as offerData, and the
 * list position arrives as the "pos" argument. onCreateView fills the views and chooses which of
 * the action button, countdown timer and completed button is visible. The completed button sends a
 * claim flagged with whether the offer's package is installed. A successful claim updates the
 * points and pops this screen, while other outcomes, and a preference flag checked in onResume,
 * replace this screen with a fresh OfferWallFragment.
 */
package fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.rey.material.widget.Button;

import container.BaseContainerFragment;

import model.OfferWallDataBeen;
import model.ReqClaimOfferWallDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import utils.MyPreference;
import utils.TimerTextView;
import utils.Utills;

/**
 * offerData reaches this fragment through the constructor below, and through the saved state when
 * the framework recreates it with the empty one.
 */
@SuppressLint("ValidFragment")
public class OfferDetailFragment extends Fragment {
    TextView tv_offer_name;
    ImageView img_offer_icon;
    TextView tv_claim_points;
    TextView tv_offer_details;
    Button tv_action;
    TimerTextView tv_offer_timer;
    TextView tv_offer_sort_message;
    Button tv_offer_completed;
    int item_position;

    OfferWallDataBeen.Data offerData;
    MyPreference myPreference;
    /**
     * Holds the last claim response body. onFailure reads its message for the alert and falls back
     * to an empty string while it is null.
     */
    ReqClaimOfferWallDataBeen reqClaimOfferWallDataBeen;

    public OfferDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public OfferDetailFragment(OfferWallDataBeen.Data data) {
        this.offerData = data;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only on recreation, and the JSON written in
        // onSaveInstanceState then replaces whatever the constructor set.
        if (savedInstanceState != null) {
            offerData = new Gson().fromJson(savedInstanceState.getString("offerData"), OfferWallDataBeen.Data.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null offerData as the JSON text null, which onCreate turns back into null.
        outState.putString("offerData", new Gson().toJson(offerData));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_detail, container, false);
        getActivity().setTitle("Offer Wall");
        myPreference = new MyPreference(getActivity());
        img_offer_icon = view.findViewById(R.id.img_offer_icon);
        tv_offer_name = view.findViewById(R.id.tv_offer_name);
        tv_offer_sort_message = view.findViewById(R.id.tv_offer_sort_message);
        tv_offer_details = view.findViewById(R.id.tv_offer_details);
        tv_claim_points = view.findViewById(R.id.tv_claim_points);
        tv_action = view.findViewById(R.id.tv_action);
        tv_offer_timer = view.findViewById(R.id.tv_offer_timer);
        tv_offer_completed = view.findViewById(R.id.tv_offer_completed);
        // Throws NullPointerException if no arguments were set, and a bundle without "pos" gives
        // 0.
        item_position = getArguments().getInt("pos");

        // offerData must be non-null from here on, because every following line dereferences it.
        Log.d("offerData ", offerData.offer_package_name);

        Log.d("tag", "image url---" + offerData.offer_imageurl);
        Glide.with(getActivity())
                .load(offerData.offer_imageurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_offer_icon);
        tv_offer_name.setText(offerData.offer_name);
        tv_offer_sort_message.setText(offerData.offer_short_message);
        tv_offer_details.setText(offerData.offer_long_message);
        // The flags overload of Html.fromHtml exists from API 24 (N), and older versions use the
        // one-argument form. In both cases the message is wrapped in a <ul> element before
        // parsing, and the result replaces the plain text set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_offer_details.setText(Html.fromHtml("<ul>" + offerData.offer_long_message + "</ul>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_offer_details.setText(Html.fromHtml("<ul>" + offerData.offer_long_message + "</ul>"));
        }
        // The action button reuses the short message as its label.
        tv_action.setText(offerData.offer_short_message);

        // Status 0 shows only the action button. Status 1 shows only the countdown while the task
        // is not completed, and only the completed button once it is. Other values set no
        // visibility in this chain.
        if (offerData.offer_status == 0) {
            tv_offer_timer.setVisibility(View.GONE);
            tv_offer_completed.setVisibility(View.GONE);
            tv_action.setVisibility(View.VISIBLE);
        } else if (offerData.offer_status == 1) {
            if (!offerData.is_offer_task_completed) {
                tv_offer_timer.setVisibility(View.VISIBLE);
                tv_offer_completed.setVisibility(View.GONE);
                tv_action.setVisibility(View.GONE);
                Log.d("tag", "offer wall adaper---offer end time---" + offerData.offer_end_time);
                // offer_end_time must be a plain integer string; Long.parseLong throws
                // NumberFormatException for null or non-numeric text.
                long timer = Long.parseLong(offerData.offer_end_time);
                tv_offer_timer.setEndTime(timer);
                Log.d("tag", "timer data" + tv_offer_timer.getText().toString());
            } else if (offerData.is_offer_task_completed) {
                tv_offer_timer.setVisibility(View.GONE);
                tv_offer_completed.setVisibility(View.VISIBLE);
                tv_action.setVisibility(View.GONE);
            }
        } else if (offerData.offer_status == 2) {

        }
        // Runs after the status branches for every status: a timer text equal to "00:00:00"
        // switches to the completed button and hides both others, overriding the choice above.
        if (tv_offer_timer.getText().equals("00:00:00")) {
            tv_offer_timer.setVisibility(View.GONE);
            tv_offer_completed.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.GONE);
        }
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens the package in the store through Utills; no claim is sent from
                // this button.
                Utills.moreAppsPlayStore(getActivity(), offerData.offer_package_name);
            }
        });
        tv_offer_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the package is installed only decides the flag sent with the claim. Both
                // branches need a connection and otherwise just show a toast.
                if (Utills.isPackageExisted(getActivity(), offerData.offer_package_name)) {

                    Log.d("tag", "offer details package exitsted---" + offerData.offer_package_name);

                    if (Utills.isInternetAvailable(getActivity())) {
                        getRequestClaimOfferWallData(true);  // true for offer installed
                    } else {
                        Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("tag", "offer details package not exitsted---" + offerData.offer_package_name);
                    if (Utills.isInternetAvailable(getActivity())) {
                        getRequestClaimOfferWallData(false);     // false for offer not installed
                    } else {
                        Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        tv_claim_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Sends the claim for this offer. The progress dialog opened here is hidden in every branch of
     * both callbacks that reach an attached fragment.
     */
    public void getRequestClaimOfferWallData(boolean is_installed_check) {
        Log.d("tag", "offerwall details---");
        Utills.showProgressDialog(getActivity());

        // Each claim builds a client carrying the stored token and identifies the offer by
        // offerData._id plus the installed flag.
        ApiInterface apiInterface = ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);
        Call<ReqClaimOfferWallDataBeen> offerWallCall = apiInterface.getReqClaimOfferWallData(offerData._id, is_installed_check);

        offerWallCall.enqueue(new Callback<ReqClaimOfferWallDataBeen>() {
            @Override
            public void onResponse(Call<ReqClaimOfferWallDataBeen> call, Response<ReqClaimOfferWallDataBeen> response) {
                // The callback can arrive after the fragment has detached. Without an activity,
                // the casts and dialogs below would fail, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                reqClaimOfferWallDataBeen = response.body();
                // an error response such as 401 comes without a body
                Log.d("tag", "details response status--->" + (reqClaimOfferWallDataBeen != null ? reqClaimOfferWallDataBeen.status : null));
                // 401 is checked before the body, so an expired session logs the user out instead
                // of showing an error.
                if (response.code() == 401) {
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                } else if (reqClaimOfferWallDataBeen == null) {
                    // Any other bodyless response goes to this callback's own onFailure with an
                    // HttpException built from the response, so one error path handles it.
                    onFailure(call, new HttpException(response));
                } else {
                    if (reqClaimOfferWallDataBeen.status) {
                        Utills.hideProgressDialog();
                        // The stored points are replaced by the server total and then read back as
                        // a string for MainActivity's header counter. The congratulation dialog
                        // shows the offer's own offer_points instead.
                        myPreference.setUserPoints(reqClaimOfferWallDataBeen.data.points);

                        String points = myPreference.getUserPoints();
                        ((MainActivity) getActivity()).congratulationDialog(offerData.offer_name, String.valueOf(offerData.offer_points));
                        ((MainActivity) getActivity()).tvPoint.setText(points);
                        ((BaseContainerFragment) getParentFragment()).popFragment();


                    } else {
                        // A refused claim shows the server message, pops this screen, and puts a
                        // new OfferWallFragment in its place.
                        Utills.hideProgressDialog();
                        Utills.showAlertDialog(getActivity(), "Failed", reqClaimOfferWallDataBeen.message, "ok", "");
                        Fragment fragment = new OfferWallFragment();
                        ((BaseContainerFragment) getParentFragment()).popFragment();
                        ((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReqClaimOfferWallDataBeen> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Reached by network errors and by bodyless responses. For a bodyless response the
                // field was just set to null, so the alert message is empty.
                Utills.hideProgressDialog();
                Log.d("tag", "fail offerwall---" + t);
                Utills.showAlertDialog(getActivity(), "Something wrong", reqClaimOfferWallDataBeen != null ? reqClaimOfferWallDataBeen.message : "", "ok", "");
                Fragment fragment = new OfferWallFragment();
                ((BaseContainerFragment) getParentFragment()).popFragment();
                ((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before navigating, so each time it is set causes one swap rather
        // than one on every resume.
        if (myPreference.getIsOfferWallResume()) {
            myPreference.setIsOfferWallResume(false);
            Fragment fragment = new OfferWallFragment();
            ((BaseContainerFragment) getParentFragment()).popFragment();
            ((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the same title that onCreateView sets, when this fragment is destroyed.
        getActivity().setTitle("Offer Wall");
    }

}
