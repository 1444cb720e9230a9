/*
 * Lists the payout options that a PayoutMainFragment passes in, and sends payout requests to the
 * server. onCreateView binds the list to PayoutDataAdapter in one column, shows a placeholder
 * frame when the list is empty, and creates the MyPreference that getRequestPaymentData reads the
 * token from, so that method must only run after the view exists. A request posts to
 * api/request_payment. On 401 the callback logs the user out. Otherwise it shows the server's
 * message, and on success it refreshes the parent's payout data and the points shown by
 * MainActivity.
 */
package tabFragment;

import adapter.PayoutDataAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;
import com.google.gson.Gson;

import fragment.PayoutMainFragment;

import java.util.ArrayList;

import model.PayoutDataBeen;
import model.RequestPaymentDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import utils.MyPreference;
import utils.Utills;

public class TabPayoutFragment extends Fragment {

    RecyclerView card_recycler_category_list;
    private GridLayoutManager lLayout;
    private FrameLayout flNoFounds;
    MyPreference myPreference;
    PayoutMainFragment payoutMainFragment;
    ArrayList<PayoutDataBeen.PayoutList> payoutListArrayList = new ArrayList<>();
    RequestPaymentDataBeen requestPaymentDataBeen;

    public TabPayoutFragment() {
    }

    /**
     * The data comes through the constructor, not an arguments Bundle. After the framework
     * recreates this fragment through the empty constructor, the list is empty and the parent null.
     */
    @SuppressLint("ValidFragment")
    public TabPayoutFragment(PayoutMainFragment payoutMainFragment,
                             ArrayList<PayoutDataBeen.PayoutList> payoutListArrayList) {
        this.payoutMainFragment = payoutMainFragment;
        // Stores the caller's list by reference, and onCreateView hands that same object to the
        // adapter.
        this.payoutListArrayList = payoutListArrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_payout, container, false);
        // Created here rather than in onCreate, so getRequestPaymentData would meet a null
        // preference if called before onCreateView.
        myPreference = new MyPreference(getActivity());
        card_recycler_category_list = rootView.findViewById(R.id.card_recycler_category_list);
        flNoFounds = rootView.findViewById(R.id.flNoFoundsImage);
        lLayout = new GridLayoutManager(getActivity(), 1);
        Log.d("tag","response tab payout list--->"+new Gson().toJson(payoutListArrayList));
        if (payoutListArrayList.size()>0){
            flNoFounds.setVisibility(View.GONE);
        }else {
            flNoFounds.setVisibility(View.VISIBLE);
        }
        // The adapter receives this fragment itself, which gives it a way to reach the public
        // getRequestPaymentData.
        PayoutDataAdapter lDataAdapter = new PayoutDataAdapter(getActivity(), TabPayoutFragment.this,payoutListArrayList);
        card_recycler_category_list.setAdapter(lDataAdapter);
        card_recycler_category_list.setLayoutManager(lLayout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the payout request asynchronously. The progress dialog opened here is hidden on each
     * branch of the callback that reaches an attached fragment. All values go out as form fields,
     * and nulls are dropped.
     */
    public void getRequestPaymentData(String points, final String mobileNo,
                                      String payoutId, String money, String emailId, String paymentBy){
        Utills.showProgressDialog(getActivity());
        Log.d("tag","Request payment---");
        Log.d("tag","Request payment point---");
        Log.d("tag","Request payment mobile---");
        Log.d("tag","Request payment pay id---");
        Log.d("tag","Request payment money---");
        Log.d("tag","Request payment email---");
        Log.d("tag","Request payment payment---");
        // A new Retrofit client is built for each request with the token stored in preferences, so
        // a token saved since the last request is the one used.
        ApiInterface apiService =
                ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);
        Call<RequestPaymentDataBeen> call = apiService.getRequestPaymentData(points, mobileNo, payoutId, money, emailId, paymentBy);
        // enqueue returns at once. On Android, Retrofit delivers onResponse or onFailure on the
        // main thread, which is why both callbacks can touch views and dialogs directly.
        call.enqueue(new Callback<RequestPaymentDataBeen>() {
            @Override
            public void onResponse(Call<RequestPaymentDataBeen> call, Response<RequestPaymentDataBeen> response) {
                // The answer can arrive after the fragment has been detached, when getActivity
                // returns null. Leaving early keeps the MainActivity casts and the dialogs below
                // from working with a null context.
                if (getActivity() == null) {
                    return;
                }
                // body() is null for any non-2xx status, so for a 401 this is null and the status
                // log prints null.
                requestPaymentDataBeen = response.body();
                Log.d("tag","response status--->"+(requestPaymentDataBeen != null ? requestPaymentDataBeen.status : null));
                Log.d("tag","response Request payment--->"+new Gson().toJson(requestPaymentDataBeen));
                // The 401 test must come before the null-body test. A 401 has no body, so in the
                // reverse order it would show as a connection error instead of logging the user
                // out.
                if(response.code() == 401){
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }else if (requestPaymentDataBeen == null) {
                    // Calls this callback's own onFailure with an HttpException wrapping the
                    // response, so any error status other than 401 ends in the same dialog as a
                    // network failure.
                    onFailure(call, new HttpException(response));
                }else if (requestPaymentDataBeen.status) {
                    Utills.hideProgressDialog();
                    Log.d("tag","Request payment---"+requestPaymentDataBeen.status);
                    Utills.showAlertDialog(getActivity(),"Request Success",requestPaymentDataBeen.message,"ok","");
                    payoutMainFragment.getPayoutData();
                    // The new balance from the response is saved first and then read back through
                    // getUserPoints, so MainActivity's tvPoint and the stored value show the same
                    // number.
                    myPreference.setUserPoints(requestPaymentDataBeen.data.points);
                    ((MainActivity) getActivity()).tvPoint.setText(myPreference.getUserPoints());

                }else{
                    Utills.hideProgressDialog();
                    // When status is false the server's message is shown as it comes, and neither
                    // the stored balance nor the parent's data is touched.
                    Utills.showAlertDialog(getActivity(),"Request Faild",requestPaymentDataBeen.message,"ok","");
                    Log.d("tag","Request payment---"+requestPaymentDataBeen.status);
                }
            }

            // Reached when no HTTP response arrived at all, for example on a network or conversion
            // error, or when an error answer has no body. The user only sees a generic message.
            @Override
            public void onFailure(Call<RequestPaymentDataBeen> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("tag","fail Request payment---"+t);
                Utills.hideProgressDialog();
                Utills.showAlertDialog(getActivity(),"Connection Error","","ok","");
                onDestroy();
            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setTitle("Daily Cash");
    }


}
