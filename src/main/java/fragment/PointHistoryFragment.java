/*
 * Shows the user's point history as a one-column list fetched with the stored token. onCreateView
 * binds the views, attaches the layout manager and starts getPointsHistoryData when a connection
 * is reported. The callback ends the session on a 401, shows the error panel on failure or a
 * refused status, or installs an adapter and shows the empty-state panel if the history has no
 * entries. The adapter reports item clicks to this fragment, which does nothing with them.
 */
package fragment;

import adapter.PointHistoryDataAdapter;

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
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import model.GetPointsHistoryDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import utils.MyPreference;
import utils.Utills;

public class PointHistoryFragment extends Fragment implements PointHistoryDataAdapter.OnItemClick{

    RecyclerView card_recycler_category_list;
    MyPreference myPreference;
    GetPointsHistoryDataBeen getPointsHistoryDataBeen;
    private GridLayoutManager lLayout;
    View rootView;
    RelativeLayout rel_main,rel_error;
    private FrameLayout flNoFounds;

    public PointHistoryFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_point_history, container, false);

        getActivity().setTitle("Point History");

        flNoFounds = rootView.findViewById(R.id.flNoFounds);
        card_recycler_category_list =rootView.findViewById(R.id.card_recycler_category_list);
        rel_main =rootView.findViewById(R.id.rel_main);
        rel_error =rootView.findViewById(R.id.rel_error);
        lLayout = new GridLayoutManager(getActivity(), 1);
        myPreference = new MyPreference(getActivity());

        // The request starts before setLayoutManager below, but Retrofit delivers callbacks later
        // on the main thread, so the layout manager is attached before any adapter is set.
        if(Utills.isInternetAvailable(getActivity())){getPointsHistoryData();}
        else {
            Toast.makeText(getActivity(),"No Internet Available",Toast.LENGTH_SHORT).show();
        }
        card_recycler_category_list.setLayoutManager(lLayout);

        return  rootView;

    }
    public void getPointsHistoryData(){
        Utills.showProgressDialog(getActivity());

        // The client is built with the current token on every call.
        ApiInterface apiService = ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);

        Call<GetPointsHistoryDataBeen> call =apiService.getPointsHistoryData();
        call.enqueue(new Callback<GetPointsHistoryDataBeen>() {
            @Override
            public void onResponse(Call<GetPointsHistoryDataBeen> call, Response<GetPointsHistoryDataBeen> response) {
                // Responses arriving after the fragment detached are dropped, since getActivity()
                // is null then.
                if (getActivity() == null) {
                    return;
                }
                // Retrofit gives a null body for non-2xx responses, which the branches below
                // check.
                getPointsHistoryDataBeen=response.body();
                Gson gson = new Gson();
                String json = gson.toJson(getPointsHistoryDataBeen);
                Log.d("tag", "response--->" + json);
                // 401 is tested before the null body, since a 401 also has no body; it ends the
                // session through the activity.
                if(response.code()==401) {
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();

                } else if (getPointsHistoryDataBeen == null) {
                    // A missing body is routed to onFailure, which shows the error panel.
                    onFailure(call, new HttpException(response));
                } else {
                    if (getPointsHistoryDataBeen.status.equals(true)) {
                        // data must be non-null; with 0 entries the empty panel shows while an
                        // empty adapter is still set.
                        if (getPointsHistoryDataBeen.data.size()>0)
                        {
                            flNoFounds.setVisibility(View.GONE);
                        }
                        else {
                            flNoFounds.setVisibility(View.VISIBLE);
                        }
                        // The adapter receives the application context from FacebookSdk rather
                        // than the activity.
                        PointHistoryDataAdapter pointHistoryDataAdapter = new PointHistoryDataAdapter(FacebookSdk.getApplicationContext(), PointHistoryFragment.this, getPointsHistoryDataBeen);
                        card_recycler_category_list.setAdapter(pointHistoryDataAdapter);

                        Utills.hideProgressDialog();

                    } else {
                        onDestroy();
                        Utills.hideProgressDialog();
                        // A refused status shows no message, only the error panel in place of the
                        // main one.
                        rel_error.setVisibility(View.VISIBLE);
                        rel_main.setVisibility(View.GONE);
                    }
                }

            }
            @Override
            public void onFailure(Call<GetPointsHistoryDataBeen> call, Throwable t) {
                Log.d("tag","fail---"+t);
                // Failures hide the dialog and swap in the error panel without a toast.
                Utills.hideProgressDialog();

                rel_error.setVisibility(View.VISIBLE);
                rel_main.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void onListClick(int pos) {

    }
    /**
     * Puts the activity title back to the app name, undoing "Point History".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setTitle(getString(R.string.app_name));
    }
}
