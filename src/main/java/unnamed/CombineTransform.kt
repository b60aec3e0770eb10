package unnamed

import kotlin.coroutines.Continuation

/**
 * The transform of a combine: the first flow's latest value stands, the second flow's values only
 * make it emit again. Java hands it on as the (first, second, continuation) function a suspend
 * lambda compiles to.
 */
class CombineTransform(@JvmField val arity: Int, completion: Continuation<*>?) : (Any?, Any?, Continuation<Any?>) -> Any? {
    override fun invoke(first: Any?, second: Any?, completion: Continuation<Any?>): Any? = first
}
