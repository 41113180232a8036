/*
 * Abstract base for the settings-screen binding. It holds the views its subclass writes to,
 * meaning the two text fields, their dividers, the category divider and the check box, together
 * with the current view model. The constructor accepts every view in the layout but stores only
 * those six as final fields. Subclasses supply setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.viewmodel.SettingsViewModel;

public abstract class ScreenBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final CheckBox enabledCheckBox;

    public final View categoryDivider;

    public final EditText descriptionField;

    public final View descriptionDivider;

    public final EditText nameField;

    public final View nameDivider;

    /**
     * The subclass's setViewModel sets this and each binding pass reads it; it stays null until
     * one is supplied.
     */
    public SettingsViewModel viewModel;

    public ScreenBindingBase(Object _bindingComponent, View _root, int localFieldCount, View categoryDivider, TextView categoryGuide, TextView categoryLabel, TextView categoryTitle, TextView descriptionDetail, View descriptionDivider, EditText descriptionField, TextView descriptionMaxTextView, View nameDivider, EditText nameField, TextView nameMaxTextView, TextView searchDescription, CheckBox enabledCheckBox, ConstraintLayout searchIncludedContainer, TextView searchTitle) {
        super(_bindingComponent, _root, localFieldCount);
        this.categoryDivider = categoryDivider;
        this.descriptionDivider = descriptionDivider;
        this.descriptionField = descriptionField;
        this.nameDivider = nameDivider;
        this.nameField = nameField;
        this.enabledCheckBox = enabledCheckBox;
    }

    public abstract void setViewModel(SettingsViewModel viewModel);

}
