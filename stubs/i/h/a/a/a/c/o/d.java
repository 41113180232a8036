// Stand-in for the ad measurement SDK's video properties (minified as o.d): a holder.
package i.h.a.a.a.c.o;

public final class d {
    public final boolean skippable;
    public final Float skipOffset;
    public final boolean autoPlay;
    public final c position;

    public d(boolean skippable, Float skipOffset, boolean autoPlay, c position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }
}
