package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class TextSegment extends TextBuilderBase {
    public final BlockNode content;
    public final Serializable lines;
    public final byte kind;

    @Override
    public void appendLine(CharSequence charSequence) {
        switch (this.kind) {
            case 1: {
                ArrayList arrayList = (ArrayList) this.lines;
                arrayList.add(charSequence);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void joinLines() {
        switch (this.kind) {
            case 1: {
                ArrayList lines = (ArrayList) this.lines;
                // skip trailing lines that contain only whitespace
                int last = lines.size() - 1;
                while (last >= 0) {
                    CharSequence line = (CharSequence) lines.get(last);
                    int length = line.length();
                    int index = 0;
                    while (index < length) {
                        char c = line.charAt(index);
                        if (c != ' ' && c != '\f' && c != '\r' && c != '\t' && c != '\u000b' && c != '\n') break;
                        ++index;
                    }
                    if (index == length) {
                        --last;
                        continue;
                    }
                    break;
                }
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                while (i < last + 1) {
                    stringBuilder.append((CharSequence) lines.get(i));
                    stringBuilder.append('\n');
                    ++i;
                }
                VisitableNodeB visitableNodeB = (VisitableNodeB) this.content;
                visitableNodeB.value = stringBuilder.toString();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final BlockNode getContent() {
        switch (this.kind) {
            case 0: {
                CountedContent countedContent = (CountedContent) this.content;
                return countedContent;
            }
            default: {
                BlockNode node = (VisitableNodeB) this.content;
                return node;
            }
        }
    }

    @Override
    public void writeTo(TextWriter textWriter) {
        switch (this.kind) {
            case 0: {
                String string = (String) this.lines;
                CountedContent countedContent = (CountedContent) this.content;
                textWriter.write(string, countedContent);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final Range parseRange(ReaderState state) {
        switch (this.kind) {
            case 0: {
                Range range = null;
                return range;
            }
            default: {
                Range range;
                if (state.indent >= 4) {
                    int column = state.column + 4;
                    range = new Range(false, -1, column);
                    return range;
                }
                if (state.blank) {
                    range = Range.atIndex(state.nextNonSpaceIndex);
                    return range;
                }
                range = null;
                return range;
            }
        }
    }

    public TextSegment() {
        this.kind = 1;
        this.content = new VisitableNodeB();
        this.lines = new ArrayList();
    }

    public TextSegment(int count, String string) {
        this.kind = 0;
        this.content = new CountedContent();
        ((CountedContent) this.content).count = count;
        this.lines = string;
    }
}
