// Stand-in for an AdMob banner size (an ads network's SDK).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
