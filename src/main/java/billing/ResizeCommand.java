package billing;

import ads.mraid.core.view.DisplayController;
import ads.mraid.core.view.MraidView;

import android.util.TypedValue;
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
        // The parent is cast to FrameLayout, so any other parent type throws ClassCastException.
        FrameLayout viewGroup = (FrameLayout) displayController.resizableView.getParent();
        MraidView mraidView = displayController.resizableView;
        int resizedMaxWidth = displayController.resizeBounds.w;
        int resizedMaxHeight = displayController.resizeBounds.h;
        // Bounds are in dp; convert to pixels.
        int applyDimension = (int) TypedValue.applyDimension(1, resizedMaxWidth, mraidView.displayMetrics);
        int applyDimension2 = (int) TypedValue.applyDimension(1, resizedMaxHeight, mraidView.displayMetrics);
        // The container is full width (-1 is MATCH_PARENT) and only as tall as the resized height,
        // in the layout params of its own parent's type (frame-type ones when it has none).
        ViewGroup.LayoutParams containerParams = viewGroup.getLayoutParams() != null
                ? viewGroup.getLayoutParams() : new FrameLayout.LayoutParams(-1, -1);
        containerParams.width = -1;
        containerParams.height = applyDimension2;
        viewGroup.setLayoutParams(containerParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(applyDimension, applyDimension2);
        // Gravity 17 is CENTER, so the ad sits centered in the full-width container.
        layoutParams.gravity = 17;
        mraidView.setLayoutParams(layoutParams);
        MraidView mraidView2 = displayController.resizableView;
        int resizedMaxWidth2 = displayController.resizeBounds.w;
        int resizedMaxHeight2 = displayController.resizeBounds.h;
        int resizedMaxOffsetX = displayController.resizeBounds.offsetX;
        int resizedMaxOffsetY = displayController.resizeBounds.offsetY;
        int applyDimension3 = (int) TypedValue.applyDimension(1, resizedMaxWidth2, mraidView2.displayMetrics);
        int applyDimension4 = (int) TypedValue.applyDimension(1, resizedMaxHeight2, mraidView2.displayMetrics);
        int applyDimension5 = (int) TypedValue.applyDimension(1, resizedMaxOffsetX, mraidView2.displayMetrics);
        int applyDimension6 = (int) TypedValue.applyDimension(1, resizedMaxOffsetY, mraidView2.displayMetrics);
        // The new origin is the default position plus the offsets. For example, left 10 px plus
        // offsetX 20 dp at density 2.0 gives 50.
        int i = mraidView2.defaultPosition.left + applyDimension5;
        int i2 = mraidView2.defaultPosition.top + applyDimension6;
        // Offsets become container margins. Only these three layout-param types are handled; any
        // other keeps its margins.
        if (viewGroup.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
            layoutParams2.leftMargin = applyDimension5;
            layoutParams2.topMargin = applyDimension6;
            viewGroup.setLayoutParams(layoutParams2);
        } else if (viewGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            layoutParams3.leftMargin = applyDimension5;
            layoutParams3.topMargin = applyDimension6;
            viewGroup.setLayoutParams(layoutParams3);
        } else if (viewGroup.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
            layoutParams4.leftMargin = applyDimension5;
            layoutParams4.topMargin = applyDimension6;
            viewGroup.setLayoutParams(layoutParams4);
        }
        // The position is rewritten and pushed only if the origin or the size actually changed.
        if (i != mraidView2.currentPosition.left || i2 != mraidView2.currentPosition.top || applyDimension3 != mraidView2.currentPosition.width() || applyDimension4 != mraidView2.currentPosition.height()) {
            mraidView2.currentPosition.left = i;
            mraidView2.currentPosition.top = i2;
            mraidView2.currentPosition.right = i + applyDimension3;
            mraidView2.currentPosition.bottom = i2 + applyDimension4;
            mraidView2.updatePosition();
        }
        // The state event fires even when the position was unchanged.
        displayController.viewState = MraidView.ViewState.RESIZED;
        displayController.mraidView.fireEvent(new StateEvent(displayController.viewState));
    }
}
