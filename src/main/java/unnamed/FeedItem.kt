package unnamed

import android.net.Uri

/** One file picked for the knowledge feed: its content Uri and the name it is staged under. */
data class FeedItem(val uri: Uri, val name: String)
