/*
 * Writer that collects characters and sends each completed line to the Android debug log under the
 * tag FragmentManager. Newlines end a line and are not kept; flush and close send a partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
   public final StringBuilder buffer = new StringBuilder(128);

   public final void flushBuffer() {
      StringBuilder buffer = this.buffer;
      // An empty buffer logs nothing, so consecutive newlines add no blank entries.
      if(buffer.length() > 0) {
         Log.d("FragmentManager", buffer.toString());
         buffer.delete(0, buffer.length());
      }
   }

   @Override
   public final void close() {
      this.flushBuffer();
   }

   @Override
   public final void flush() {
      this.flushBuffer();
   }

   @Override
   public final void write(char[] chars, int offset, int count) {
      // Each character from offset up to offset plus count is handled one at a time.
      for(int index = 0; index < count; index++) {
         char c = chars[offset + index];
         if(c == '\n') {
            this.flushBuffer();
         } else {
            this.buffer.append(c);
         }
      }
   }
}
