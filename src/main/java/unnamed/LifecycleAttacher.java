/*
 * Registers the provider of a SavedStateHandle under key with a SavedStateRegistry and observes
 * the given Lifecycle. attached guards against a second attach, and a repeat call goes to
 * ErrorLog.fail instead. On ON_DESTROY the observer clears attached and unregisters itself, so the
 * same object can be attached again afterwards.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleAttacher implements LifecycleEventObserver {
    public boolean attached;
    public final String key;
    public final SavedStateHandle provider;

    public LifecycleAttacher(String str, SavedStateHandle providerHolder) {
        this.key = str;
        this.provider = providerHolder;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
            this.attached = false;
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    public final void attach(SavedStateRegistry fragmentSession, Lifecycle dispatcher) {
        // The getClass calls throw NullPointerException on a null registry or lifecycle before any
        // state changes.
        fragmentSession.getClass();
        dispatcher.getClass();
        if (!this.attached) {
            this.attached = true;
            dispatcher.addObserver(this);
            fragmentSession.registerSavedStateProvider(this.key, this.provider.savedStateProvider());
            return;
        }
        ErrorLog.fail("Already attached to lifecycleOwner");
    }
}
