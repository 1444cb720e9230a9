/*
 * Shows three share buttons and the user's share-point value, and sends an invite text with the
 * user's referral code when a button is tapped. onCreateView inflates the layout, resets the three
 * per-button use flags in MyPreference, styles each button from its flag, and wires each click to
 * an internet check followed by inviteFriends. inviteFriends writes a timestamp on the host
 * MainActivity and opens a share chooser through that activity. The title set in onCreateView
 * stays until onDestroy puts the app name back.
 */
package fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.dailycash.MainActivity;
import com.ai.dailycash.R;
import com.rey.material.widget.Button;

import java.util.Date;

import utils.MyPreference;
import utils.Utills;

public class ShareAndEarnFragment extends Fragment{
    /**
     * All three are assigned in onCreateView and are null until the view has been created.
     */
    public Button btn_wa_share_one,btn_wa_share_two,btn_wa_share_three;
    TextView tv_WASharePoints;
    MyPreference myPreference;
    long previousTime = new Date().getTime();
    long currentTime;
    long differ;

    private static final long FIVE_MINUTES = 5000;
    boolean btn1 = true,btn2 = true,btn3 = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_and_earn, container, false);
        getActivity().setTitle("Share & Earn");
        Toast.makeText(getActivity(), "onCreateView", Toast.LENGTH_SHORT).show();

        tv_WASharePoints = view.findViewById(R.id.tv_WASharePoints);
        btn_wa_share_one = view.findViewById(R.id.btn_wa_share_one);
        btn_wa_share_two = view.findViewById(R.id.btn_wa_share_two);
        btn_wa_share_three = view.findViewById(R.id.btn_wa_share_three);

        // A new preference wrapper is made on each view creation and kept in the field, so the
        // click handlers and inviteFriends can read and write through it later.
        myPreference = new MyPreference(getActivity());
        // All three use flags are cleared before they are read, so on every view creation each
        // check below takes its second branch and leaves the button enabled, clickable and red. A
        // flag set true by a click lasts only until the next onCreateView.
        myPreference.setWhatsAppBtnOneUse(false);
        myPreference.setWhatsAppBtnTwoUse(false);
        myPreference.setWhatsAppBtnThreeUse(false);

        // A true flag would disable the button and switch it to the green-bordered drawable;
        // buttons two and three follow the same pattern with their own flags.
        if (myPreference.getWhatsAppBtnOneUse()){
            btn_wa_share_one.setClickable(false);
            btn_wa_share_one.setEnabled(false);
            btn_wa_share_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rounded_green_border));
        }else{
            btn_wa_share_one.setClickable(true);
            btn_wa_share_one.setEnabled(true);
            btn_wa_share_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
        }

        if (myPreference.getWhatsAppBtnTwoUse()){
            btn_wa_share_two.setClickable(false);
            btn_wa_share_two.setEnabled(false);
            btn_wa_share_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rounded_green_border));
        }else{
            btn_wa_share_two.setClickable(true);
            btn_wa_share_two.setEnabled(true);
            btn_wa_share_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
        }

        if (myPreference.getWhatsAppBtnThreeUse()){
            btn_wa_share_three.setClickable(false);
            btn_wa_share_three.setEnabled(false);
            btn_wa_share_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rounded_green_border));
        }else{
            btn_wa_share_three.setClickable(true);
            btn_wa_share_three.setEnabled(true);
            btn_wa_share_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
        }

        // The three handlers differ only in the flag they set. With a connection, the flag is
        // stored true before inviteFriends runs, so it stays true even if no share app opens.
        // Without one, only a toast is shown and nothing is stored.
        btn_wa_share_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utills.isInternetAvailable(getActivity())) {
                    myPreference.setWhatsAppBtnOneUse(true);
                    inviteFriends();
                    return;
                }
                else {
                    Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_wa_share_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utills.isInternetAvailable(getActivity())) {
                    myPreference.setWhatsAppBtnTwoUse(true);
                    inviteFriends();
                    return;
                }
                else{
                    Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_wa_share_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utills.isInternetAvailable(getActivity())) {
                    myPreference.setWhatsAppBtnThreeUse(true);
                    inviteFriends();
                    return;
                }
                else {
                    Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Prefixes the stored share-point value with a plus sign, so a stored 10 is shown as "+10
        // Points".
        tv_WASharePoints.setText("+"+myPreference.getUserWappSharePoints()+" Points");


        return view;
    }

    /**
     * Builds a plain-text send intent limited to the WhatsApp package and shows it in a chooser.
     * The host activity must be MainActivity, because its tsLong field is written first with the
     * current time in whole seconds: 12345678 ms becomes 12345. If no activity can take the
     * intent, the ActivityNotFoundException is caught and a toast says the app is not installed.
     */
    private void inviteFriends() {
        try {
            ((MainActivity) getActivity()).tsLong = System.currentTimeMillis()/1000;
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.setPackage("com.whatsapp");
            // The text joins the invite string resource, the referral code from preferences, and a
            // store link that ends in this app's own package name.
            String message = getResources().getString(R.string.share_text_invite_friend)+
                    "Enter the code "+ myPreference.getuserReferralCode()+" to get Free Credit. Get it here :- " +
                    "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser is started through the activity, not the fragment, so request code 101
            // arrives in the activity's onActivityResult.
            getActivity().startActivityForResult(Intent.createChooser(i, "Share via"),101);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(),"Whatsapp have not been installed.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Toast.makeText(getActivity(), "Share And Earn Resume", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the "Share & Earn" title set in onCreateView.
        getActivity().setTitle(getString(R.string.app_name));
    }
}
