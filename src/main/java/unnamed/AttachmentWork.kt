package unnamed

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.zaltetor.huibrain2.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Work blocks that MainActivity.launchTask runs off the main thread: the thumbnails of queued
// attachments, and saving an image into the gallery.

/** Thumbnails of the queued attachments as (id, bitmap) pairs; unreadable ones are left out. */
class ThumbnailLoader(private val attachments: List<*>, private val activity: MainActivity) : suspend () -> Any? {
    override suspend fun invoke(): Any? = withContext(Dispatchers.IO) {
        attachments.mapNotNull { item ->
            val attachment = item as AttachmentMessage
            val uri = attachment.uri ?: return@mapNotNull null
            runCatching {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                var sample = 1
                while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMBNAIL_EDGE) sample *= 2
                activity.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
                }
            }.getOrNull()?.let { bitmap: Bitmap -> attachment.id to bitmap }
        }
    }

    private companion object {
        const val THUMBNAIL_EDGE = 160
    }
}

/** Copies an image file into the gallery (Pictures/huibrain2); true when it was saved. */
class GallerySave(private val activity: MainActivity, private val file: File) : suspend () -> Any? {
    override suspend fun invoke(): Any? = withContext(Dispatchers.IO) {
        runCatching {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Images.Media.MIME_TYPE, if (file.extension.equals("png", true)) "image/png" else "image/jpeg")
                if (Build.VERSION.SDK_INT >= 29) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/huibrain2")
                } else {
                    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "huibrain2")
                    dir.mkdirs()
                    @Suppress("DEPRECATION")
                    put(MediaStore.Images.Media.DATA, File(dir, file.name).absolutePath)
                }
            }
            val resolver = activity.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@runCatching false
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return@runCatching false
            true
        }.getOrElse {
            Log2.warn("MainActivity", "图片存入相册失败：${it.javaClass.simpleName}")
            false
        }
    }
}
