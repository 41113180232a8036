/*
 * Binds a settings view model's display name into a layout with one text field and keeps the field
 * current. Each bit in dirtyFlags records one cause: 0x1 when the watched display-name data
 * changes, 0x2 when a new view model is set, and 0x4 for a full invalidation. Setters and change
 * callbacks OR in their bit and ask for a rebind. executeBindings later takes and clears all bits
 * under the object's lock and writes the current value into the field. The one LiveData it watches
 * sits in registration slot 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.allin.casino.slot.games.android.R;
import com.linecorp.linesdk.BR;

import support.binding.adapters.TextBindings;
import support.lifecycle.WritableLiveData;

import app.ui.settings.viewmodel.SettingsViewModel;

public class DisplayNameBinding extends DisplayNameBindingBase {
    public final ConstraintLayout rootLayout;

    /**
     * The constructor overwrites this with 0x4, so the first executeBindings treats everything as
     * changed.
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public DisplayNameBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root));
    }

    private DisplayNameBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The local field count of 1 matches the single LiveData slot used in executeBindings;
        // index 1 of the bindings array is the text field and index 2 the guide.
        super(_bindingComponent, _root, 1, (EditText) _bindings[1], (TextView) _bindings[2]);
        this.displayNameField.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) _bindings[0];
        this.rootLayout.setTag((Object) null);
        _root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        Object[] bindings = new Object[3];
        ViewDataBinding.g(bindingComponent, root, bindings, VIEW_IDS, true);
        return bindings;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        String dataData = null;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a change that arrives
            // mid-pass sets a fresh bit for the next pass rather than being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsViewModel viewModel = this.viewModel;
        // Any of the three bits reaches this; a data change alone gives 0x1, and 0x1 & 0x7 is
        // nonzero, so the value is read again.
        if ((dirtyFlags & 0x7L) != 0L) {
            LiveData nameDataViewModelNameData = viewModel != null ? viewModel.displayName : null;
            // This runs even when the view model is null, so null then replaces whatever slot 0
            // watched before.
            updateLiveDataRegistration(0, nameDataViewModelNameData);
            if (nameDataViewModelNameData != null) {
                dataData = (String) nameDataViewModelNameData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            TextBindings.setText(this.displayNameField, dataData);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableSet = true;
        switch (localFieldId) {
            // Case 0 must match the slot passed to updateLiveDataRegistration above.
            case 0 :
                WritableLiveData dataObservable = (WritableLiveData) object;
                variableSet = onChangeData(fieldId);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public final boolean onChangeData(int fieldId) {
        // Only the whole-object change id marks the data dirty; any other id returns false and
        // leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        // Puts the guide view at index 2 of the bindings array, where the constructor reads it.
        VIEW_IDS.put(R.id.displayNameGuide, 2);
    }
}
