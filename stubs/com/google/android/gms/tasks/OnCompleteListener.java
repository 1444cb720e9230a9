/*
 * Stand-in for the Google Play services Task types that Firebase hands back: only the members the
 * app calls. See README.md.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
