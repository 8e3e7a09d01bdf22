/*
 * Bridges the platform AccessibilityNodeProvider callbacks to overridable methods on this class,
 * so subclasses can supply virtual accessibility nodes as compat objects. The no-argument
 * constructor builds an ApiJellyBeanProvider whose node, action and focus callbacks call back into
 * this instance and unwrap each returned compat node to the platform type. The other constructor
 * stores the given object unchanged. getDelegate returns whichever object was chosen. The base
 * methods return null or false, so a subclass must override them before the bridge reports
 * anything.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

/**
 * Helper for accessing {@link AccessibilityNodeProvider} in a backwards
 * compatible way.
 *
 * @see AccessibilityNodeProvider
 */
public class NodeProviderCompat {

    @RequiresApi(16)
    static class ProviderBridge extends AccessibilityNodeProvider {
        final NodeProviderCompat owner;

        ProviderBridge(NodeProviderCompat owner) {
            this.owner = owner;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            AccessibilityNodeInfoCompat compatInfo = owner.createNode(virtualViewId);
            // A null compat node from createNode is returned as null, because calling unwrap on
            // null would throw.
            if (compatInfo == null) {
                return null;
            }
            return compatInfo.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
                String searched, int virtualViewId) {
            List<AccessibilityNodeInfoCompat> compatInfos =
                    owner.getVirtualNodes();
            return null;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            // Action requests go straight to the owner, whose base version returns false, meaning
            // the action was not handled.
            return owner.performAction(virtualViewId, action, arguments);
        }
    }

    @RequiresApi(19)
    static class ApiJellyBeanProvider extends ProviderBridge {
        ApiJellyBeanProvider(NodeProviderCompat owner) {
            super(owner);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            // The focus type passes through unchanged, and a null result is returned as null, as
            // in createAccessibilityNodeInfo.
            AccessibilityNodeInfoCompat compatInfo = owner.findFocusNode(focus);
            if (compatInfo == null) {
                return null;
            }
            return compatInfo.unwrap();
        }
    }

    private final Object delegate;

    public NodeProviderCompat() {
        // The bridge only stores this reference here; its callbacks reach this instance later,
        // when the platform queries it, so subclass overrides of createNode and the others take
        // effect.
        delegate = new ApiJellyBeanProvider(this);
    }

    public NodeProviderCompat(Object provider) {
        // No type check is made: the object is stored as is and handed back by getDelegate.
        delegate = provider;
    }

    public Object getDelegate() {
        return delegate;
    }

    @Nullable public List getVirtualNodes() {
        return null;
    }

    /**
     * The default null is reported by the bridge as no node for virtualViewId.
     */
    @Nullable public AccessibilityNodeInfoCompat createNode(int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    @Nullable public AccessibilityNodeInfoCompat findFocusNode(int type) {
        return null;
    }
}
