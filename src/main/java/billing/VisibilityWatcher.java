/*
 * Layout listener that starts impression tracking the first time an ad's container is laid out. It
 * removes itself from the observer and uses isShowing so tracking starts once per ad. It then
 * either runs the checkVisible loop or, when shouldShowImmediately allows, marks the group visible
 * and calls notifyShown at once.
 */
package billing;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import billing.AdJsonUtils;

public class VisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NativeAdView nativeAdView;
    public final ViewTreeObserver observer;
    public final ViewGroup group;

    public VisibilityWatcher(NativeAdView nativeAdView, ViewTreeObserver observer, ViewGroup group) {
        this.nativeAdView = nativeAdView;
        this.observer = observer;
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, hence the check.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        Log.i("InnerSDK", "mIsShowing = " + nativeAdView.isShowing);
        if (nativeAdView.isShowing) {
            return;
        }
        nativeAdView.isShowing = true;
        boolean isNeedCheckVisible = !AdJsonUtils.shouldShowImmediately(nativeAdView.adResponse);
        if (isNeedCheckVisible) {
            nativeAdView.checkVisible(group);
        } else {
            nativeAdView.visibleView = group;
            nativeAdView.notifyShown();
        }
    }
}
