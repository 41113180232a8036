package billing;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.FeatureFlags;

/**
 * Holds the activity so FeatureFlags callbacks can reach it.
 */
public class RewardAdapter implements FeatureFlags.Callback {
    public final TaxVideoActivity activity;
    
    public RewardAdapter(TaxVideoActivity activity) {
        this.activity = activity;
    }
}
