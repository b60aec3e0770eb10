package unnamed

import kotlinx.coroutines.sync.Semaphore

/** A pool of [permits] slots for work that may run at the same time (kotlinx's Semaphore). */
class SlotPool(permits: Int) : Semaphore by Semaphore(permits)
