package com.tornerel.tax.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

/**
 * The player an MRAID creative's playVideo opens, full screen, with the video's URL; it plays the
 * video in the SDK's TaxInnerMediaView until the back key closes it.
 */
public class MraidVideoPlayerActivity extends Activity {
    public static final String EXTRA_URL = "video_url";

    public TaxInnerMediaView mediaView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, MraidVideoPlayerActivity.class).putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaView = new TaxInnerMediaView(this);
        setContentView(mediaView);
        mediaView.play(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaView.stop();
    }
}
