/*
 * Wraps an observer so it follows a LifecycleOwner: it counts as active only while the owner's
 * state is STARTED or later, and it removes its observer from the data holder once the owner
 * reaches DESTROYED. Detaching unregisters it from the owner's lifecycle.
 */
package unnamed;

public final class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
   public final BaseHolder liveData;
   public final LifecycleOwner owner;

   public LifecycleBoundObserver(BaseHolder liveData, LifecycleOwner owner, ObserverDispatch dispatch) {
      super(liveData, dispatch);
      this.liveData = liveData;
      this.owner = owner;
   }

   @Override
   public final void detachObserver() {
      this.owner.getLifecycle().removeObserver(this);
   }

   @Override
   public final boolean isAttachedTo(LifecycleOwner other) {
      boolean same;
      if(this.owner == other) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final boolean shouldBeActive() {
      // Enum order decides: only STARTED and RESUMED are active.
      return this.owner.getLifecycle().state.compareTo(LifecycleState.STARTED) >= 0;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
      LifecycleState state = this.owner.getLifecycle().state;
      if(state == LifecycleState.DESTROYED) {
         this.liveData.removeObserver(this.observer);
      } else {
         LifecycleState lastState = null;
         // A null lastState forces one pass; the loop repeats while activeStateChanged leads to a
         // new owner state, so the last state seen is applied.
         while (lastState != state) {
            boolean isActive = this.shouldBeActive();
            this.activeStateChanged(isActive);
            lastState = state;
            state = this.owner.getLifecycle().state;
         }
      }
   }
}
