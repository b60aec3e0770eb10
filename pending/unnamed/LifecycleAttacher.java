package unnamed;

/**
 * Links a key and provider to a session, and allows only one active attachment at a time.
 */
public final class LifecycleAttacher implements of0 {
    public boolean attached;
    public final String key;
    public final ProviderHolder provider;

    public LifecycleAttacher(String str, ProviderHolder providerHolder) {
        this.key = str;
        this.provider = providerHolder;
    }

    @Override
    public final void a(qf0 lifecycleOwner, LifecycleEvent lifecycleEvent) {
        // On destroy the flag is cleared and the observer removed, so attach may be called again.
        if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
            this.attached = false;
            lifecycleOwner.f().removeObserver(this);
        }
    }

    public final void attach(FragmentSession fragmentSession, Dispatcher dispatcher) {
        fragmentSession.getClass();
        dispatcher.getClass();
        // A second attach before ON_DESTROY ends in ErrorLog.fail.
        if (!this.attached) {
            this.attached = true;
            dispatcher.addObserver(this);
            fragmentSession.register(this.key, this.provider.observer);
            return;
        }
        ErrorLog.fail("Already attached to lifecycleOwner");
    }
}
