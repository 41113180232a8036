package ads.mraid.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import billing.BridgeValue;
import billing.ErrorAction;
import billing.PositionUpdater;
import billing.StateEvent;
import billing.SupportsProperties;
import billing.Viewable;

/**
 * The creative web view of an MRAID ad: the creative's script calls the SDK by navigating to
 * mraid://command?params, which its DisplayController runs, and gets the view's properties and
 * events back through the script's bridge object.
 */
public class MraidView extends app.ads.mraid.MraidView {
    public enum ExpandMode {ENABLED, DISABLED}

    public enum CloseButtonVisibility {AD_CONTROLLED, ALWAYS_VISIBLE, ALWAYS_HIDDEN}

    public enum PlacementType {INLINE, INTERSTITIAL}

    public enum ViewState {LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN}

    /** Listener of a view's creative; by default it hears nothing. */
    public static class MraidListener {
    }

    public interface OnCloseButtonStateChangeListener {
        void onCloseButtonStateChanged(MraidView view, boolean visible);
    }

    /**
     * Prefix of every injected call; the page's script must define this object.
     */
    private static final String BRIDGE = "window.mraidbridge.";

    public final PlacementType placementType;
    public final DisplayMetrics displayMetrics;
    /**
     * Both rectangles are in pixels; position converts them to dp when they are sent.
     */
    public Rect currentPosition = new Rect();
    public Rect defaultPosition = new Rect();
    public MraidListener mraidListener;
    public OnCloseButtonStateChangeListener onCloseButtonStateChangeListener;
    private final DisplayController displayController;

    public MraidView(Context context, ExpandMode expandMode, CloseButtonVisibility closeButtonVisibility,
                     PlacementType placementType) {
        super(context, true, false);
        this.placementType = placementType;
        displayMetrics = context.getResources().getDisplayMetrics();
        // Built last because the controller's constructor reads displayMetrics, which must already
        // be set.
        displayController = new DisplayController(this, expandMode, closeButtonVisibility);
    }

    public DisplayController getDisplayController() {
        return displayController;
    }

    public OnCloseButtonStateChangeListener getOnCloseButtonStateChangeListener() {
        return onCloseButtonStateChangeListener;
    }

    public void setMraidListener(MraidListener mraidListener) {
        this.mraidListener = mraidListener;
    }

    @Override
    protected boolean onNavigate(String url) {
        if (url.startsWith("mraid://")) {
            displayController.handleAction(url);
            return true;
        }
        return super.onNavigate(url);
    }

    /**
     * Once the page is loaded the script gets what the SDK supports, the view's viewability,
     * state and position, then the ready event.
     */
    @Override
    protected void onPageLoaded() {
        SupportsProperties supports = new SupportsProperties();
        supports.sms = true;
        supports.tel = true;
        supports.calendar = true;
        fireEvent(supports);
        fireEvent(new Viewable(isShown()));
        // The controller's state is set before the event, so close and the size check below see
        // DEFAULT.
        displayController.viewState = ViewState.DEFAULT;
        fireEvent(new StateEvent(ViewState.DEFAULT));
        // Posted rather than run now, so the position is read after the view has been laid out.
        post(new PositionUpdater(this, this));
        injectJavaScript(BRIDGE + "fireReadyEvent();");
        super.onPageLoaded();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (displayController.viewState == ViewState.DEFAULT) {
            post(new PositionUpdater(this, this));
        }
    }

    public void fireEvent(BridgeValue value) {
        // The value's text goes inside braces, as in fireChangeEvent({currentPosition: {x: 114, y:
        // 57, width: 400, height: 99}});.
        injectJavaScript(BRIDGE + "fireChangeEvent({" + value.value() + "});");
    }

    public void fireEvent(ErrorAction action, String message) {
        injectJavaScript(BRIDGE + "fireErrorEvent('" + action.jsName + "', '" + message + "');");
    }

    public void updatePosition() {
        fireEvent(position("currentPosition", currentPosition));
    }

    public void notifyPositionChanged() {
        fireEvent(position("defaultPosition", defaultPosition));
    }

    // A position in dp, as the script reads it.
    private BridgeValue position(final String name, final Rect rect) {
        final float density = displayMetrics.density;
        // Density is captured when the value is built; the rectangle is read when value() runs,
        // which fireEvent does at once.
        return new BridgeValue() {
            @Override
            public String value() {
                // Each part is truncated: left 300, top 150, width 1050, height 262 at density
                // 2.625 give x 114, y 57, width 400, height 99.
                return name + ": {x: " + (int) (rect.left / density) + ", y: " + (int) (rect.top / density)
                        + ", width: " + (int) (rect.width() / density) + ", height: " + (int) (rect.height() / density) + "}";
            }
        };
    }
}
