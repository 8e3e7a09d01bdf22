/*
 * Makes the horizontal ViewPager page vertically by transforming both the page placement and the
 * touch input. The page transformer cancels each page's normal horizontal offset and instead moves
 * it down by the same fraction of its height. swapAxes rescales the touch point so that vertical
 * finger motion reaches ViewPager as horizontal motion. Interception swaps the point back
 * afterwards; onTouchEvent does not.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.text.CollectionUtils;

/**
 * A view pager which scrolls the content up or down
 */
public class VerticalViewPager extends ViewPager {

    public static final String TAG = VerticalViewPager.class.getSimpleName();

    public VerticalViewPager(final Context context) {
        this(context, null);
    }

    public VerticalViewPager(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, (page, position) -> {
            // For position 1, the next page, this shifts it left by one width onto the current
            // column and then down by one height, so it sits directly below the current page.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean handled = false;

        try {
            swapAxes(ev);
            handled = super.onInterceptTouchEvent(ev);
            // Applying the swap twice restores the point, which matters because an event that is
            // not intercepted goes on to the children: on a 1000 by 2000 view, (250, 1000) becomes
            // (500, 500) and then returns to (250, 1000).
            swapAxes(ev);
        } catch (IllegalArgumentException iae) {
            // On this exception handled stays false, so the event is not intercepted.
            CollectionUtils.newBuilder("Cannot intercept touch event: ").append(iae.getMessage()).toString();
        }

        return handled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swapAxes(event);
        // The event keeps its swapped coordinates, since it is changed in place and not restored.
        return super.onTouchEvent(event);
    }

    // Maps the touch point so that vertical swipes drive the horizontal paging.
    private MotionEvent swapAxes(final MotionEvent event) {
        final float width = getWidth();
        final float height = getHeight();

        final float newX = (event.getY() / height) * width;
        final float newY = (event.getX() / width) * height;

        event.setLocation(newX, newY);
        return event;
    }
}
