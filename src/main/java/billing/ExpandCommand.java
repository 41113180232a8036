/*
 * Expands the ad into a centered overlay above the activity's content view. execute reads the size
 * and flags from the params and falls back to the screen size. Unless expansion is disabled, it
 * swaps the ad out of its parent for a placeholder and can load a URL into a second view. It then
 * stacks a touch-blocking backdrop and the ad layout in the expansion layout, shows the close
 * button when the visibility rules allow, and fires an EXPANDED state event.
 */
package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import java.util.Map;

public class ExpandCommand extends Command {
    public ExpandCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        // getInt returns -1 for a missing or non-numeric value, and the <= 0 checks below replace
        // that with the screen size.
        int widthDp = getInt("w");
        int heightDp = getInt("h");
        String url = this.params.get("url");
        // Only the exact string "true" turns a flag on; a missing value or "TRUE" leaves it off.
        boolean useCustomClose = "true".equals(this.params.get("shouldUseCustomClose"));
        boolean lockOrientation = "true".equals(this.params.get("lockOrientation"));
        if (widthDp <= 0) {
            widthDp = this.mraidView.getDisplayController().screenWidth;
        }
        if (heightDp <= 0) {
            heightDp = this.mraidView.getDisplayController().screenHeight;
        }
        DisplayController displayController = this.mraidView.getDisplayController();
        // With expansion disabled the command does nothing and fires no error or event.
        if (displayController.expandMode != MraidView.ExpandMode.DISABLED) {
            // A missing URL expands the current ad itself. Only a URL that is present but invalid
            // fails, which reports an EXPAND error and changes nothing.
            if (url != null && !URLUtil.isValidUrl(url)) {
                displayController.mraidView.fireEvent(ErrorAction.EXPAND, "URL passed to expand() was invalid.");
            } else {
                displayController.contentView = displayController.mraidView.getRootView()
                        .findViewById(android.R.id.content);
                displayController.useCustomClose = useCustomClose;
                MraidView adView = displayController.mraidView;
                // The listener is told whether the SDK close button should show, which is the
                // inverse of custom close.
                boolean closeVisible = !useCustomClose;
                if (adView.getOnCloseButtonStateChangeListener() != null) {
                    adView.getOnCloseButtonStateChangeListener().onCloseButtonStateChanged(adView, closeVisible);
                }
                displayController.setOrientationLocked(lockOrientation);
                // Swap the ad view for a same-sized placeholder at its position in the parent.
                ViewGroup parent = (ViewGroup) displayController.mraidView.getParent();
                // An ad with no parent is not swapped out, and originalIndex keeps its previous
                // value.
                if (parent != null) {
                    int childCount = parent.getChildCount();
                    int index;
                    // Finds the ad's child index. If the ad is not found, the index ends at
                    // childCount and the placeholder goes last.
                    for (index = 0; index < childCount && parent.getChildAt(index) != displayController.mraidView; index++) {
                    }
                    displayController.originalIndex = index;
                    // The placeholder is inserted before the ad is removed, which leaves it at the
                    // ad's old index. It takes the ad's current pixel size so the surrounding
                    // layout keeps its shape.
                    parent.addView(displayController.placeholderView, index,
                            new ViewGroup.LayoutParams(displayController.mraidView.getWidth(),
                                    displayController.mraidView.getHeight()));
                    parent.removeView(displayController.mraidView);
                }
                MraidView expandedView = displayController.mraidView;
                // With a URL, the expanded content is loaded into a second view.
                if (url != null) {
                    // The second view is created with expansion disabled and an ad-controlled
                    // close button, and it listens through an ExpandListener tied to this
                    // controller.
                    displayController.secondView = new MraidView(displayController.mraidView.getContext(),
                            MraidView.ExpandMode.DISABLED, MraidView.CloseButtonVisibility.AD_CONTROLLED,
                            MraidView.PlacementType.INLINE);
                    displayController.secondView.setMraidListener(new ExpandListener(displayController));
                    displayController.secondView.loadUrl(url);
                    expandedView = displayController.secondView;
                }
                float density = displayController.density;
                // Example: 320dp at density 2.0 gives 640px; the cast drops any fraction.
                int width = (int) (widthDp * density);
                int height = (int) (heightDp * density);
                // The expanded size is never below 50dp in either direction.
                int minSize = (int) (density * 50.0F + 0.5F);
                int expandedWidth = width < minSize ? minSize : width;
                int expandedHeight = height < minSize ? minSize : height;
                // A transparent view with a TouchBlocker listener fills the expansion layout. It
                // is added before the ad layout so that it lies beneath it.
                View view = new View(displayController.mraidView.getContext());
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setOnTouchListener(new TouchBlocker());
                displayController.expansionLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                displayController.adLayout.addView(expandedView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(expandedWidth, expandedHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The ad layout is centered at the clamped size, and the expansion layout then
                // fills the content view.
                displayController.expansionLayout.addView(displayController.adLayout, params);
                displayController.contentView.addView(displayController.expansionLayout,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                MraidView.CloseButtonVisibility visibility = displayController.closeButtonVisibility;
                // The close button shows when it is forced visible, or when the ad uses no custom
                // close and the setting is not forced hidden.
                if (visibility == MraidView.CloseButtonVisibility.ALWAYS_VISIBLE
                        || !displayController.useCustomClose && visibility != MraidView.CloseButtonVisibility.ALWAYS_HIDDEN) {
                    displayController.showCloseButton(true);
                }
                // The state is set before the event is built, so the event carries EXPANDED.
                displayController.viewState = MraidView.ViewState.EXPANDED;
                displayController.mraidView.fireEvent(new StateEvent(displayController.viewState));
            }
        }
    }

    @Override
    public boolean isSupported(MraidView.PlacementType placementType) {
        // Only the PlacementType constant with ordinal 0 supports expand.
        return placementType.ordinal() == 0;
    }
}
