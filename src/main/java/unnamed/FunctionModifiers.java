/*
 * Read-only view of a function's modifier flags, combining two base contracts.
 */
package unnamed;

public interface FunctionModifiers extends CallableBase, FunctionBase {
   boolean isInline();

   boolean isInfix();

   boolean isOperator();

   boolean isExternal();

   @Override
   boolean isSuspend();
}
