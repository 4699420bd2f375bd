/*
 * Base click listener: subclasses put the work in onMultiClick, which may throw JSONException, and
 * onClick logs that exception instead of throwing it.
 */
package com.quavefen.time2sync.util;

import android.util.Log;
import android.view.View;

import org.json.JSONException;

public abstract class OnMultiClickListener implements View.OnClickListener {

    public abstract void onMultiClick(View view) throws JSONException;

    @Override
    public void onClick(View view) {
        try {
            onMultiClick(view);
        } catch (JSONException e) {
            Log.e("OnMultiClickListener", "Error: " + e);
        }
    }
}
