/*
 * Registers a select clause on a mutex. If the given owner already holds the lock, the clause
 * completes with a locked-by-owner marker; otherwise it tries to take a permit and either
 * completes at once or is queued as a waiter.
 */
package unnamed;

import java.util.Objects;

public final class OnLockRegFunction extends FunctionReferenceBase implements RetryCallback {
    public static final OnLockRegFunction INSTANCE = new OnLockRegFunction(3, MutexLock.class, "onLockRegFunction",
            "onLockRegFunction(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        MutexLock select = (MutexLock) obj;
        SelectRegistration clause = (SelectRegistration) obj2;
        UnitValue unitValue = UnitValue.INSTANCE;
        if (obj3 != null) {
            if (select.holdsLock(obj3)) {
                clause.complete(ByteUtils.LOCKED_BY_OWNER);
                return unitValue;
            }
        } else {
            select.getClass();
        }
        SelectRegistration waiter = new SelectRegistration(select, Objects.requireNonNull(clause), obj3);
        while (true) {
            select.getClass();
            int andDecrement;
            // Take a permit, retrying while the counter is above the limit.
            do {
                andDecrement = SemaphoreState.PERMITS_UPDATER.getAndDecrement(select);
            } while (andDecrement > select.permits);
            // An old count above zero means a permit was taken and the waiter completes now;
            // otherwise it is queued, and if queueing fails the loop tries again for a permit.
            if (andDecrement <= 0) {
                if (select.addWaiter(waiter)) {
                    return unitValue;
                }
            } else {
                waiter.complete(unitValue);
                return unitValue;
            }
        }
    }

    public OnLockRegFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
