/*
 * Declares accessibility callbacks that each take an opaque delegate Object plus the host view, so
 * callers can hold a delegate without naming its concrete class. Delegates come from
 * newAccessibilityDelegate or createAccessibilityDelegate, and every other method receives one as
 * its first argument.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Interface used to bridge API differences across SDK versions.
 * <p>
 * This hides the differences and handles them at an appropriate level.
 */
interface AccessibilityBridge {
    public Object newAccessibilityDelegate();
    /**
     * Creates a new delegate wrapper, delegating calls to {@code bridge}.
     */
    public Object createAccessibilityDelegate(AccessibilityDelegateCompat bridge);

    public void sendAccessibilityEvent(Object delegate, View host, int eventType);
    public void sendAccessibilityEventUnchecked(Object delegate, View host,
            AccessibilityEvent event);
    /**
     * Returns a boolean, unlike the populate callback below, so the caller learns whether dispatch
     * was handled.
     */
    public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host,
            AccessibilityEvent event);
    public void onPopulateAccessibilityEvent(Object delegate, View host,
            AccessibilityEvent event);

    public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);
    public void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoCompat info);
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host);

    /**
     * Here the host is the parent ViewGroup, and child is the view that raised the event; the
     * boolean result tells the caller whether to keep sending it.
     */
    public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child,
            AccessibilityEvent event);
    /**
     * Takes an action id and an optional Bundle of arguments, and reports whether the action was
     * performed.
     */
    public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args);
}
