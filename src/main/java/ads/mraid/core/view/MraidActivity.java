package ads.mraid.core.view;

import android.app.Activity;

/**
 * The activity of a full-screen MRAID ad; its close button (billing.CloseClickListener) finishes
 * it.
 */
public class MraidActivity extends Activity {
}
