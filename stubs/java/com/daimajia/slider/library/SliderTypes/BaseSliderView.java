// Stand-in for the daimajia image slider's BaseSliderView: one slide (image URL, description,
// scale type, click listener and a bundle of extras). The image is not fetched.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseSliderView {

    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private String url;
    private String description;
    private OnSliderClickListener onSliderClickListener;
    private Bundle bundle;

    protected BaseSliderView(Context context) {
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    /** Images are not drawn, so the scale type changes nothing. */
    public BaseSliderView setScaleType(ScaleType type) {
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public OnSliderClickListener getOnSliderClickListener() {
        return onSliderClickListener;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
