/*
 * Single-method callback that is handed an EmojiCompat metadata repository loader callback.
 */
package unnamed;

public interface Listener {

  void onChanged(androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback value);

}
