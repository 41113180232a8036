/*
 * Turns the JSON object passed in the "url" parameter into a flat string map and hands it to the
 * display controller to create a calendar event. With no params or no "url" key it does nothing,
 * and it reports support for every placement type.
 */
package billing;

import ads.mraid.core.view.MraidView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarEventCommand extends Command {
    public CalendarEventCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        if (this.params != null && this.params.containsKey("url")) {
            String eventJson = this.params.get("url");
            try {
                JSONObject event = new JSONObject(eventJson);
                Iterator<String> keys = event.keys();
                HashMap<String, String> eventParams = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventParams.put(key, event.getString(key));
                }
                this.mraidView.getDisplayController().createCalendarEvent(eventParams);
            } catch (JSONException e) {
                // Malformed event JSON is rethrown unchecked, so the failure leaves execute()
                // instead of being reported to the ad.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public boolean isSupported(MraidView.PlacementType placementType) {
        return true;
    }
}
