/*
 * Runs one tick of valid-impression counting. While counting is on and the impression is not yet
 * reported, each run adds one to validCount, then either calls onValidImpression once the count
 * reaches the threshold from the ad response, or schedules the next check. After validReported is
 * set, runs keep rescheduling without counting. When isCountingValid is false, nothing is
 * scheduled and the chain stops.
 */
package billing;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.AdJsonUtils;

public class ValidCountTask implements Runnable {
    public final TaxVideoActivity activity;

    public ValidCountTask(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isCountingValid) {
            if (!activity.validReported) {
                activity.validCount += 1;
                LogUtil.iv("InnerSDK", "valid count  = " + AdJsonUtils.getValidCount(activity.adResponse));
                // For example, with a threshold of 3, the runs reach 1 and 2 and reschedule each
                // time, and the run that reaches 3 calls onValidImpression without scheduling
                // again.
                if (activity.validCount >= AdJsonUtils.getValidCount(activity.adResponse)) {
                    activity.onValidImpression();
                } else {
                    TaxVideoActivity.scheduleValidCheck(activity);
                }
            } else {
                TaxVideoActivity.scheduleValidCheck(activity);
            }
        }
    }
}
