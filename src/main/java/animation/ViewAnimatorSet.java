/*
 * Groups ViewPropertyAnimatorCompat animations so they start and cancel together. add or
 * playSequentially collect them, and start applies any shared duration and interpolator before
 * launching each one. One shared proxy listener turns the per-view callbacks into a single start
 * and a single end for the group. While the started flag is set, add and the setters are ignored
 * and start does nothing, until cancel or the proxy clears it.
 */
package animation;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ViewAnimatorSet {
    /**
     * Package-visible so the proxy listener can compare its end count with the number of animators
     * in the group.
     */
    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    ViewPropertyAnimatorListener listener;
    private long duration = -1;
    private Interpolator interpolator;
    private boolean started;

    /**
     * Attached only when a listener was set before start, so without one nothing but cancel clears
     * started. Example with three animators: only the first onAnimationStart is forwarded, and
     * onAnimationEnd reaches the outer listener only on the third call. The counters and started
     * are then reset so the set can run again.
     */
    private final ViewPropertyAnimatorListenerAdapter proxyListener = new ViewPropertyAnimatorListenerAdapter() {
        // 是否已经通知过开始
        private boolean animationStarted = false;
        // 已结束的动画数量
        private int endCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            endCount++;
            if (endCount == animators.size()) {
                if (listener != null) {
                    // Null is passed as the view because the event stands for the whole group
                    // rather than one view.
                    listener.onAnimationEnd(null);
                }
                // reset
                endCount = 0;
                animationStarted = false;
                resetStarted();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (animationStarted) {
                return;
            }
            animationStarted = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }
    };

    public ViewAnimatorSet add(ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    void resetStarted() {
        started = false;
    }

    /**
     * 开始动画
     */
    public void start() {
        if (started) {
            return;
        }

        for (ViewPropertyAnimatorCompat animator : animators) {
            // The default of -1 means each animator keeps its own duration. Any value of zero or more
            // overrides it.
            if (duration >= 0) {
                animator.setDuration(duration);
            }

            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }

            if (listener != null) {
                animator.setListener(proxyListener);
            }

            animator.start();
        }
        started = true;
    }

    /**
     * 达到串形动画效果,动画按照你add的顺序排序
     *
     * @param prev 被依赖的动画
     * @param next 接下来要做的动画
     */
    public ViewAnimatorSet playSequentially(ViewPropertyAnimatorCompat prev, ViewPropertyAnimatorCompat next) {
        animators.add(prev);
        // The delay is read from prev at this moment, so prev's duration must already be set: prev
        // at 300 ms makes next wait 300 ms. A later setDuration on the set does not recompute it.
        next.setStartDelay(prev.getDuration());
        animators.add(next);
        return this;
    }

    /**
     * 终止所有动画
     */
    public void cancel() {
        if (!started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        // Clearing started lets add, the setters and start take effect again.
        started = false;
    }

    /**
     * 只在动画开始之前生效
     */
    public ViewAnimatorSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    /**
     * 只在动画开始之前生效
     */
    public ViewAnimatorSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    /**
     * 只在动画开始之前生效
     */
    public ViewAnimatorSet setListener(ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }
}
