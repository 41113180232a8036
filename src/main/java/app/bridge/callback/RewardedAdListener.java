package app.bridge.callback;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.cocos2dx.javascript.AppActivity;

public class RewardedAdListener implements OnUserEarnedRewardListener {
	public RewardedAdListener(AppActivity.j mRewardCallback) {
	}

	@Override
	public void onUserEarnedReward(RewardItem rewardItem) {
		Log.d("allin_casino", "rewardItem: " + rewardItem);
	}
}
