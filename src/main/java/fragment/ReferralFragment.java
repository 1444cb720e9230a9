/*
 * Lets the user enter a referral code once and claim the referral reward. onCreateView shows the
 * reward from preferences, wires the apply button and picks the entry or used panel from a stored
 * flag. The button checks for input and a connection before calling getUseReferralData. A
 * successful response stores the new points, updates the activity's point label, shows a
 * congratulation dialog and sets the flag, so later visits open on the used panel.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;
import com.google.gson.Gson;

import model.UseReferralDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import utils.MyPreference;
import utils.Utills;

public class ReferralFragment extends Fragment {

    EditText edt_referral_code;
    Button btn_apply_refferal;
    MyPreference myPreference;
    UseReferralDataBeen useReferralDataBeen;

    RelativeLayout rel_main,rel_main_used;
    TextView tv_Refferal_earn_points;
    public ReferralFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_referral, container, false);

        getActivity().setTitle("Referral Reward");

        btn_apply_refferal=   v.findViewById(R.id.btn_apply_refferal);
        rel_main=v.findViewById(R.id.rel_main);
        rel_main_used=v.findViewById(R.id.rel_main_used);
        edt_referral_code=v.findViewById(R.id.edt_referral_code);
        tv_Refferal_earn_points=v.findViewById(R.id.tv_Refferal_earn_points);

        myPreference=new MyPreference(getActivity());


        // The reward figure comes from preferences; a stored 50 shows as "+ 50 points".
        tv_Refferal_earn_points.setText("+ "+myPreference.getUserReferralPoints()+" points");
        btn_apply_refferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty field is rejected; a code of spaces, such as " ", passes and is
                // sent.
                if(edt_referral_code.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Please Enter Your Referral Code",Toast.LENGTH_SHORT).show();
                }
                else if(Utills.isInternetAvailable(getActivity())){
                    getUseReferralData(edt_referral_code.getText().toString());
                }
                else {
                    Toast.makeText(getActivity(),"No Internet Available",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The flag is set to true only after a successful claim below, so a failed or refused
        // claim keeps the entry panel.
        if(myPreference.getIsReferralUse()){
            Log.d("Tag", "true");
            rel_main.setVisibility(View.GONE);
            rel_main_used.setVisibility(View.VISIBLE);
        }
        else {
            rel_main.setVisibility(View.VISIBLE);
            rel_main_used.setVisibility(View.GONE);
            Log.d("Tag", "false");

        }
        return  v;

    }

    public void getUseReferralData(String referral_code) {
        Utills.showProgressDialog(getActivity());

        // The client is built with the current token on every call.
        ApiInterface apiService =ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class);

        Call<UseReferralDataBeen> call =apiService.getUseReferralData(referral_code);
        call.enqueue(new Callback<UseReferralDataBeen>() {
            @Override
            public void onResponse(Call<UseReferralDataBeen> call, Response<UseReferralDataBeen> response) {
                // Responses arriving after the fragment detached are dropped, since getActivity()
                // is null then.
                if (getActivity() == null) {
                    return;
                }
                useReferralDataBeen=response.body();
                Gson gson = new Gson();
                String json = gson.toJson(useReferralDataBeen);
                Log.d("tag", "response--->" + json);


                // 401 is tested before the null body, since a 401 also has no body; it ends the
                // session through the activity.
                if(response.code()==401) {
                    Utills.hideProgressDialog();
                    ((MainActivity) getActivity()).logoutData();
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();

                } else if (useReferralDataBeen == null) {
                    // A missing body is routed to onFailure, which shows the connection toast.
                    onFailure(call, new HttpException(response));
                } else {
                    if (useReferralDataBeen.status.equals(true)){
                        Log.d("tag","status---"+useReferralDataBeen.status);

                        // The server's point total is stored and then read back, so the activity's
                        // label shows the stored value.
                        myPreference.setUserPoints(useReferralDataBeen.data.points);

                        String point=myPreference.getUserPoints();

                        ((MainActivity) getActivity()).tvPoint.setText(point);

                        Utills.hideProgressDialog();

                        ((MainActivity)getActivity()).congratulationDialog(useReferralDataBeen.message,String.valueOf(myPreference.getUserReferralPoints()));

                        rel_main.setVisibility(View.GONE);
                        rel_main_used.setVisibility(View.VISIBLE);
                        // The flag is saved after the panel swap, so returning to this screen
                        // opens on the used panel.
                        myPreference.setIsReferralUse(true);

                    } else {

                        Log.d("tag","status---"+useReferralDataBeen.status);

                        // A refused code shows the server message; the entry panel stays so
                        // another code can be tried.
                        Toast.makeText(getActivity(), useReferralDataBeen.message, Toast.LENGTH_SHORT).show();
                        Utills.hideProgressDialog();


                    }
                }

            }

            @Override
            public void onFailure(Call<UseReferralDataBeen> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("tag","fail---"+t);
                Utills.hideProgressDialog();
                // Failures only toast; the entered code is kept for a retry.
                Toast.makeText(getActivity(),"Server Connection Error",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Puts the activity title back to the app name, undoing "Referral Reward".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setTitle(getString(R.string.app_name));
    }

}
