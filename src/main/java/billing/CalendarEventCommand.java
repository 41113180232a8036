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
        Map<String, String> map = this.params;
        if (map != null && map.containsKey("url")) {
            String str = this.params.get("url");
            try {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                HashMap<String, String> hashMap = new HashMap<>();
                while (keys.hasNext()) {
                    String obj = keys.next();
                    hashMap.put(obj, jSONObject.getString(obj));
                }
                this.mraidView.getDisplayController().createCalendarEvent(hashMap);
            } catch (JSONException e) {
                // Malformed JSON is rethrown unchecked, so it propagates out of execute().
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public boolean isSupported(MraidView.PlacementType placementType) {
        return true;
    }
}
