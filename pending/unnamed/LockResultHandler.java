/*
 * Handles the outcome of a lock attempt: any result other than LOCKED_BY_OWNER hands the mutex
 * back, while that marker logs an error and throws.
 */
package unnamed;

public final class LockResultHandler extends MathUtils implements TernaryFunction  {
   /**
    * Shared instance that stands for OwnedMutex.onLockProcessResult with three arguments.
    */
   public static final LockResultHandler INSTANCE = new LockResultHandler(3, OwnedMutex.class, "onLockProcessResult", "onLockProcessResult(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

   public LockResultHandler(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object mutex, Object owner, Object result)   {
      final OwnedMutex locked = (OwnedMutex)mutex;
      // Dereferences the mutex so that a null argument fails with NullPointerException before the
      // result is checked.
      locked.getClass();
      if (!EqualityUtils.areEqual(result, ByteUtils.LOCKED_BY_OWNER))   {
         return locked;
      } else {
         logger2.error(owner, "This mutex is already locked by the specified owner: ");
      }
      // Reached only after the else branch has logged, so a repeated lock by the same owner always
      // ends here.
      throw new IllegalStateException("This mutex is already locked by the specified owner: " + owner);
   }
}
