/*
 * Base of the app's activities: a subclass sets the three this-fields in its onCreate, and
 * showToast needs thisContext set before it is called. setInformationToSystem keeps string
 * settings in the app-private preferences file named after the package.
 */
package com.quavefen.time2sync;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected Activity thisActivity;
    protected Context thisContext;
    protected View thisView;

    public void showToast(String message) {
        Toast.makeText(thisContext, message, Toast.LENGTH_SHORT).show();
    }

    public void setInformationToSystem(String key, String value) {
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
