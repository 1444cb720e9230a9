/*
 * Static helpers used across screens: a connectivity check, one app-wide progress dialog held in a
 * static field, a simple alert, a store link and an installed-package check. showProgressDialog
 * and hideProgressDialog share the progressDialog field, so any caller's hide closes the dialog
 * that any caller showed.
 */
package utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Utills {

    public static final String TAG = "DailyCash";

    /**
     * Holds the dialog made by showProgressDialog. It is set to null by hideProgressDialog.
     */
    private static ProgressDialog progressDialog;

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, where getActiveNetworkInfo gives null,
        // and also while a network is still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows one progress dialog at a time: an earlier one is hidden first.
     */
    public static void showProgressDialog(Context context) {
        // Hiding first keeps an earlier dialog from staying on screen with nothing left that
        // refers to it and could dismiss it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back does not close it; only hideProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later hide does nothing.
        progressDialog = null;
    }

    /**
     * An empty negative text leaves that button out. Either button only closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null);
        // negative must not be null, because isEmpty is called on it.
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, null);
        }
        builder.create().show();
    }

    /**
     * Opens the store page of the given package, on the web if no store app is there.
     */
    public static void moreAppsPlayStore(Context context, String packageName) {
        try {
            // The market scheme is handled by a store app. Without one, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // This second start is outside the try, so a failure here reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the package is found matters.
            // NameNotFoundException turns into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
