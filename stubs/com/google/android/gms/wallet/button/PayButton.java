/* Stand-in for Google Pay. */
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PayButton extends Button {

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is fixed text, where the library's button draws its own branded view.
        setText("Google Pay");
    }
}
