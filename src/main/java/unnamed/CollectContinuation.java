/*
 * Continuation frame for a suspending collect. invokeSuspend stores the result, marks label as
 * resumed, and re-enters flow.collect with this frame so the suspended call continues where it
 * stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation extends ContinuationBase {

  public int label;
  public Object savedValue;
  public FlowCollector collector;
  public Object result;
  public SendChannel channel;
  public Job job;
  public FlowEmitter scope;
  public final Flow flow;

  public CollectContinuation(Flow flow, Continuation continuation) {
    super(continuation);
    this.flow = flow;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the sign bit follows the Kotlin convention for telling a resumed call from a fresh
    // one.
    this.label |= Integer.MIN_VALUE;
    return this.flow.collect(null, this);
  }
}
