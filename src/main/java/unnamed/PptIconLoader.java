/*
 * Reads PNG icons from the ppt_icons folder of an asset source. Both methods catch every throwable
 * and wrap it in a ResultFailure. They then log a warning that includes the exception's simple
 * class name and fall back: loadIcon to null, and listIconNames to an empty list. CONTACT_LABELS
 * is a fixed three-entry list that neither method uses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class PptIconLoader {

  public static final List<String> CONTACT_LABELS;

  static {
    CONTACT_LABELS = CollectionUtils2.listOf(new String[] {
      "联系人", "电话", "邮箱",
    });
  }

  public static byte[] loadIcon(AssetSource archive, String name) {
    Object result;
    try {
      // The name is passed without an extension, and .png is appended here.
      result = archive.open("ppt_icons/" + name + ".png");
    } catch (Throwable t) {
      result = new ResultFailure(t);
    }

    Throwable failure = NullChecks.failureOf(result);
    if (failure != null) {
      Logger2.warn("PptIcons", ValueUtils.concat5("图标读不到：", name, "（", failure.getClass().getSimpleName(), "）"));
      result = null;
    }

    return (byte[]) result;
  }

  public static List<String> listIconNames(AssetSource archive) {
    Object result;
    try {
      Object list = archive.list("ppt_icons");
      List<Object> tmp = new ArrayList();

      for (Object element : (Iterable)list) {
        // The true argument makes the filter case-insensitive, so names ending in .PNG are kept as
        // well.
        if (StringChecks.endsWithIgnoreCase((String)element, ".png", true))
          tmp.add(element);
      }

      List<String> dest = new ArrayList(CollectionSizes.sizeOf((Iterable) tmp));

      for (Object item : (Iterable)tmp) {
        // Strips a lowercase or uppercase .png suffix; for example, logo.PNG becomes logo.
        String cleanedName = StringUtils.removeSuffix(StringUtils.removeSuffix((String) item, ".png"), ".PNG");
        dest.add(cleanedName);
      }

      result = CollectionUtils.toReadOnly((Iterable) dest);
    } catch (Throwable t) {
      result = new ResultFailure(t);
    }

    Throwable failure = NullChecks.failureOf(result);
    if (failure != null) {
      Logger2.warn("PptIcons", "图标目录读不到：" + failure.getClass().getSimpleName());
      result = EmptyList.INSTANCE;
    }

    return (List<String>)result;
  }
}
