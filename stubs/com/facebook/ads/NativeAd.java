/*
 * Serves back the texts and icon URL it was built with; registering views only stores them, unlike
 * the real SDK's click handling.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** Stand-in for the Audience Network SDK's NativeAd (not served): an ad made from its own texts. */
public class NativeAd {

    private final String title;
    private final String callToAction;
    private final Image icon;
    private View view;
    private List<View> clickableViews;

    public NativeAd(String title, String callToAction, String iconUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        this.view = view;
        this.clickableViews = clickableViews;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
