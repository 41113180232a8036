package app.ui.settings.viewmodel;

import support.lifecycle.WritableLiveData;

/**
 * Values of the settings and display-name screens, which SettingsBinding and DisplayNameBinding
 * show.
 */
public class SettingsViewModel {
    public final WritableLiveData<String> name = new WritableLiveData<>();

    public final WritableLiveData<String> description = new WritableLiveData<>();

    public final WritableLiveData<Boolean> enabled = new WritableLiveData<>();

    public final WritableLiveData<String> displayName = new WritableLiveData<>();
}
