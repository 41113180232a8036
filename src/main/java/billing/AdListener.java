/*
 * Callback base class in which every method is an empty no-op, so subclasses override only the
 * events they need. AdLoadTask installs a plain instance when a banner has no listener.
 */
package billing;

public class AdListener {
    public void onAdLoaded() {}

    public void onAdLoadFailed(AdError error) {}

    public void onAdImpression() {}

    public void onAdClicked() {}

    public void onReward() {}

    public void onRewardFailed() {}

    public void onVideoStart() {}

    public void onVideoEnd() {}

    public void onAdClosed() {}

    public void onAdProgress(float progress, double duration) {}

    public void onAdResume() {}

    public void onAdPause() {}

    public void onSkip() {}

    public void onCountDown(int countDown) {}
}
