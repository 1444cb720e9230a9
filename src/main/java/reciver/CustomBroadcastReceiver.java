/*
 * Reacts to package-install broadcasts by matching the new package against the offer list cached
 * as JSON in preferences, then sending a request for each matching offer. onReceive clears the
 * offer-wall resume flag, parses the cached list, and for each match enqueues a token-carrying
 * request with the offer's _id. The asynchronous callback sets the resume flag true only when the
 * server answers with status true. For unmatched installs, failed calls and other broadcasts the
 * flag therefore ends false.
 */
package reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import model.OfferWallDataBeen;
import model.RequestOfferWallDataBeen;

import retrofit.ApiClient;
import retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import utils.MyPreference;

public class CustomBroadcastReceiver extends BroadcastReceiver {

    /**
     * All four fields are reassigned on every onReceive. requestOfferWallDataBeen is also
     * overwritten by each callback, so with several matches it holds whichever answer came last.
     */
    MyPreference myPreference;
    OfferWallDataBeen offerWallDataBeen;
    RequestOfferWallDataBeen requestOfferWallDataBeen;
    Gson gson;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("tag","receiver---");
        myPreference = new MyPreference(context);
        // Cleared for every broadcast, whatever its action, before any check, so the flag becomes
        // true only through a later successful callback.
        myPreference.setIsOfferWallResume(false);
         if(intent != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.d("tag","receiver---app-added---"+intent.getData().toString());

            gson = new Gson();

            // Parses the last offer-wall reply saved in preferences; Gson returns null for null
            // input, which the guard below catches.
            offerWallDataBeen = gson.fromJson(myPreference.getOfferWallDataResponse(),OfferWallDataBeen.class);

            gson = new Gson();
            Log.d("tag","Reciver offerwall response from preferance--->"+gson.toJson(offerWallDataBeen));

            // With no offer list stored yet, there is nothing to match.
            if (offerWallDataBeen == null) {
                return;
            }
            if (offerWallDataBeen.status.equals(true)) {

                // Each offer is tested and every match starts its own request, so one install can
                // trigger several calls. The test is offer_package_name.contains(installed name).
                // For data "package:com.x.y" the name is "com.x.y", which matches an offer named
                // "com.x.y" and also one named "com.x.y.z".
                for (int i=0; i < offerWallDataBeen.data.size(); i++){

                    // the data string is "package:<name>", so skip the 8-character scheme prefix
                    if(offerWallDataBeen.data.get(i).offer_package_name.contains(intent.getData().toString().substring(8))){

                        Log.d("tag",offerWallDataBeen.data.get(i).offer_package_name+"--sucess");

                        Log.d("tag","reciver request offerwall ---");

                        // Builds a client carrying the stored token and requests the offer by its
                        // _id. enqueue returns at once, so onReceive finishes before any answer
                        // arrives.
                        Call<RequestOfferWallDataBeen> requestOfferWallDataBeenCall = ApiClient.getClientWithToken(myPreference.getAIToken()).create(ApiInterface.class).getRequestOfferWallData(offerWallDataBeen.data.get(i)._id);
                        requestOfferWallDataBeenCall.enqueue(new Callback<RequestOfferWallDataBeen>() {
                            @Override
                            public void onResponse(Call<RequestOfferWallDataBeen> call, Response<RequestOfferWallDataBeen> response) {

                                requestOfferWallDataBeen = response.body();
                                // An error answer has no body: it is a failed call.
                                if (requestOfferWallDataBeen == null) {
                                    // Hands the error answer to onFailure below, which only logs
                                    // it, so the resume flag stays false.
                                    onFailure(call, new HttpException(response));
                                    return;
                                }

                                Log.d("tag","reciver response--->"+requestOfferWallDataBeen.status);

                                gson = new Gson();
                                Log.d("tag","reciver response--->"+gson.toJson(requestOfferWallDataBeen));
                                // Only a true status sets the resume flag; a false status is just
                                // logged and leaves it false.
                                if (requestOfferWallDataBeen.status) {

                                    Log.d("tag","reciver message---"+requestOfferWallDataBeen.message);

                                    myPreference.setIsOfferWallResume(true);

                                }
                            }

                            @Override
                            public void onFailure(Call<RequestOfferWallDataBeen> call, Throwable t) {
                                Log.d("tag","reciver fail---"+t);
                            }
                        });

                    }
                }
            }
            else{
                // Reached when the cached reply itself had a false status: its message is shown as
                // a toast and no request is made.
                Toast.makeText(context,offerWallDataBeen.message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
