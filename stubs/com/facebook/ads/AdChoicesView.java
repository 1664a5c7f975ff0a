package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Audience Network SDK's AdChoicesView (not served): a small "AdChoices" mark. */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // Ignores nativeAd and expandable, unlike the SDK.
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
