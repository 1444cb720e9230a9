/*
 * Keeps the app's user, reward and offer state in one private SharedPreferences file named
 * "bank_detailes". Each setter opens a new editor, writes a single key and commits it
 * synchronously before returning. Each getter reads that key with a fixed default, so a value that
 * was never written, or was wiped by clearPrefs, comes back as "", 0, false or a method-specific
 * default such as "1", "5", 25 or true. Every instance opens the same named file, so a value
 * written through one instance can be read through another. The static fields are shared constants
 * and one process-wide flag that this class never writes to the file.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyPreference {

	/**
	 * Kept only so the constructor can call getSharedPreferences; no method reads it after that.
	 */
	Context context;
	/**
	 * Replaced with a new editor on every write, so it only ever holds the editor from the latest
	 * setter call; nothing reads it between calls.
	 */
	SharedPreferences.Editor prefEditor;
	SharedPreferences myPrefs;
	/**
	 * Static and never written to the preferences, so one value is shared by all instances and
	 * goes back to true each time the process starts.
	 */
	public static boolean shareAndEarnStatus = true;
	public static String PAYTM = "PAYTM";
	public static String PAYPAL = "PAYPAL";
	public  static String Invite_and_Earn_Points = "Invite & Earn Points";
	public  static String Referral_Points = "Referral Points";
	public  static String Watch_Video_Points = "Watch Video Points";
	public  static String Daily_Claim_Points = "Daily Claim Points";
	public  static String Rate_App_Points = "Rate App Points";
	public  static String Offer_Wall_Points = "Offer Wall Points";
	public  static String Whats_App_Share_Points = "Share App Points";
	public static String REWARD_OFFERWALL = "reward_offer_wall";
	public static String REWARD_DAILY_CLAM = "reward_daily_claim";
	public static String REWARD_RATE_APP = "reward_rate_app";
	public static String REWARD_SHARE_WAPP = "reward_share_wapp";
	public static String REWARD_REFERRAL = "reward_referral";
	public static String REWARD_WATCH_VIDEO = "reward_watch_video";
	/**
	 * Status codes are 0 pending, 1 paid and 2 canceled, so their numeric order does not follow
	 * the order in which a payment moves through these states.
	 */
	public static int paymentStatus_PAID = 1;
	public static int paymentStatus_PENDING = 0;
	public static int paymentStatus_CANCELED = 2;
	
	public MyPreference(Context context) {
		this.context = context;
		// The file name is fixed, so every instance and every caller in the process works on the
		// same key set.
		myPrefs = context.getSharedPreferences("bank_detailes",Context.MODE_PRIVATE);
	}
	
	/**
	 * Removes every key in the file, including login, tokens and points. Afterwards each getter
	 * returns its default, for example getIsLogin false, getISRatedApp true and getInvitePoint 25.
	 */
	public void clearPrefs()
	{
		prefEditor = myPrefs.edit();
		prefEditor.clear();
		// commit writes to storage before it returns and blocks the calling thread while it does;
		// its boolean result is ignored here and in every setter.
		prefEditor.commit();
	}
	
	public void setOfferWallDataResponse(String response)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("moreapps", response);
		prefEditor.commit();
	}
	public String getOfferWallDataResponse()
	{
		// Returns "" when no response has been stored, so callers must treat an empty string as no
		// cached data.
		return myPrefs.getString("moreapps", "");
	}
	/**
	 * Points are stored as a String under "userPoints", a different key from the int
	 * "user_point_balance". Reading either key with the other type's getter would throw
	 * ClassCastException, because SharedPreferences checks the stored type.
	 */
	public void setUserPoints(String points)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userPoints", points);
		prefEditor.commit();
	}
	public String getUserPoints()
	{
		return myPrefs.getString("userPoints", "");
	}
	/**
	 * Like the other per-source point setters below, this stores an int whose getter returns 0
	 * when the key is unset.
	 */
	public void setUserReferralPoints(int point)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("referral_points", point);
		prefEditor.commit();
	}
	public int getUserReferralPoints()
	{
		return myPrefs.getInt("referral_points", 0);
	}
	public void setUserWatchVideoPoints(int point)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("watch_video_points", point);
		prefEditor.commit();
	}
	public int getUserWatchVideoPoints()
	{
		return myPrefs.getInt("watch_video_points", 0);
	}
	
	public void setUserDailyClaimPoints(int point)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("daily_claim_points", point);
		prefEditor.commit();
	}
	public int getUserDailyClaimPoints()
	{
		return myPrefs.getInt("daily_claim_points", 0);
	}
	
	public void setUserRateAppPoints(int point)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("rate_app_points", point);
		prefEditor.commit();
	}
	public int getUserRateAppPoints()
	{
		return myPrefs.getInt("rate_app_points", 0);
	}
	
	public void setUserWappSharePoints(int point)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("wapp_share_points", point);
		prefEditor.commit();
	}
	public int getUserWappSharePoints()
	{
		return myPrefs.getInt("wapp_share_points", 0);
	}
	
	/**
	 * The token is stored as plain text in the private preferences file, under the same rules as
	 * every other string here.
	 */
	public void setAIToken(String token)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userAIToken", token);
		prefEditor.commit();
	}
	public String getAIToken()
	{
		return myPrefs.getString("userAIToken", "");
	}
	public void setUserReferralCode(String referralCode)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("referral_code", referralCode);
		prefEditor.commit();
	}
	public String getuserReferralCode()
	{
		return myPrefs.getString("referral_code", "");
	}
	public void setUserName(String name)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userName", name);
		prefEditor.commit();
	}
	public String getuserName()
	{
		return myPrefs.getString("userName", "");
	}
	
	public void setUserCountry(String country)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userCountry", country);
		prefEditor.commit();
	}
	public String getuserCountry()
	{
		return myPrefs.getString("userCountry", "");
	}
	
	public void setUserFaceBookId(String faceBookId)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userFaceBookId", faceBookId);
		prefEditor.commit();
	}
	public String getuserFaceBookId()
	{
		return myPrefs.getString("userFaceBookId", "");
	}
	
	public void setUserEmail(String email)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userEmail", email);
		prefEditor.commit();
	}
	public String getuserEmail()
	{
		return myPrefs.getString("userEmail", "");
	}
	
	public void setUserProfilUrl(String profileUrl)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userProfilUrl", profileUrl);
		prefEditor.commit();
	}
	public String getuserProfilUrl()
	{
		return myPrefs.getString("userProfilUrl", "");
	}
	
	/**
	 * Stays false until it is set, and goes back to false after clearPrefs.
	 */
	public void setIsLogin(boolean isLogin)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("isLogin", isLogin);
		prefEditor.commit();
	}
	public boolean getIsLogin()
	{
		return myPrefs.getBoolean("isLogin", false);
	}
	public void setISRatedApp(boolean isRatedApp)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("isRatedApp", isRatedApp);
		prefEditor.commit();
	}
	/**
	 * Unlike the other boolean flags, an unset value reads as true, so a fresh install or cleared
	 * file reports the app as already rated.
	 */
	public boolean getISRatedApp()
	{
		return myPrefs.getBoolean("isRatedApp", true);
	}
	
	
	
	
	public void setUserId(String userid)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("userid", userid);
		prefEditor.commit();
	}
	public String getUserId()
	{
		return myPrefs.getString("userid", "");
	}
	/**
	 * Prefixes the caller's key with "key", so setData("abc", "x") is stored under "keyabc". None
	 * of the fixed keys in this class start with "key", so they cannot collide with these entries.
	 * A null key is concatenated as the text "null" and gives "keynull".
	 */
	public void setData(String key, String value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("key"+key, value);
		prefEditor.commit();
	}
	/**
	 * Uses the same "key" prefix as setData, so only values written by setData can be read here;
	 * it returns "" for a missing entry.
	 */
	public String getData(String key)
	{
		return myPrefs.getString("key"+key, "");
	}
	
	public void setUserPointBalance(int balance)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("user_point_balance", balance);
		prefEditor.commit();
	}
	public int getUserPointBalance()
	{
		return myPrefs.getInt("user_point_balance", 0);
	}
	
	
	public void setDeviceToken(String deviceToken)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("deviceToken", deviceToken);
		prefEditor.commit();
	}
	public String getDeviceToken()
	{
		return myPrefs.getString("deviceToken", "");
	}
	
	public void setLastOpenAppPackage(String value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("last_app_pckg", value);
		prefEditor.commit();
	}
	public String getLastOpenAppPackage()
	{
		return myPrefs.getString("last_app_pckg", "");
	}
	public void setLastOpenAppTime(String value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("last_app_time", value);
		prefEditor.commit();
	}
	/**
	 * Defaults to the string "1", not "", so a caller that parses the result gets a number even
	 * before any time has been saved.
	 */
	public String getLastOpenAppTime()
	{
		return myPrefs.getString("last_app_time", "1");
	}
	public void setLastAppPoints(String value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("last_app_points", value);
		prefEditor.commit();
	}
	public String getLastAppPoints()
	{
		return myPrefs.getString("last_app_points", "");
	}
	public void setLastOfferID(String value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("app_offer_id", value);
		prefEditor.commit();
	}
	public String getLastOfferID()
	{
		return myPrefs.getString("app_offer_id", "");
	}
	
	public void setReviewPoint(String value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("user_review_point", value);
		prefEditor.commit();
	}
	/**
	 * Defaults to "5" as a String, while the invite point below defaults to the int 25; each must
	 * be read with its matching type.
	 */
	public String getReviewPoint()
	{
		return myPrefs.getString("user_review_point", "5");
	}
	public void setInvitePoint(int point)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("user_invite_point", point);
		prefEditor.commit();
	}
	public int getInvitePoint()
	{
		return myPrefs.getInt("user_invite_point", 25);
	}
	
	
	public void setAppVesion(int value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("app_version", value);
		prefEditor.commit();
	}
	/**
	 * Both this and the live version default to 0, so before either is set the two values compare
	 * equal.
	 */
	public int getAppVesion()
	{
		return myPrefs.getInt("app_version", 0);
	}
	
	
	public void setLiveAppVesion(int value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putInt("live_app_version", value);
		prefEditor.commit();
	}
	public int getLiveAppVesion()
	{
		return myPrefs.getInt("live_app_version", 0);
	}
	
	
	/**
	 * Free-form string with "" as the default; this class attaches no meaning to any particular
	 * status value.
	 */
	public void setAppUpdateStatus(String status)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("app_update_status", status);
		prefEditor.commit();
	}
	public String getAppUpdateStatus()
	{
		return myPrefs.getString("app_update_status", "");
	}
	
	
	/**
	 * The date is kept as an opaque string, and this class neither parses nor validates it.
	 */
	public void setLastearningDate(String date)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putString("last_earning_date", date);
		prefEditor.commit();
	}
	public String getLastearningDate()
	{
		return myPrefs.getString("last_earning_date", "");
	}
	public void setIsDailyRewardFound(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("isDailyRewardFound", value);
		prefEditor.commit();
	}
	/**
	 * An unset value reads as true, the opposite of most flags here.
	 */
	public boolean getIsDailyRewardFound()
	{
		return myPrefs.getBoolean("isDailyRewardFound", true);
	}
	public void setIsWappshareApp(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("isWappshareApp", value);
		prefEditor.commit();
	}
	public boolean getIsWappshareApp()
	{
		return myPrefs.getBoolean("isWappshareApp", false);
	}
	
	public void setIsReferralUse(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("isReferralUse", value);
		prefEditor.commit();
	}
	/**
	 * Also defaults to true, so a caller sees true until false is explicitly stored.
	 */
	public boolean getIsReferralUse()
	{
		return myPrefs.getBoolean("isReferralUse", true);
	}
	public void setIsOfferWallResume(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("isOfferWallResume", value);
		prefEditor.commit();
	}
	public boolean getIsOfferWallResume()
	{
		return myPrefs.getBoolean("isOfferWallResume", false);
	}
	
	/**
	 * The three button flags that follow use separate keys and are set independently; each one
	 * reads false until it is set.
	 */
	public void setWhatsAppBtnOneUse(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("whatsAppBtnOneUse", value);
		prefEditor.commit();
	}
	public boolean getWhatsAppBtnOneUse()
	{
		return myPrefs.getBoolean("whatsAppBtnOneUse", false);
	}
	
	public void setWhatsAppBtnTwoUse(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("whatsAppBtnTwoUse", value);
		prefEditor.commit();
	}
	public boolean getWhatsAppBtnTwoUse()
	{
		return myPrefs.getBoolean("whatsAppBtnTwoUse", false);
	}
	
	public void setWhatsAppBtnThreeUse(boolean value)
	{
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("whatsAppBtnThreeUse", value);
		prefEditor.commit();
	}
	public boolean getWhatsAppBtnThreeUse()
	{
		return myPrefs.getBoolean("whatsAppBtnThreeUse", false);
	}
}
