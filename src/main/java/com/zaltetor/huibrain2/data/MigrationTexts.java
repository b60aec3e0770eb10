/*
 * Holds fixed user-facing text constants, stored as Unicode-escaped strings, plus one helper that
 * formats a byte count as MB or GB. Several constants contain positional placeholders that callers
 * fill in order. `OVERWRITE_WARNING_DESKTOP`, `IMPORT_DONE` and `INVENTORY` take three integers,
 * and `INVENTORY` takes a fourth, string, argument.
 */
package com.zaltetor.huibrain2.data;

import java.util.Arrays;

public final class MigrationTexts {
   /**
    * Single instance, created in the static initializer; the private constructor prevents others.
    */
   public static final MigrationTexts INSTANCE;
   public static final String INTRO_DESKTOP = "\u4ece\u624b\u673a\u8ffd\u52a0\uff1a\u628a\u624b\u673a\u201c\u6362\u624b\u673a\u201d\u5bfc\u51fa\u7684\u5907\u4efd\u52a0\u8fdb\u7535\u8111\uff0c\u53ea\u52a0\u4e0d\u6539\u3002\u7535\u8111\u6362\u7535\u8111\uff1a\u628a\u8fd9\u53f0\u7535\u8111\u4e0a\u7684\u5168\u90e8\u8d44\u6599\u5bfc\u51fa\uff0c\u6216\u5728\u65b0\u7535\u8111\u4e0a\u5bfc\u5165\uff08\u5bfc\u5165\u4f1a\u6e05\u7a7a\u65b0\u7535\u8111\u4e0a\u539f\u6709\u7684\u8d44\u6599\uff09\u3002";
   public static final String OVERWRITE_WARNING_DESKTOP = "\u8fd9\u53f0\u7535\u8111\u4e0a\u5df2\u6709 %1$d \u6761\u5bf9\u8bdd\u3001%2$d \u4efd\u77e5\u8bc6\u3001%3$d \u6761\u8bb0\u5fc6\uff0c\u5bfc\u5165\u4f1a\u5168\u90e8\u6e05\u7a7a\u4e14\u65e0\u6cd5\u64a4\u9500\u3002";
   public static final String WORKING_EXPORT = "\u6b63\u5728\u5bfc\u51fa\uff0c\u8bf7\u52ff\u5173\u95ed\u2026";
   public static final String WORKING_IMPORT = "\u6b63\u5728\u5bfc\u5165\uff0c\u8bf7\u52ff\u5173\u95ed\u2026";
   public static final String BTN_EXPORT = "\u5bfc\u51fa";
   public static final String BTN_APPEND_DESKTOP = "\u4ece\u624b\u673a\u8ffd\u52a0";
   public static final String BTN_IMPORT = "\u5bfc\u5165";
   public static final String BTN_GO = "\u7ee7\u7eed";
   public static final String IMPORT_DONE = "\u5bf9\u8bdd %1$d \u6761\u3001\u77e5\u8bc6 %2$d \u4efd\u3001\u8bb0\u5fc6 %3$d \u6761\uff0c\u5168\u90e8\u5bfc\u5165\u3002";
   public static final String SAVE_DONE = "\u5df2\u4fdd\u5b58\u5230\u60a8\u6307\u5b9a\u7684\u4f4d\u7f6e";
   /**
    * Arguments 1 to 3 must be integers for the %d slots, and argument 4 a string.
    */
   public static final String INVENTORY = "\u5f53\u524d\uff1a\u5bf9\u8bdd %1$d \u6761\u3001\u77e5\u8bc6 %2$d \u4efd\u3001\u8bb0\u5fc6 %3$d \u6761\uff0c\u5171 %4$s\u3002";
   public static final String FAIL_BUSY = "\u6682\u65f6\u52a8\u4e0d\u4e86\u8d44\u6599\u5e93\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002";
   public static final String FAIL_FEED_RUNNING = "\u6709\u4e00\u4efd\u8d44\u6599\u6b63\u5728\u6295\u5582\u4e2d\uff0c\u8bf7\u7b49\u5b83\u5b8c\u6210\u540e\u518d\u64cd\u4f5c\u3002";
   public static final String FAIL_EXPORT_DESKTOP = "\u5bfc\u51fa\u6ca1\u80fd\u5b8c\u6210\uff0c\u8bf7\u786e\u8ba4\u7535\u8111\u5269\u4f59\u7a7a\u95f4\u8db3\u591f\u540e\u91cd\u8bd5\u3002";

   private MigrationTexts() {
   }

   public final String humanSize(long bytes) {
      // Divides by 1024 twice, so 524288000 bytes gives 500.0 and returns "500 MB".
      double mb = (double)bytes / 1024.0 / 1024.0;
      // At exactly 1024 MB the GB branch is taken. For example, 1610612736 bytes is 1536 MB, which
      // divides to 1.5 and returns "1.5 GB".
      if (mb < 1024.0) {
         // %.0f rounds to whole megabytes. `String.format` uses the default locale, so the decimal
         // separator in the GB form varies by locale.
         return String.format("%.0f MB", Arrays.copyOf(new Object[]{mb}, 1));
      } else {
         return String.format("%.1f GB", Arrays.copyOf(new Object[]{mb / 1024.0}, 1));
      }
   }

   static {
      INSTANCE = new MigrationTexts();
   }
}
