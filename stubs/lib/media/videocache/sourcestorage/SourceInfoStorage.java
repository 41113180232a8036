// Stand-in for a renamed video-cache library that no registry serves: remembers each cached
// source's content type, in preferences.
package lib.media.videocache.sourcestorage;

import android.content.Context;
import android.content.SharedPreferences;

public class SourceInfoStorage {
    private final SharedPreferences preferences;

    public SourceInfoStorage(Context context) {
        preferences = context.getSharedPreferences("video-cache-sources", Context.MODE_PRIVATE);
    }

    public String getMime(String url) {
        return preferences.getString(url, "application/octet-stream");
    }

    public void putMime(String url, String mime) {
        preferences.edit().putString(url, mime).apply();
    }
}
