/*
 * Robolectric tests of the generated SettingsBinding and DisplayNameBinding against a
 * SettingsViewModel. bind fills the model, inflates both layouts with no parent, and attaches the
 * model: to one binding through its typed setter, to the other through setVariable with the BR id.
 * It then idles the main looper, because bindings apply on a later pass rather than at once. The
 * tests check the shown values, that changes wait as pending bindings until the looper runs, and
 * that a null model clears the views.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.allin.casino.slot.games.android.R;
import com.linecorp.linesdk.BR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.settings.viewmodel.SettingsViewModel;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final SettingsViewModel viewModel = new SettingsViewModel();
    private SettingsBinding settings;
    private DisplayNameBinding displayName;

    private static View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    @Before
    public void bind() {
        viewModel.name.setValue("Poker night");
        viewModel.description.setValue("Fridays");
        viewModel.enabled.setValue(true);
        viewModel.displayName.setValue("Ann");
        settings = new SettingsBinding(null, inflate(R.layout.settings));
        settings.setViewModel(viewModel);
        displayName = new DisplayNameBinding(null, inflate(R.layout.display_name));
        // setVariable returns true only when the layout declares a variable with that id, so this
        // also checks that display_name declares viewModel.
        assertTrue(displayName.setVariable(BR.viewModel, viewModel));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void viewModelValuesAreShown() {
        assertEquals("Poker night", settings.nameField.getText().toString());
        assertEquals("Fridays", settings.descriptionField.getText().toString());
        assertTrue(settings.enabledCheckBox.isChecked());
        assertEquals("Ann", displayName.displayNameField.getText().toString());
    }

    @Test
    public void changedValuesAreShownAfterThePendingBindingsRun() {
        viewModel.name.setValue("Blackjack");
        viewModel.enabled.setValue(false);
        viewModel.displayName.setValue("Bob");
        // Setting values only schedules a rebind. Idling runs it, and the untouched description
        // keeps its old text.
        assertTrue(settings.hasPendingBindings());
        ShadowLooper.idleMainLooper();
        assertEquals("Blackjack", settings.nameField.getText().toString());
        assertEquals("Fridays", settings.descriptionField.getText().toString());
        assertFalse(settings.enabledCheckBox.isChecked());
        assertEquals("Bob", displayName.displayNameField.getText().toString());
    }

    @Test
    public void aNullViewModelClearsTheViewsAndStopsFollowingTheOldOne() {
        settings.setViewModel(null);
        ShadowLooper.idleMainLooper();
        assertEquals("", settings.nameField.getText().toString());
        assertFalse(settings.enabledCheckBox.isChecked());
        viewModel.name.setValue("Roulette");
        // After a null model the binding no longer observes the old one, so changing the old model
        // schedules nothing.
        assertFalse(settings.hasPendingBindings());
    }
}
