/*
 * Shows, in a single-column RecyclerView, the payment-history entries that a PayoutMainFragment
 * hands in through the constructor, with a placeholder frame when there are none. Nothing is
 * fetched here: onCreateView logs the list as JSON, sets the placeholder by the list size and
 * binds PaymentHistoryDataAdapter with this fragment as its item-click listener.
 */
package tabFragment;

import adapter.PaymentHistoryDataAdapter;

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

import com.ai.dailycash.R;
import com.google.gson.Gson;

import fragment.PayoutMainFragment;

import java.io.File;
import java.util.ArrayList;

import model.PayoutDataBeen;

import utils.MyPreference;

public class TabHistoryFragment extends Fragment implements PaymentHistoryDataAdapter.OnItemClick {
    RecyclerView recyclerView;
    private File[] listFile;
    private File file;
    private ArrayList<String> FilePathStrings;
    private ArrayList<String> FileNameStrings;
    private int counter;
    MyPreference myPreference;
    ArrayList<PayoutDataBeen> param;
    PayoutDataBeen payoutDataBeen;
    RecyclerView card_recycler_category_list;
    private GridLayoutManager lLayout;
    private FrameLayout flNoFounds;
    PayoutMainFragment payoutMainFragment;
    /**
     * Starts as an empty list so that the size check in onCreateView works on an instance made
     * through the no-argument constructor.
     */
    ArrayList<PayoutDataBeen.PaymentHistory> paymentHistoryArrayList = new ArrayList<>();

    /**
     * The framework recreates fragments through this constructor. That leaves the list empty and
     * the parent null.
     */
    public TabHistoryFragment(){}

    @SuppressLint("ValidFragment")
    public TabHistoryFragment(PayoutMainFragment payoutMainFragment,
                              ArrayList<PayoutDataBeen.PaymentHistory> paymentHistoryArrayList) {
        this.payoutMainFragment = payoutMainFragment;
        // Keeps the caller's list itself rather than a copy, and the adapter later receives the
        // same object. A null argument here would make the size() call in onCreateView throw.
        this.paymentHistoryArrayList = paymentHistoryArrayList;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_history, container, false);
        myPreference = new MyPreference(getActivity());
        card_recycler_category_list = rootView.findViewById(R.id.card_recycler_category_list);
        flNoFounds = rootView.findViewById(R.id.flNoFoundsImage);
        // A span count of 1 lays the grid out as one column, so each history entry takes a full
        // row.
        lLayout = new GridLayoutManager(getActivity(), 1);
        Log.d("tag","response tab payout list--->"+new Gson().toJson(paymentHistoryArrayList));
        // Only the placeholder's visibility depends on the list; the adapter is attached whether
        // the list is empty or not.
        if (paymentHistoryArrayList.size()>0){
            flNoFounds.setVisibility(View.GONE);
        }else {
            flNoFounds.setVisibility(View.VISIBLE);
        }
        // Passing this fragment as the listener routes item clicks to onListClick.
        PaymentHistoryDataAdapter lDataAdapter = new PaymentHistoryDataAdapter(getActivity(),TabHistoryFragment.this,paymentHistoryArrayList);
        card_recycler_category_list.setAdapter(lDataAdapter);
        card_recycler_category_list.setLayoutManager(lLayout);

        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void initViews() {

    }

    @Override
    public void onListClick(int position) {

    }
}
