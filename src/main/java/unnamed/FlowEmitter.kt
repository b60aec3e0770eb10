package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** kotlinx's FlowCollector of the app's untyped values, under the name the copied flow code uses. */
interface FlowEmitter : FlowCollector<Any?>
