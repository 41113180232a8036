/*
 * Binds an EventReporter.Callback to one TaxVideoActivity, which it keeps in its final activity
 * field.
 */
package billing;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import billing.EventReporter;

public class RewardAdapter implements EventReporter.Callback {
    public final TaxVideoActivity activity;
    
    public RewardAdapter(TaxVideoActivity activity) {
        this.activity = activity;
    }
}
