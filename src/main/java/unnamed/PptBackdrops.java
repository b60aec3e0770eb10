/*
 * Finds backdrop images in the "ppt_backdrops" assets folder and in its direct subfolders, loads
 * one by name, and picks a Theme for it. listBackdrops rebuilds the catalogue on every call.
 * loadImage and findPalette scan that catalogue for the first entry with the exact name and use
 * that entry's folder. Listing and opening errors are caught and logged, giving an empty list, a
 * null image or the first preset theme rather than an exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class PptBackdrops {
   /**
    * Order matters because lookups try these in turn. When both "x.png" and "x.jpg" exist, the png
    * is loaded.
    */
   public static final List IMAGE_SUFFIXES = CollectionUtils2.listOf(new String[]{".png", ".jpg", ".jpeg"});

   public static BackdropImage loadImage(AssetSource host, String name) {
      // Calling getClass throws NullPointerException at once when host is null.
      host.getClass();
      Iterator entryIterator = listBackdrops(host).iterator();

      Object found;
      // Linear scan for the first catalogue entry whose name equals the requested name exactly,
      // leaving null if there is none.
      while(true) {
         if (entryIterator.hasNext()) {
            Object candidate = entryIterator.next();
            if (!((BackdropEntry)candidate).name.equals(name)) {
               continue;
            }

            found = candidate;
            break;
         }

         found = null;
         break;
      }

      BackdropEntry entry = (BackdropEntry)found;
      String basePath;
      // No match and a top-level entry share the root path. Example: name "sky" in folder "blue"
      // gives "ppt_backdrops/blue/sky", and unmatched "sky" gives "ppt_backdrops/sky".
      if ((entry != null ? entry.folder : null) == null) {
         basePath = "ppt_backdrops/".concat(name);
      } else {
         basePath = "ppt_backdrops/" + entry.folder + "/" + name;
      }

      Iterator suffixIterator = IMAGE_SUFFIXES.iterator();

      while(suffixIterator.hasNext()) {
         String suffix = (String)suffixIterator.next();

         Object data;
         try {
            // A failed open is caught, turned into a ResultFailure and then into null, so the loop
            // moves on to the next suffix.
            data = host.open(basePath + suffix);
         } catch (Throwable error) {
            data = new ResultFailure(error);
         }

         if (data instanceof ResultFailure) {
            data = null;
         }

         byte[] bytes = (byte[]) data;
         if (bytes != null) {
            String format;
            // Only ".png" reports "png"; ".jpg" and ".jpeg" are both reported as "jpeg".
            if (Logger2.areEqual(suffix, ".png")) {
               format = "png";
            } else {
               format = "jpeg";
            }

            return new BackdropImage(bytes, format);
         }
      }

      // Reached only when every suffix failed. The name and the joined list of tried suffixes are
      // logged, and null is returned.
      Logger2.log("PptBackdrops", ValueUtils.concat5("\u80cc\u666f\u56fe\u8bfb\u4e0d\u5230\uff1a", name, "\uff08\u8bd5\u8fc7 ", CollectionUtils.joinToString(IMAGE_SUFFIXES, "\uff0f", null, null, null, 62), "\uff09"));
      return null;
   }

   public static List listBackdrops(AssetSource host) {
      // The empty list returned when the whole listing throws. It also stands in for any subfolder
      // that cannot be listed.
      Object fallback = EmptyList.INSTANCE;
      Object result;
      try {
         // First pass: top-level names that carry an image suffix become entries with a null
         // folder, in listing order.
         Iterable names = (Iterable)host.list("ppt_backdrops");
         ArrayList entries = new ArrayList();
         Iterator nameIterator = names.iterator();

         while(nameIterator.hasNext()) {
            String imageName = stripImageSuffix((String)nameIterator.next());
            if (imageName != null) {
               entries.add(new BackdropEntry(imageName, (String)null));
            }
         }

         // Names without an image suffix are treated as folders and deduplicated. Each one is
         // listed a single level deep, and nothing below that is scanned.
         ArrayList folders = new ArrayList();
         Iterator folderCandidates = names.iterator();

         while(folderCandidates.hasNext()) {
            Object candidate = folderCandidates.next();
            if (stripImageSuffix((String)candidate) == null) {
               folders.add(candidate);
            }
         }

         Iterator folderIterator = CollectionUtils.distinct(folders).iterator();

         while(folderIterator.hasNext()) {
            String folder = (String)folderIterator.next();

            Object children;
            try {
               // A folder that fails to list adds nothing, without aborting the rest of the
               // catalogue.
               children = host.list("ppt_backdrops/" + folder);
            } catch (Throwable error) {
               children = new ResultFailure(error);
            }

            if (children instanceof ResultFailure) {
               children = fallback;
            }

            Iterator childIterator = ((Iterable)children).iterator();

            while(childIterator.hasNext()) {
               String imageName = stripImageSuffix((String)childIterator.next());
               if (imageName != null) {
                  entries.add(new BackdropEntry(imageName, folder));
               }
            }
         }

         // Keeps the first entry per name, and top-level images come before folder images.
         // Example: top-level "a.png" and "blue/a.jpg" both strip to "a", so only the top-level
         // one is kept and the other is logged.
         Set seenNames = new LinkedHashSet();
         ArrayList unique = new ArrayList();
         result = unique;
         Iterator entryIterator = entries.iterator();

         while(entryIterator.hasNext()) {
            Object item = entryIterator.next();
            BackdropEntry entry = (BackdropEntry)item;
            boolean added = seenNames.add(entry.name);
            if (!added) {
               Logger2.log("PptBackdrops", "\u80cc\u666f\u56fe\u91cd\u540d\uff0c\u53ea\u8ba4\u5148\u51fa\u73b0\u7684\u90a3\u5f20\uff1a" + entry.name);
            }

            if (added) {
               unique.add(item);
            }
         }
      } catch (Throwable error) {
         result = new ResultFailure(error);
      }

      // A ResultFailure from the outer catch yields an error here. Its simple class name is logged
      // and the empty fallback is returned; otherwise the deduplicated list is.
      Throwable error = NullChecks.exceptionOrNull(result);
      if (error == null) {
         fallback = result;
      } else {
         Logger2.log("PptBackdrops", "\u80cc\u666f\u56fe\u76ee\u5f55\u8bfb\u4e0d\u5230\uff1a".concat(error.getClass().getSimpleName()));
      }

      return (List)fallback;
   }

   /**
    * Returns the name without the first listed suffix that matches, or null when none matches.
    * Callers treat null as meaning a folder. Example: "sky.jpeg" drops the five chars of ".jpeg"
    * to give "sky".
    */
   public static String stripImageSuffix(String name) {
      Iterator suffixIterator = IMAGE_SUFFIXES.iterator();

      Object match;
      while(true) {
         if (suffixIterator.hasNext()) {
            Object candidate = suffixIterator.next();
            if (!StringChecks.endsWith(name, (String)candidate, true)) {
               continue;
            }

            match = candidate;
            break;
         }

         match = null;
         break;
      }

      String suffix = (String)match;
      String stripped;
      if (suffix != null) {
         stripped = StringUtils.dropLast(suffix.length(), name);
      } else {
         stripped = null;
      }

      return stripped;
   }

   public static Theme findPalette(AssetSource host, String name) {
      // Calling getClass throws NullPointerException at once when host is null.
      host.getClass();
      Theme result;
      // A null name takes the first preset theme directly, without listing any assets.
      if (name == null) {
         result = (Theme)CollectionUtils.first(Theme.PRESETS);
      } else {
         Iterator entryIterator = listBackdrops(host).iterator();

         Object found;
         while(true) {
            if (entryIterator.hasNext()) {
               Object candidate = entryIterator.next();
               if (!((BackdropEntry)candidate).name.equals(name)) {
                  continue;
               }

               found = candidate;
               break;
            }

            found = null;
            break;
         }

         BackdropEntry entry = (BackdropEntry)found;
         List presets = Theme.PRESETS;
         String folder;
         if (entry != null) {
            folder = entry.folder;
         } else {
            folder = null;
         }

         // The matched entry's folder is mapped to a theme; that folder is null for a top-level
         // image or for no match. If no theme results, the image and folder are logged and the
         // first preset is used.
         result = FileUtils2.themeForFolder(folder);
         if (result == null) {
            String missingFolder = entry != null ? entry.folder : null;
            List defaults = Theme.PRESETS;
            String fallbackName = ((Theme)CollectionUtils.first(defaults)).name;
            Logger2.log("PptBackdrops", StringBuilders.builderOf("\u80cc\u666f\u56fe\u6ca1\u6709\u5bf9\u4e0a\u914d\u8272\u7ec4\uff08\u56fe=", name, "\uff0c\u7ec4=", missingFolder, "\uff09\uff0c\u7528").append(fallbackName).toString());
            result = (Theme)CollectionUtils.first(defaults);
         }
      }

      return result;
   }
}
