/*
 * Mutable resize box of width, height and x/y offsets, each starting at zero.
 */
package billing;

public final class Bounds {
    public int w = 0;
    public int h = 0;
    public int offsetX = 0;
    public int offsetY = 0;
}
