/*
 * Describes one span of the text held in symbolInfo.data: its segment mode, start and character
 * length, plus an index into that data's charset table. byteLength turns the span into the number
 * of bytes it occupies, encoding it with the indexed charset in BYTE mode. toString renders a
 * debug view, showing the charset name for ECI segments or the printable span text for other
 * modes. Both methods cast symbolInfo.data to EncodedData, so that object must be one.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Data class describing a segment of encoded data
 */
public final class EncodedSegment {
    public final EncoderResult symbolInfo;
    public final SegmentMode mode;
    /**
     * Offset into EncodedData.text where the span begins; start plus length must stay within the
     * text or substring throws.
     */
    public final int start;
    /**
     * Index into the charset table's entries; byteLength uses it to encode BYTE segments and
     * toString uses it to name ECI segments.
     */
    public final int eciIndex;
    public final int length;

    public EncodedSegment(EncoderResult symbolInfo, SegmentMode mode, int start, int eciIndex, int length) {
        this.symbolInfo = symbolInfo;
        this.mode = mode;
        this.start = start;
        this.eciIndex = eciIndex;
        this.length = length;
    }

    /**
     * For BYTE segments the result is the encoded size, not the char count: with a UTF-8 entry,
     * the span "é" of length 1 gives 2 bytes. All other modes return length unchanged.
     */
    public final int byteLength() {
        if (this.mode == SegmentMode.BYTE) {
            EncodedData data = (EncodedData) this.symbolInfo.data;
            CharsetTable charsetTable = data.charsets;
            String fullText = data.text;
            int startIndex = this.start;
            String rawString = fullText.substring(startIndex, this.length + startIndex);
            Charset charset = charsetTable.entries[this.eciIndex].charset();
            return rawString.getBytes(charset).length;
        } else {
            return this.length;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.mode).append('(');

        EncodedData data = (EncodedData) symbolInfo.data;
        // ECI segments print the display name of the charset they refer to instead of any text.
        if (mode == SegmentMode.ECI) {
            CharsetTable charsetTable = data.charsets;
            Charset charset = charsetTable.entries[eciIndex].charset();
            String charsetName = charset.displayName();
            sb.append(charsetName);
        } else {
            String fullText = data.text;
            String rangeText = fullText.substring(start, start + length);
            StringBuilder cleanSb = new StringBuilder();
            int idx = 0;
            // Chars in 32..126 (printable ASCII) are copied and everything else, including tabs,
            // newlines and non-ASCII, becomes '.', so the span "a\tb" in BYTE mode prints as
            // BYTE(a.b).
            while (idx < rangeText.length()) {
                char c = rangeText.charAt(idx);
                if (c >= 32) {
                    char c2 = rangeText.charAt(idx);
                    if (c2 <= 126) {
                        char safeChar = rangeText.charAt(idx);
                        cleanSb.append(safeChar);
                        ++idx;
                        continue;
                    }
                }
                cleanSb.append('.');
                ++idx;
            }
            sb.append(cleanSb.toString());
        }
        return sb.append(')').toString();
    }
}
