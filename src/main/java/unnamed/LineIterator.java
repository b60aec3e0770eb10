package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

/** The lines of a text, split at \n, \r\n or \r (Kotlin's lineSequence()). */
public final class LineIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public LineIterator(String text) {
        List<String> all = StringsKt.lines(text);
        this.lines = all.iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
