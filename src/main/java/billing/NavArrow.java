package billing;

import android.graphics.drawable.Drawable;

import com.allin.casino.slot.games.android.R;
import com.tornerel.tax.td.common.util.TaxBrowser;

/**
 * The browser's back and forward arrows, each in its usable and its greyed-out state.
 */
public enum NavArrow {
    LEFT_ARROW(R.drawable.tornerel_browser_left),
    UNLEFT_ARROW(R.drawable.tornerel_browser_left_off),
    RIGHT_ARROW(R.drawable.tornerel_browser_right),
    UNRIGHT_ARROW(R.drawable.tornerel_browser_right_off);

    public final int resId;

    NavArrow(int resId) {
        this.resId = resId;
    }

    public Drawable createDrawable(TaxBrowser browser) {
        return browser.getResources().getDrawable(resId, browser.getTheme());
    }
}
