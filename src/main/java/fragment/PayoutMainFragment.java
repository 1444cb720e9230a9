/*
 * Fetches payout options and payment history in one request and shows them as two tabs, "Payout"
 * and "History", in a ViewPager. onCreateView binds the pager and tab bar and calls getPayoutData
 * when a connection is reported. Only a successful response builds the pager adapter, links the
 * tabs and labels them, so until then the pager has no pages. A static flag in WebAPI can ask for
 * the History tab to open first, and it is consumed after one use.
 */
package fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import model.PayoutDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;
import retrofit.WebAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import tabFragment.TabHistoryFragment;
import tabFragment.TabPayoutFragment;

import utils.MyPreference;
import utils.Utills;

public class PayoutMainFragment extends Fragment {

    public TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.ic_apps_black_24dp,
            R.drawable.ic_apps_black_24dp
    };
    MyPreference myPreference;

    public PayoutMainFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_recent_status, container, false);
        Log.d("Fragment--","PayoutMainFragment");

        getActivity().setTitle("Payout");

        viewPager= v.findViewById(R.id.pager);

        tabLayout= v.findViewById(R.id.tabLayout);

        // Preferences must be set before getPayoutData, which reads the token from them.
        myPreference=new MyPreference(getActivity());

        // Without a connection no adapter is ever set, so the tabs stay empty until the fragment
        // is recreated.
        if(Utills.isInternetAvailable(getActivity())){
            getPayoutData();
        }
        else {
            Toast.makeText(getActivity(),"No Internet Available",Toast.LENGTH_SHORT).show();
        }



        return v;
    }

    /**
     * Labels the two tabs; it must run after setupWithViewPager has created them, because getTabAt
     * returns null for a missing index and setText would then throw.
     */
    public void setupTabIcons() {
        tabLayout.getTabAt(0).setText("Payout");
        tabLayout.getTabAt(1).setText("History");

    }

    /**
     * Page order fixes the tab index, 0 for payouts and 1 for history, which setupTabIcons and the
     * HistoryTabFlag jump depend on. The child fragment manager is used because the pages are
     * nested inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager, ArrayList<PayoutDataBeen.PayoutList> payOutList,ArrayList<PayoutDataBeen.PaymentHistory> paymentHistories) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new TabPayoutFragment(PayoutMainFragment.this,payOutList));
        adapter.addFrag(new TabHistoryFragment(PayoutMainFragment.this,paymentHistories));

        viewPager.setAdapter(adapter);


    }
    public void getPayoutData(){
        Utills.showProgressDialog(getActivity());

        // The client is built with the current token on every call.
        ApiInterface apiService =ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);

        Call<PayoutDataBeen> call =apiService.getPayoutData();
        call.enqueue(new Callback<PayoutDataBeen>() {
            @Override
            public void onResponse(Call<PayoutDataBeen> call, Response<PayoutDataBeen> response) {
                // Responses arriving after the fragment detached are dropped, since getActivity()
                // is null then.
                if (getActivity() == null) {
                    return;
                }
                PayoutDataBeen payoutDataBeen=response.body();

                // 401 is tested before the null body, since a 401 also has no body; it ends the
                // session through the activity.
                if(response.code()==401) {
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();

                } else if (payoutDataBeen == null) {
                    // A missing body is passed to onFailure wrapped in HttpException, so other
                    // HTTP errors show the connection alert.
                    onFailure(call, new HttpException(response));
                } else {
                    if (payoutDataBeen.status) {
                        ArrayList<PayoutDataBeen.PayoutList> payOutLists = new ArrayList<>();
                        // The response must contain both lists; ArrayList.addAll throws
                        // NullPointerException on a null list.
                        payOutLists.addAll(payoutDataBeen.data.payout_list);

                        Log.d("tag","array list payoutLists---"+payOutLists);

                        Gson gson = new Gson();
                        String json = gson.toJson(payOutLists);
                        Log.d("tag", "response payout list--->" +json);

                        ArrayList<PayoutDataBeen.PaymentHistory> paymentHistories = new ArrayList<>();
                        paymentHistories.addAll(payoutDataBeen.data.payment_history);

                        Log.d("tag","array list paymentHistories---"+paymentHistories);

                        setupViewPager(viewPager, payOutLists,paymentHistories);

                        // Linking must follow setAdapter, because the tabs are created from the
                        // adapter's page count.
                        tabLayout.setupWithViewPager(viewPager);
                        // Indicator height is in pixels, so the bar looks thinner on denser
                        // screens.
                        tabLayout.setSelectedTabIndicatorHeight(10);
                        setupTabIcons();
                        // HistoryTabFlag is a one-shot request to open on the History tab, taken
                        // once the pager has its pages. It is cleared here, so later visits start
                        // on the first tab.
                        if(WebAPI.HistoryTabFlag==1){
                            WebAPI.HistoryTabFlag=0;
                            viewPager.setCurrentItem(1);
                        }
                        Utills.hideProgressDialog();

                    } else {

                        Utills.hideProgressDialog();
                        // A refused status only shows the server message; no pages are created.
                        Utills.showAlertDialog(getActivity(), "Failed", payoutDataBeen.message, "ok", "");
                    }
                }

            }

            @Override
            public void onFailure(Call<PayoutDataBeen> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("tag","fail---"+t);
                Utills.hideProgressDialog();
                // Any failure shows the same alert with an empty message.
                Utills.showAlertDialog(getActivity(), "Connection Error", "", "ok", "");
            }
        });
    }

    /**
     * Keeps the page fragments in a list in the order added; getCount follows the list size, so
     * pages must be added before setAdapter. getItem returns the same instance each time the pager
     * asks again.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }
    /**
     * Puts the activity title back to the app name, undoing "Payout".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setTitle(getString(R.string.app_name));
    }
}
