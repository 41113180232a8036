package billing;

import java.util.concurrent.atomic.AtomicInteger;

public class ExtractTask {
    /**
     * A compile-time constant, inlined wherever it is used.
     */
    public static final int INITIAL = 0;

    static {
        new AtomicInteger(1);
    }
}
