/*
 * Reward listener for a rewarded ad that only writes each earned reward to the debug log.
 */
package app.bridge.callback;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdListener implements OnUserEarnedRewardListener {
	public RewardedAdListener(RewardedAdLoadCallback rewardCallback) {
	}

	@Override
	public void onUserEarnedReward(RewardItem rewardItem) {
		// The reward item is logged through its string form, under a fixed tag.
		Log.d("allin_casino", "rewardItem: " + rewardItem);
	}
}
