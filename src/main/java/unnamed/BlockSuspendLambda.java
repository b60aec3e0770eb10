/*
 * Two-step coroutine body. The first resume moves label to 1 and calls the stored two-argument
 * block with the saved continuation and this object. A resume after the block suspended moves
 * label to 2 and returns the result. Any later resume fails as already completed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class BlockSuspendLambda extends SuspendLambda {
  public byte label;
  public final Continuation completion;
  public final CoroutineFunction block;

  public BlockSuspendLambda(Continuation completion, Continuation resumed, CoroutineFunction block) {
    super(completion);
    this.block = block;
    this.completion = resumed;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    byte b = this.label;
    if (b != 0) {
      if (b == 1) {
        this.label = (byte) 2;
        ResultUtils.throwOnFailure(obj);
        return obj;
      }
      Logger.fail("This coroutine had already completed");
      return null;
    }
    this.label = (byte) 1;
    ResultUtils.throwOnFailure(obj);
    CoroutineFunction coroutineFunction = this.block;
    coroutineFunction.getClass();
    // Ensures the block accepts exactly two arguments before it is called with the continuation
    // and this.
    ByteUtils.checkFunctionArity(2, coroutineFunction);
    return coroutineFunction.invoke(this.completion, this);
  }
}
