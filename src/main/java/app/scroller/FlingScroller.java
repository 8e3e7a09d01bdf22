/*
 * Adapts Android's OverScroller to PhotoView's ScrollerProxy: fling, position reads, isFinished
 * and forceFinished are forwarded unchanged to the one OverScroller created from the context.
 * Subclasses reach it through the protected scroller field, as ScrollerApi14 does for
 * computeScrollOffset.
 */
package app.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public abstract class FlingScroller extends ScrollerProxy {

    protected final OverScroller scroller;

    private boolean scrollPending = false;

    public FlingScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {

        // overX and overY set how far the fling may run past the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinished(boolean shouldFinished) {
        scroller.forceFinished(shouldFinished);
    }
}
