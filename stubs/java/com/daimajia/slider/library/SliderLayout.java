// Stand-in for the daimajia image slider's SliderLayout: holds the slides, shows the current one's
// description (its image URL when it has none; images are not fetched) and its position, moves to
// the next slide every duration until stopAutoCycle(), and tells the shown slide's listener of a click.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    /** How one slide gives way to the next; the stand-in changes slides at once. */
    public enum Transformer {
        Accordion
    }

    public enum PresetIndicators {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        private final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final TextView descriptionView;
    private final TextView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private long duration = 4000;
    private boolean cycling = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                show((current + 1) % slides.size());
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        descriptionView = new TextView(context);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        indicatorView = new TextView(context);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                PresetIndicators.Center_Bottom.gravity));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSliderView slide = getCurrentSlider();
                if (slide != null && slide.getOnSliderClickListener() != null) {
                    slide.getOnSliderClickListener().onSliderClick(slide);
                }
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        show(current);
        restartCycle();
    }

    /** The slide shown now, or null before any is added. */
    public BaseSliderView getCurrentSlider() {
        return slides.isEmpty() ? null : slides.get(current);
    }

    /**
     * This stub ignores the transformer; the library uses it to animate the ViewPager between
     * slides.
     */
    public void setPresetTransformer(Transformer transformer) {
    }

    public void setPresetIndicator(PresetIndicators indicator) {
        ((LayoutParams) indicatorView.getLayoutParams()).gravity = indicator.gravity;
        indicatorView.requestLayout();
    }

    /**
     * This stub ignores the animation; the library runs it on the slide's description.
     */
    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    public void setDuration(long duration) {
        this.duration = duration;
        restartCycle();
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    private void restartCycle() {
        handler.removeCallbacks(next);
        if (cycling) {
            handler.postDelayed(next, duration);
        }
    }

    private void show(int position) {
        current = position;
        BaseSliderView slide = slides.get(position);
        // Only text is shown here, while the library loads and displays each slide's image.
        descriptionView.setText(slide.getDescription() != null ? slide.getDescription() : slide.getUrl());
        indicatorView.setText((position + 1) + " / " + slides.size());
    }
}
