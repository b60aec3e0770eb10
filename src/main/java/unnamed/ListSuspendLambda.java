/*
 * A three-argument suspend lambda that simply returns the list it is given. invoke() builds a new
 * instance bound to the supplied continuation, stores the list and returns it at once without
 * suspending; the int argument is unboxed and otherwise ignored. invokeSuspend() rethrows a failed
 * result and otherwise returns the stored list.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;

public final class ListSuspendLambda extends SuspendLambdaBase implements RetryCallback {
    public List result;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        List list2 = (List) obj;
        ((Number) obj2).intValue();
        Continuation continuation = (Continuation) obj3;
        ListSuspendLambda listSuspendLambda = new ListSuspendLambda(3, continuation);
        listSuspendLambda.result = list2;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        ResultUtils.throwOnFailure(unitValue);
        return listSuspendLambda.result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List result = this.result;
        ResultUtils.throwOnFailure(obj);
        return result;
    }

    public ListSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
