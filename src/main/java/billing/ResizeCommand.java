/*
 * Resizes the ad in place from the display controller's stored resize bounds. It converts the
 * bounds from dp to pixels and makes the ad's FrameLayout container full width and as tall as the
 * new height. It centers the ad at the new size, shifts the container by the offsets through its
 * margins, and rewrites the recorded current position when it changed. It then fires a RESIZED
 * state event. The bounds come from SetResizePropertiesCommand; until that runs they are all zero.
 */
package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

public class ResizeCommand extends Command {
    public ResizeCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = this.mraidView.getDisplayController();
        // The resizable view's parent must be a FrameLayout, or this cast throws
        // ClassCastException; a parentless view fails on the next use.
        FrameLayout container = (FrameLayout) displayController.resizableView.getParent();
        MraidView mraidView = displayController.resizableView;
        int resizedMaxWidth = displayController.resizeBounds.w;
        int resizedMaxHeight = displayController.resizeBounds.h;
        // Bounds are in dp; convert to pixels.
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resizedMaxWidth, mraidView.displayMetrics);
        // Example: 250dp at density 2.0 gives 500px; the cast drops any fraction.
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resizedMaxHeight, mraidView.displayMetrics);
        // The container is full width and only as tall as the resized height,
        // in the layout params of its own parent's type (frame-type ones when it has none).
        ViewGroup.LayoutParams containerParams = container.getLayoutParams() != null
                ? container.getLayoutParams() : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = heightPx;
        container.setLayoutParams(containerParams);
        // These new params replace any the ad had, so earlier margins or gravity on the ad are
        // lost.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
        // The ad sits centered in the full-width container.
        layoutParams.gravity = Gravity.CENTER;
        mraidView.setLayoutParams(layoutParams);
        int resizedMaxOffsetX = displayController.resizeBounds.offsetX;
        int resizedMaxOffsetY = displayController.resizeBounds.offsetY;
        int offsetXPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resizedMaxOffsetX, mraidView.displayMetrics);
        int offsetYPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resizedMaxOffsetY, mraidView.displayMetrics);
        // The target position is the default position moved by the offsets in pixels. Example:
        // default left 0 with offsetX 20dp at density 2.0 gives left 40.
        int left = mraidView.defaultPosition.left + offsetXPx;
        int top = mraidView.defaultPosition.top + offsetYPx;
        // Margins are set only for linear, relative or frame params; any other params type leaves
        // the container unshifted.
        if (container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            linearParams.leftMargin = offsetXPx;
            linearParams.topMargin = offsetYPx;
            container.setLayoutParams(linearParams);
        } else if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            relativeParams.leftMargin = offsetXPx;
            relativeParams.topMargin = offsetYPx;
            container.setLayoutParams(relativeParams);
        } else if (container.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            frameParams.leftMargin = offsetXPx;
            frameParams.topMargin = offsetYPx;
            container.setLayoutParams(frameParams);
        }
        // The rectangle is rewritten in place, and updatePosition called, only when the position
        // or size actually changed, so repeating an identical resize pushes no extra update.
        if (left != mraidView.currentPosition.left || top != mraidView.currentPosition.top || widthPx != mraidView.currentPosition.width() || heightPx != mraidView.currentPosition.height()) {
            mraidView.currentPosition.left = left;
            mraidView.currentPosition.top = top;
            mraidView.currentPosition.right = left + widthPx;
            mraidView.currentPosition.bottom = top + heightPx;
            mraidView.updatePosition();
        }
        // The state event fires on every call, even when the position did not change.
        displayController.viewState = MraidView.ViewState.RESIZED;
        displayController.mraidView.fireEvent(new StateEvent(displayController.viewState));
    }
}
