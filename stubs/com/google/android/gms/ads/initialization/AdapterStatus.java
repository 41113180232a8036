// Stand-in for a mediation adapter's start status in AdMob (an ads network's SDK).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
