package com.linecorp.linesdk;

/**
 * Ids of the bindable properties, as the data-binding compiler generates them: 0 is the whole
 * object, then one id per variable.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
