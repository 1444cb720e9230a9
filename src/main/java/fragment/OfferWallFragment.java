/*
 * Shows a single-column list of offers fetched from the server with the stored token, and lets the
 * user open an offer's details or claim an offer. onCreateView binds the views and, when a
 * connection is reported, starts getOfferWallData. Its callback ends the session on a 401, shows
 * the error panel on failure or a refused status, or builds an adapter that gets this fragment as
 * its click listener. onListClick pushes a detail fragment onto the parent container.
 * getRequestClaimOfferWallData sends a claim, stores the returned points and reloads the list, so
 * the offers and points match the server.
 */
package fragment;

import adapter.OfferWallDataAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;
import com.google.gson.Gson;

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
import utils.Utills;

public class OfferWallFragment extends Fragment implements OfferWallDataAdapter.OnItemClick{
    /**
     * Last fetched offer response; replaced by each successful getOfferWallData response and
     * handed whole to a new adapter.
     */
    OfferWallDataBeen offerWallDataBeen;
    Gson gson;
    MyPreference myPreference;
    /**
     * One-column grid created in onCreateView but attached to the list only when a successful
     * response arrives.
     */
    private GridLayoutManager lLayout;
    RecyclerView card_recycler_category_list;
    RelativeLayout rel_main,rel_error;
    /**
     * Body of the latest claim response, read by the claim callbacks.
     */
    ReqClaimOfferWallDataBeen reqClaimOfferWallDataBeen;
    /**
     * Empty-state panel, shown when a successful response carries zero offers.
     */
    private FrameLayout flNoFounds;

    public OfferWallFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_offerwall, container, false);

        // Preferences must exist before getOfferWallData runs, because it reads the token from
        // them.
        myPreference=new MyPreference(getActivity());
        card_recycler_category_list=rootView.findViewById(R.id.card_recycler_category_list);
        rel_main=rootView.findViewById(R.id.rel_main);
        rel_error=rootView.findViewById(R.id.rel_error);
        flNoFounds = rootView.findViewById(R.id.flNoFounds);

        getActivity().setTitle("Offer Wall");

        lLayout = new GridLayoutManager(getActivity(), 1);


        // Without a connection no request is made, so the list stays without an adapter and no
        // error panel is shown.
        if(Utills.isInternetAvailable(getActivity())){
            getOfferWallData();
        }
        else {
            Toast.makeText(getActivity(),"No Internet Available",Toast.LENGTH_SHORT).show();
        }

        return  rootView;

    }

    /**
     * Fetches the offer list with the stored token. The progress dialog shown here is hidden again
     * in each callback branch that reaches an attached fragment.
     */
    public void getOfferWallData(){
        Utills.showProgressDialog(getActivity());
        Log.d("tag","offerwall---");
        Log.d("tag","AITOKEN---"+myPreference.getAIToken());

        // The client is built with the current token on every call, so a token changed after login
        // is used.
        ApiInterface apiService =ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);

        Call<OfferWallDataBeen> call =apiService.getOfferWallData();
        call.enqueue(new Callback<OfferWallDataBeen>() {
            @Override
            public void onResponse(Call<OfferWallDataBeen> call, Response<OfferWallDataBeen> response) {
                // The callback can arrive after the fragment has detached; getActivity() is then
                // null and touching the activity or views would fail, so the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Retrofit returns a null body for non-2xx responses, which the branches below
                // rely on.
                offerWallDataBeen=response.body();
                Log.d("tag","response code---"+response.code());
               gson = new Gson();
                String json = gson.toJson(offerWallDataBeen);
                Log.d("tag", "response offerwall--->" +json);
                // 401 is tested before the null body, since a 401 also has no body; it ends the
                // session through the activity instead of showing the error panel.
                if(response.code()==401) {
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();

                } else if (offerWallDataBeen == null) {
                    // A missing body is passed to this callback's own onFailure, wrapped in
                    // HttpException, so other HTTP errors share the connection-error path.
                    onFailure(call, new HttpException(response));
                } else {
                    if (offerWallDataBeen.status.equals(true)) {
                        // The raw JSON of a successful response is cached in preferences before
                        // the list is rebuilt.
                        myPreference.setOfferWallDataResponse(json);
                        // data must be non-null here; with 0 offers the empty panel shows but an
                        // empty adapter is still installed.
                        if (offerWallDataBeen.data.size()>0)
                        {
                            flNoFounds.setVisibility(View.GONE);
                        }
                        else {
                            flNoFounds.setVisibility(View.VISIBLE);
                        }
                        card_recycler_category_list.setLayoutManager(lLayout);
                        // A new adapter is built on every fetch, so a reload after a claim
                        // replaces the whole list.
                        OfferWallDataAdapter offerWallDataAdapter = new OfferWallDataAdapter(getActivity(), OfferWallFragment.this, OfferWallFragment.this, offerWallDataBeen);
                        card_recycler_category_list.setAdapter(offerWallDataAdapter);
                        Utills.hideProgressDialog();

                    } else {
                        Utills.hideProgressDialog();
                        // A refused status shows the server message and swaps the main panel for
                        // the error panel.
                        Utills.showAlertDialog(getActivity(), "Failed", offerWallDataBeen.message, "ok", "");
                        rel_error.setVisibility(View.VISIBLE);
                        rel_main.setVisibility(View.GONE);
                    }
                }

            }
            @Override
            public void onFailure(Call<OfferWallDataBeen> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // The dialog is hidden before the toast and panel swap, so the error panel is not
                // left under a spinner.
                Utills.hideProgressDialog();
                Log.d("tag","fail offerwall---"+t);
                Toast.makeText(getActivity(),"Server Connection Error",Toast.LENGTH_SHORT).show();
                rel_error.setVisibility(View.VISIBLE);
                rel_main.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onListClick(int pos,OfferWallDataBeen.Data data) {
        Log.d("tag","open offer Details");
        Fragment fragment=new OfferDetailFragment(data);
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        ((BaseContainerFragment)getParentFragment()).addFragment(fragment,true);
        ((MainActivity)getActivity()).backFragment();
    }

    /**
     * offerName and offerPoints are used only for the congratulation dialog; offerID and flag go
     * to the server. After a success or a refusal the list reloads, and getOfferWallData shows its
     * own progress dialog.
     */
    public void getRequestClaimOfferWallData(String offerID, boolean flag,final String offerName , final String offerPoints ){
        Utills.showProgressDialog(getActivity());
        Log.d("tag","Request offerwall---");
        ApiInterface apiService =ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);

        Call<ReqClaimOfferWallDataBeen> call =apiService.getReqClaimOfferWallData(offerID,flag);
        // A failure must not show the message of an earlier claim.
        reqClaimOfferWallDataBeen = null;
        call.enqueue(new Callback<ReqClaimOfferWallDataBeen>() {
            @Override
            public void onResponse(Call<ReqClaimOfferWallDataBeen> call, Response<ReqClaimOfferWallDataBeen> response) {
                // Same detached-fragment guard as the offer fetch.
                if (getActivity() == null) {
                    return;
                }
                reqClaimOfferWallDataBeen=response.body();
                Log.d("tag","Request response status--->"+(reqClaimOfferWallDataBeen != null ? reqClaimOfferWallDataBeen.status : null));
                String json = new Gson().toJson(reqClaimOfferWallDataBeen);
                Log.d("tag", "Request response offerwall--->" +json);

                // 401 ends the session before the null-body check, as in getOfferWallData.
                if(response.code()==401) {
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                } else if (reqClaimOfferWallDataBeen == null) {
                    // A missing body goes to onFailure, where the cleared field gives an empty
                    // message.
                    onFailure(call, new HttpException(response));
                } else {
                    if (reqClaimOfferWallDataBeen.status) {
                        // The point total returned by the server is stored before the
                        // congratulation dialog appears.
                        myPreference.setUserPoints(reqClaimOfferWallDataBeen.data.points);
                        Utills.hideProgressDialog();

                        ((MainActivity) getActivity()).congratulationDialog(offerName, offerPoints);
                        getOfferWallData();
                    } else {
                        Utills.hideProgressDialog();
                        Utills.showAlertDialog(getActivity(), "Failed", reqClaimOfferWallDataBeen.message, "ok", "");

                        // The list reloads on a refusal too, so any change the server made is
                        // shown.
                        getOfferWallData();

                    }
                }
            }
            @Override
            public void onFailure(Call<ReqClaimOfferWallDataBeen> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("tag","fail offerwall---"+t);
                Utills.hideProgressDialog();
                // With no body the alert gets an empty message instead of dereferencing null.
                Utills.showAlertDialog(getActivity(), "Failed", reqClaimOfferWallDataBeen != null ? reqClaimOfferWallDataBeen.message : "", "ok", "");
                onDestroy();
            }
        });
    }
    /**
     * Puts the activity title back to the app name, undoing the "Offer Wall" title set in
     * onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setTitle(getString(R.string.app_name));
    }
}
