/*
 * Binds a settings view model's name, description and enabled values to two text fields and a
 * check box, and keeps them current. dirtyFlags holds one bit per cause: 0x1, 0x2 and 0x4 mark
 * changes to the name, description and enabled data, 0x8 marks a new view model, and 0x10 marks a
 * full invalidation. Change callbacks and setters OR in their bit and request a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose mask
 * overlaps them. The three observed LiveData values use registration slots 0, 1 and 2, and
 * onFieldChange routes callbacks by the same numbers.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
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

public class SettingsBinding extends ScreenBindingBase {
    public final ScrollView scrollRoot;

    /**
     * The constructor overwrites this with 0x10, so the first pass refreshes all three views.
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bindings array
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public SettingsBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root));
    }

    private SettingsBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The local field count of 3 matches the three LiveData slots. Index 0 is the scroll root,
        // 1 the name field, 2 the description field and 3 the check box, and 4 to 15 are the views
        // listed in VIEW_IDS.
        super(_bindingComponent, _root, 3, (View) _bindings[12], (TextView) _bindings[11], (TextView) _bindings[10], (TextView) _bindings[9], (TextView) _bindings[7], (View) _bindings[8], (EditText) _bindings[2],
                (TextView) _bindings[6], (View) _bindings[5], (EditText) _bindings[1], (TextView) _bindings[4], (TextView) _bindings[15], (CheckBox) _bindings[3], (ConstraintLayout) _bindings[13], (TextView) _bindings[14]);
        this.descriptionField.setTag((Object) null);
        this.scrollRoot = (ScrollView) _bindings[0];
        this.scrollRoot.setTag((Object) null);
        this.nameField.setTag((Object) null);
        this.enabledCheckBox.setTag((Object) null);
        _root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        Object[] bindings = new Object[16];
        ViewDataBinding.g(bindingComponent, root, bindings, VIEW_IDS, true);
        return bindings;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        String nameData = null;
        String descriptionData = null;
        boolean enabledData = false;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change arriving mid-pass
            // sets a new bit for the next pass rather than being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x1fL) != 0L) {
            // Each mask is one data bit plus the view-model and invalidate bits: 0x19 is
            // 0x10|0x8|0x1. If only the description changed, flags are 0x2, so 0x2 & 0x19 is 0 and
            // the name is skipped, while 0x2 & 0x1a is 0x2 and the description is read.
            if ((dirtyFlags & 0x19L) != 0L) {
                LiveData nameDataViewModelNameData = viewModel != null ? viewModel.name : null;
                // A null view model passes null here, which replaces whatever slot 0 observed
                // before.
                updateLiveDataRegistration(0, nameDataViewModelNameData);
                if (nameDataViewModelNameData != null) {
                    nameData = (String) nameDataViewModelNameData.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                LiveData descriptionDataViewModelDescriptionData = viewModel != null ? viewModel.description : null;
                updateLiveDataRegistration(1, descriptionDataViewModelDescriptionData);
                if (descriptionDataViewModelDescriptionData != null) {
                    descriptionData = (String) descriptionDataViewModelDescriptionData.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                LiveData enabledDataViewModelEnabledData = viewModel != null ? viewModel.enabled : null;
                updateLiveDataRegistration(2, enabledDataViewModelEnabledData);
                if (enabledDataViewModelEnabledData != null) {
                    Boolean enabledDataViewModelEnabledDataGet = (Boolean) enabledDataViewModelEnabledData.getValue();
                    // A missing or null Boolean counts as unchecked.
                    enabledData = (enabledDataViewModelEnabledDataGet != null ? (Boolean) enabledDataViewModelEnabledDataGet : false);
                }
            }
        }
        // When the flags skip a view, its local keeps its initial null or false but is never
        // applied, because each write uses the same mask as its read.
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextBindings.setText(this.descriptionField, descriptionData);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextBindings.setText(this.nameField, nameData);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            CompoundButton enabledButton = this.enabledCheckBox;
            // The check box is written only when its state differs from the data.
            if (enabledButton.isChecked() != enabledData) {
                enabledButton.setChecked(enabledData);
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10L;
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
            // Case numbers must match the slots passed to updateLiveDataRegistration; a mismatch
            // would set the bit for the wrong view.
            case 0 :
                WritableLiveData nameObservable = (WritableLiveData) object;
                variableSet = onChangeNameData(fieldId);
                break;
            case 1 :
                WritableLiveData descriptionObservable = (WritableLiveData) object;
                variableSet = onChangeDescriptionData(fieldId);
                break;
            case 2 :
                WritableLiveData enabledObservable = (WritableLiveData) object;
                variableSet = onChangeEnabledData(fieldId);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public final boolean onChangeNameData(int fieldId) {
        // Only the whole-object change id marks the name dirty; other ids return false and leave
        // the flags untouched.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeDescriptionData(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeEnabledData(int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The 0x8 bit is in all three masks, so a new view model refreshes every view and
            // re-registers all three slots.
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        // Indices 0 to 3 have no entry here; these twelve views fill indices 4 to 15, matching the
        // casts in the constructor.
        VIEW_IDS.put(R.id.nameMaxTextView, 4);
        VIEW_IDS.put(R.id.name_divider, 5);
        VIEW_IDS.put(R.id.descriptionMaxTextView, 6);
        VIEW_IDS.put(R.id.description_detail, 7);
        VIEW_IDS.put(R.id.description_divider, 8);
        VIEW_IDS.put(R.id.category_title, 9);
        VIEW_IDS.put(R.id.categoryLabelTextView, 10);
        VIEW_IDS.put(R.id.category_guide, 11);
        VIEW_IDS.put(R.id.category_divider, 12);
        VIEW_IDS.put(R.id.searchIncludedContainer, 13);
        VIEW_IDS.put(R.id.search_title, 14);
        VIEW_IDS.put(R.id.search_description, 15);
    }
}
