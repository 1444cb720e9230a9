/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method maps one relative
 * path to a GET or a form-encoded POST and returns an unexecuted Call whose body is converted into
 * the named model type. Callers get an implementation from ApiClient, as TabPayoutFragment does
 * with getClientWithToken(...).create(ApiInterface.class). Nothing goes over the network until the
 * Call is enqueued or executed. The paths have no leading slash, so they resolve against the path
 * of the client's base URL.
 */
package retrofit;

import model.AuthUserDataBeen;
import model.GetPointsHistoryDataBeen;
import model.LoginDataBeen;
import model.OfferWallDataBeen;
import model.PayoutDataBeen;
import model.ReqClaimOfferWallDataBeen;
import model.RequestOfferWallDataBeen;
import model.RequestPaymentDataBeen;
import model.UpdatePointsDataBeen;
import model.UseReferralDataBeen;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("api/authuser")
    public Call<AuthUserDataBeen> getAuthUserData(
            @Field("fcm_token") String fcm_token,
            @Field("app_version") String app_version,
            @Field("app_package") String app_package,
            @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api/login")
    public Call<LoginDataBeen> getLoginData(
            @Field("facebook_id") String facebook_id,
            @Field("name") String name,
            @Field("email") String email,
            @Field("profile_url") String profile_url,
            @Field("fcm_token") String fcm_token,
            @Field("app_version") String app_version,
            @Field("app_package") String app_package,
            @Field("device_id") String device_id);

    /**
     * Takes no arguments, so the request carries nothing beyond what the client itself adds.
     */
    @GET("api/getpointhistory")
    public Call<GetPointsHistoryDataBeen> getPointsHistoryData();

    @GET("api/getpayout")
    public Call<PayoutDataBeen> getPayoutData();

    /**
     * Points and money travel as strings, so the caller does the number formatting and the server
     * receives exactly that text.
     */
    @FormUrlEncoded
    @POST("api/request_payment")
    public Call<RequestPaymentDataBeen> getRequestPaymentData(
            @Field("points") String points,
            @Field("mobile_no") String mobile_no,
            @Field("payout_id") String payout_id,
            @Field("money") String money,
            @Field("email_id") String email_id,
            @Field("payment_by") String payment_by );

    @GET("api/getofferwall")
    public Call<OfferWallDataBeen> getOfferWallData();

    @FormUrlEncoded
    @POST("api/reqstartofferwall")
    public Call<RequestOfferWallDataBeen> getRequestOfferWallData(
            @Field("offer_id") String offer_id);

    /**
     * is_completed is a Boolean, sent as true or false through its string form and dropped when
     * null. The reward_points of getUpdatePoints is a primitive int and so is always sent.
     */
    @FormUrlEncoded
    @POST("api/reqclaimofferwall")
    public Call<ReqClaimOfferWallDataBeen> getReqClaimOfferWallData(
            @Field("offer_id") String offer_id,
            @Field("is_completed") Boolean is_completed);

    @FormUrlEncoded
    @POST("api/usereferral")
    public Call<UseReferralDataBeen> getUseReferralData(
            @Field("referral_code") String code);


    @FormUrlEncoded
    @POST("api/updatepoints")
    public Call<UpdatePointsDataBeen> getUpdatePoints(
            @Field("reward_type") String rewardtype,
            @Field("reward_points") int rewardpoint);
}
