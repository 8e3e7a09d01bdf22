/*
 * Wraps one inflated root View and offers subclasses view lookup and string-resource helpers built
 * on that view's Context. setView has to be called first, usually in a subclass constructor,
 * because every helper dereferences the stored view.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

public class BaseView implements ViewContract {

    private View view;

    protected <T extends View> T findView(int viewId) {
        return view.findViewById(viewId);
    }

    protected Context getContext() {
        return view.getContext();
    }

    public View getView() {
        return view;
    }

    protected void setView(View view) {
        this.view = view;
    }

    protected String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    /**
     * resId must name a format string that takes one string argument, for example "%1$s", which
     * the text fills.
     */
    protected String getFormattedString(@StringRes int resId, String text) {
        return getContext().getString(resId, text);
    }

    /**
     * Same as getFormattedString, but the single argument is an int, so the format needs something
     * like %d.
     */
    protected String getFormattedInt(@StringRes int resId, int i) {
        return getContext().getString(resId, i);
    }
}
