/*
 * Abstract base for the display-name binding: it holds the text field the subclass writes and the
 * current view model, and leaves setViewModel to subclasses, which record the change and schedule
 * a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.viewmodel.SettingsViewModel;

public abstract class DisplayNameBindingBase extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;

    public final EditText displayNameField;

    public SettingsViewModel viewModel;

    public DisplayNameBindingBase(Object _bindingComponent, View _root, int localFieldCount, EditText displayNameField, TextView displayNameGuide) {
        super(_bindingComponent, _root, localFieldCount);
        this.displayNameField = displayNameField;
    }

    public abstract void setViewModel(SettingsViewModel viewModel);

}
