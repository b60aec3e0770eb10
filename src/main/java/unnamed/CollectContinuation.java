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
  public final Flow collector2;

  public CollectContinuation(Flow flowCollector, Continuation continuation) {
    super(continuation);
    this.collector2 = flowCollector;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the top bit of label tells collect this is a resumption of an existing frame rather
    // than a fresh call.
    this.label |= Integer.MIN_VALUE;
    return this.collector2.collect(null, this);
  }
}
