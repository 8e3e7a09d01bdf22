package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * A {@link ClickableSpan} that sends a given action to a particular {@link AccessibilityNodeInfoCompat}.
 */
public final class AccessibilityLinkSpan extends ClickableSpan {
    /**
     * Sent with the action so the handler can tell which span on the node was clicked.
     */
    private final int spanId;
    private final AccessibilityNodeInfoCompat actionHandler;
    private final int actionId;

    /**
     * Creates a ClickableSpan that performs an action on an AccessibilityNodeInfoCompat.
     *
     * @param spanId        ID passed along with the action under ACCESSIBILITY_CLICKABLE_SPAN_ID.
     * @param actionHandler The node to which to send the action.
     * @param actionId      The action to perform on click.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public AccessibilityLinkSpan(int spanId,
                                 AccessibilityNodeInfoCompat actionHandler,
                                 int actionId) {
        this.spanId = spanId;
        this.actionHandler = actionHandler;
        this.actionId = actionId;
    }

    /**
     * We perform the click by sending the virtual view the {@code actionId} action.
     */
    @Override
    public void onClick(@NonNull View widget) {
        // A new Bundle per click; the span id travels under the key
        // ACCESSIBILITY_CLICKABLE_SPAN_ID.
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        actionHandler.performAction(actionId, args);
    }
}
