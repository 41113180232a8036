/*
 * Immutable width and height, copied from a mutable builder when the options are constructed.
 */
package billing;

public final class AdOptions {
    public final int width;
    public final int height;
    
    public AdOptions(AdSizeBuilder builder) {
        width = builder.width;
        height = builder.height;
    }

    public static final class AdSizeBuilder {
        public int width;
        public int height;

        public AdSizeBuilder() {
            // Both dimensions start at zero until the caller sets them.
            this.width = 0;
            this.height = 0;
        }
    }
}
