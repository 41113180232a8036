package support.lifecycle;

import androidx.lifecycle.LiveData;

/**
 * A LiveData whose value anyone may set.
 */
public class WritableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
