// Stand-in for the daimajia image slider's TextSliderView: a slide shown with its description.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }
}
