package retrofit;

public class WebAPI {

    /**
     * Set to 1 to open the payout screen on its History tab; PayoutMainFragment clears it.
     */
    public static int HistoryTabFlag = 0;
}
