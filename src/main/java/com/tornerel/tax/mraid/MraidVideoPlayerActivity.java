package com.tornerel.tax.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The player an MRAID creative's playVideo opens, full screen, with the video's URL.
 */
public class MraidVideoPlayerActivity extends Activity {
    public static final String EXTRA_URL = "video_url";

    public static void a(Context context, String url) {
        context.startActivity(new Intent(context, MraidVideoPlayerActivity.class).putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
