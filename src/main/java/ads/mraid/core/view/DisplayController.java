package ads.mraid.core.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tornerel.tax.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ad.engine.core.banner.mraid.bridge.MraidConstants;
import billing.Bounds;
import billing.CalendarEventCommand;
import billing.CloseCommand;
import billing.Command;
import billing.ExpandCommand;
import billing.GetCurrentPositionCommand;
import billing.GetDefaultPositionCommand;
import billing.GetMaxSizeCommand;
import billing.GetResizePropertiesCommand;
import billing.GetScreenSizeCommand;
import billing.PlayVideoCommand;
import billing.ResizeCommand;
import billing.SetResizePropertiesCommand;
import billing.StateEvent;
import billing.ToastRunnable;
import billing.UseCustomCloseCommand;

/**
 * Runs an MRAID view's commands and keeps what they change: its state, the expanded overlay,
 * the resize bounds and the close button.
 */
public class DisplayController {
    public final MraidView mraidView;
    /** The view that resize acts on: the ad's own. */
    public final MraidView resizableView;
    /** The view an expand with a URL shows. */
    public MraidView secondView;
    public final MraidView.ExpandMode expandMode;
    public final MraidView.CloseButtonVisibility closeButtonVisibility;
    /**
     * Starts at LOADING; MraidView.onPageLoaded moves it to DEFAULT, and close moves it to DEFAULT
     * or HIDDEN.
     */
    public MraidView.ViewState viewState = MraidView.ViewState.LOADING;
    public boolean useCustomClose;
    public Bounds resizeBounds = new Bounds();
    /**
     * Pixels per dp, used to turn pixel sizes into the dp values the script reads.
     */
    public final float density;
    /** Screen size in dp. */
    public final int screenWidth;
    /**
     * Truncated, not rounded: 1080 px at density 2.625 gives 411.43, stored as 411.
     */
    public final int screenHeight;
    public FrameLayout contentView;
    /**
     * Index of the ad among its parent's children, where close puts it back.
     */
    public int originalIndex;
    public final View placeholderView;
    public final RelativeLayout expansionLayout;
    public final RelativeLayout adLayout;
    /**
     * Null whenever no button is shown; showCloseButton keeps at most one at a time.
     */
    public Button closeButton;

    public DisplayController(MraidView mraidView, MraidView.ExpandMode expandMode,
                             MraidView.CloseButtonVisibility closeButtonVisibility) {
        this.mraidView = mraidView;
        this.resizableView = mraidView;
        this.expandMode = expandMode;
        this.closeButtonVisibility = closeButtonVisibility;
        Context context = mraidView.getContext();
        density = mraidView.displayMetrics.density;
        screenWidth = (int) (mraidView.displayMetrics.widthPixels / density);
        screenHeight = (int) (mraidView.displayMetrics.heightPixels / density);
        placeholderView = new View(context);
        expansionLayout = new RelativeLayout(context);
        adLayout = new RelativeLayout(context);
    }

    /**
     * Runs mraid://command?params. The commands whose isSupported is true for this placement
     * (expand and play video inline, calendar events everywhere) run only after the user's
     * click on the ad.
     */
    public void handleAction(String url) {
        // Only the first value of a repeated parameter name is kept, since getQueryParameter
        // returns the first.
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        // A URL with no host turns into the string "null" here, which falls to the default case,
        // so the switch never gets a null string (that would throw).
        Command command = createCommand(String.valueOf(uri.getHost()), params);
        if (command == null) {
            LogUtil.d(MraidConstants.TAG, "unknown command " + url);
        } else if (command.isSupported(mraidView.placementType) && !mraidView.clicked) {
            LogUtil.d(MraidConstants.TAG, "no click before " + url);
        } else {
            command.execute();
        }
    }

    /**
     * Returns null for any name not in the list, which handleAction logs as unknown.
     */
    private Command createCommand(String name, Map<String, String> params) {
        switch (name) {
            case "close": return new CloseCommand(params, mraidView);
            case "expand": return new ExpandCommand(params, mraidView);
            case "resize": return new ResizeCommand(params, mraidView);
            case "setResizeProperties": return new SetResizePropertiesCommand(params, mraidView);
            case "getResizeProperties": return new GetResizePropertiesCommand(params, mraidView);
            case "getCurrentPosition": return new GetCurrentPositionCommand(params, mraidView);
            case "getDefaultPosition": return new GetDefaultPositionCommand(params, mraidView);
            case "getMaxSize": return new GetMaxSizeCommand(params, mraidView);
            case "getScreenSize": return new GetScreenSizeCommand(params, mraidView);
            case "playVideo": return new PlayVideoCommand(params, mraidView);
            case "createCalendarEvent": return new CalendarEventCommand(params, mraidView);
            case "useCustomClose": return new UseCustomCloseCommand(params, mraidView);
            default: return null;
        }
    }

    /**
     * An expanded ad goes back to its place in the layout; a default or resized one is hidden.
     */
    public void close() {
        if (viewState == MraidView.ViewState.EXPANDED) {
            // The button goes first, so a click during teardown cannot call close a second time.
            showCloseButton(false);
            adLayout.removeAllViews();
            expansionLayout.removeAllViews();
            contentView.removeView(expansionLayout);
            if (secondView != null) {
                secondView.destroy();
                secondView = null;
            }
            // Inserting before removing keeps the slot: with the placeholder at index 2, the ad
            // goes in at 2 and pushes the placeholder to 3, and removing it leaves the ad at 2.
            // With no parent the ad is not reattached, yet the state still becomes DEFAULT.
            ViewGroup parent = (ViewGroup) placeholderView.getParent();
            if (parent != null) {
                parent.addView(mraidView, originalIndex, placeholderView.getLayoutParams());
                parent.removeView(placeholderView);
            }
            setOrientationLocked(false);
            viewState = MraidView.ViewState.DEFAULT;
        } else if (viewState != MraidView.ViewState.HIDDEN) {
            mraidView.setVisibility(View.INVISIBLE);
            viewState = MraidView.ViewState.HIDDEN;
        }
        // Runs on every path, so the script hears the state after each close, even when nothing
        // changed.
        mraidView.fireEvent(new StateEvent(viewState));
    }

    /**
     * A "Close" button at the top right of the expanded overlay; it closes the ad.
     */
    public void showCloseButton(boolean show) {
        // Calling with false only removes the current button; calling with true replaces it.
        if (closeButton != null) {
            expansionLayout.removeView(closeButton);
            closeButton = null;
        }
        if (show) {
            closeButton = new Button(mraidView.getContext());
            closeButton.setText("Close");
            // The click goes through close, which in the expanded state removes this same button.
            closeButton.setOnClickListener(v -> close());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            expansionLayout.addView(closeButton, params);
        }
    }

    /**
     * While locked, the activity keeps the orientation it has.
     */
    public void setOrientationLocked(boolean locked) {
        Context context = mraidView.getContext();
        if (context instanceof Activity) {
            // The configuration gives only landscape or portrait, so a reverse rotation is locked
            // to its plain form. A context that is not an Activity leaves the orientation alone.
            boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            ((Activity) context).setRequestedOrientation(!locked ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    : landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens the calendar's new-event screen with the event's fields (W3C calendar event: title
     * from description, notes from summary, location, start and end).
     */
    public void createCalendarEvent(Map<String, String> params) {
        // A missing parameter puts a null extra, and the calendar screen shows that field empty.
        Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.Events.TITLE, params.get("description"))
                .putExtra(CalendarContract.Events.DESCRIPTION, params.get("summary"))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, params.get("location"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Start and end are each optional; one that is absent or fails to parse is left for the
        // calendar app to fill.
        putTime(intent, CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.get("start"));
        putTime(intent, CalendarContract.EXTRA_EVENT_END_TIME, params.get("end"));
        try {
            mraidView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Posted to the view, so the message is shown from the view's thread.
            mraidView.post(new ToastRunnable(this, "No calendar app to add the event to."));
        }
    }

    // A time such as 2024-05-01T10:00+02:00; one in another form is left out.
    private static void putTime(Intent intent, String key, String time) {
        if (time == null) {
            return;
        }
        try {
            // XXX accepts Z or a ±hh:mm offset; a time with seconds fails where the offset is
            // expected and is skipped. The extra is the instant in epoch milliseconds.
            intent.putExtra(key, new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX", Locale.US).parse(time).getTime());
        } catch (ParseException e) {
            LogUtil.d(MraidConstants.TAG, "calendar time " + time);
        }
    }
}
