// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime is served only as an
// AAR), with the members that app/ui/binding calls; g(...) is the minified name of the runtime's
// mapBindings. LiveData is observed without a lifecycle owner. A change marks the binding dirty
// through onFieldChange and posts one rebind to the main looper, as the runtime does.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding implements Observable {
    private final LiveData<?>[] registeredLiveData;
    private final Observer<Object>[] liveDataObservers;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pendingRebind;
    private boolean executingBindings;

    @SuppressWarnings("unchecked")
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.registeredLiveData = new LiveData<?>[localFieldCount];
        this.liveDataObservers = new Observer[localFieldCount];
    }

    /** Puts the root (tag "layout/..._N"), the bound views (tag "binding_N") and the views whose ids are in viewsWithIds at their indexes. */
    public static void g(DataBindingComponent bindingComponent, View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        int index = -1;
        if (isRoot && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                g(bindingComponent, group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending bindings now; a call made while they run asks for another pass. */
    public void executePendingBindings() {
        if (executingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executingBindings = true;
        executeBindings();
        executingBindings = false;
    }

    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        handler.post(() -> {
            synchronized (this) {
                pendingRebind = false;
            }
            executePendingBindings();
        });
    }

    /** Observes observable in slot localFieldId in place of what the slot held; returns whether the slot changed. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveData<?> registered = registeredLiveData[localFieldId];
        if (registered == observable) {
            return false;
        }
        if (registered != null) {
            registered.removeObserver(liveDataObservers[localFieldId]);
        }
        registeredLiveData[localFieldId] = observable;
        if (observable != null) {
            // Field id 0 is BR._all: the whole value changed.
            liveDataObservers[localFieldId] = value -> {
                if (onFieldChange(localFieldId, observable, 0)) {
                    requestRebind();
                }
            };
            observable.observeForever(liveDataObservers[localFieldId]);
        }
        return true;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
