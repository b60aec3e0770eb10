package unnamed

import androidx.lifecycle.MutableLiveData

/** The elapsed-time line shown while a long action runs ("已处理 Ns"). */
class ChatFlow {
    val elapsedText = MutableLiveData<String>()

    operator fun invoke(elapsedMs: Long) {
        elapsedText.postValue("已处理 ${elapsedMs / 1000}s")
    }
}
