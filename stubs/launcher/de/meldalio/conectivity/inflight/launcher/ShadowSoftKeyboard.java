/*
 * Stand-in for the phone's soft keyboard (registered by PhoneSession and by the tests that type into
 * a field): while a text field of the window has focus the keyboard shows, so the window's visible
 * display frame, as the app's layouts (LinearLayout) read it, ends above the keyboard.
 */
package de.meldalio.conectivity.inflight.launcher;

import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLinearLayout;

/**
 * Only LinearLayout sees this; on devices all views share it.
 */
@Implements(LinearLayout.class)
public class ShadowSoftKeyboard extends ShadowLinearLayout {
    /** The keyboard's height in pixels. */
    static final int HEIGHT = 260;

    @RealObject
    private LinearLayout layout;

    @Override
    @Implementation
    protected void getWindowVisibleDisplayFrame(Rect outRect) {
        super.getWindowVisibleDisplayFrame(outRect);
        if (layout.getRootView().findFocus() instanceof EditText) {
            outRect.bottom -= HEIGHT;
        }
    }
}
