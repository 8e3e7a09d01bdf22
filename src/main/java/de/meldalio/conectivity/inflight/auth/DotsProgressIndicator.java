/*
 * Draws a row of six equally weighted dot images that show entry progress as a fraction from 0 to
 * 1. setProgress redraws only the dots whose state changes, and filledCount remembers how many are
 * lit. showError tints and fills every dot and starts a shake animation; when it ends,
 * onAnimationEnd clears the tint and empties the row if it is full.
 */
package de.meldalio.conectivity.inflight.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;

public class DotsProgressIndicator extends LinearLayout {

    /**
     * Six dots, one per digit of the six-digit PIN the fragment accepts.
     */
    private ImageView[] dots = new ImageView[6];
    private int filledCount;
    @ColorRes
    private int errorColor;

    public DotsProgressIndicator(Context context) {
        this(context, null);
    }

    public DotsProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorError, typedValue, true);
        // Resolves the theme's colorError attribute, following references, and keeps the resolved
        // value for the error tint.
        errorColor = typedValue.data;

        for (int i = 0; i < dots.length; i++) {
            ImageView dot = new ImageView(getContext());
            // Each dot has weight 1, so the six dots share the row evenly.
            dot.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.f));

            dot.setImageResource(R.drawable.ic_progress_inactive);
            dot.setVisibility(VISIBLE);

            dots[i] = dot;
            addView(dot);
        }
    }


    public void setProgress(float percent) {
        if (percent < 0 || percent > 1) {
            throw new IllegalArgumentException("Illegal percent " + percent);
        }

        // Example: 0.5 × 6 = 3 lit dots; coming from 5, only indices 3 and 4 switch to inactive.
        // Values outside 0–1 throw above.
        int newFilledDots = Math.round(percent * dots.length);
        int firstIndexToUpdate = Math.min(newFilledDots, filledCount);
        int lastIndexToUpdate = Math.max(newFilledDots, filledCount);
        int drawableId = newFilledDots > filledCount ? R.drawable.ic_progress_active : R.drawable.ic_progress_inactive;

        for (int i = firstIndexToUpdate; i < lastIndexToUpdate; i++) {
            dots[i].setImageResource(drawableId);
        }

        filledCount = newFilledDots;
    }

    public void showError() {
        for (ImageView dot : dots) {
            dot.setColorFilter(errorColor);
        }
        // Fills every dot so that onAnimationEnd sees a full row and empties it after the shake.
        setProgress(1.f);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        for (ImageView dot : dots) {
            dot.clearColorFilter();
        }

        // Resets only a full row, so an error always ends empty while partial progress is kept.
        if (filledCount == dots.length) {
            setProgress(0);
        }
    }
}
