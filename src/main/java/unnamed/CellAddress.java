/*
 * Parses and prints spreadsheet-style cell references such as B12, keeping a zero-based row and
 * column. Addresses are ordered by row first, then by column.
 */
package unnamed;

import java.util.Objects;

import java.nio.charset.StandardCharsets;

public final class CellAddress implements Comparable {
    public final int row;
    public final int column;

    /**
     * An empty string gives row 0 and column 0. Otherwise a leading $ is skipped, letters build
     * the column, and the rest must be a decimal row number.
     */
    public CellAddress(String str) {
        int length = str.length();
        if (length == 0) {
            this.row = 0;
            this.column = 0;
            return;
        }
        int i;
        if (str.charAt(0) == '$') {
            i = 1;
        } else {
            i = 0;
        }
        int columnNumber = 0;
        // Column letters count in base 26 with A as 1, and lower case is accepted. A $ ends them
        // and is skipped, a digit ends them, and any other character throws. For example, AA gives
        // 1*26+1 = 27, which is column 26.
        for (; i < length; i++) {
            int ch = str.charAt(i);
            if (ch == '$') {
                i++;
                break;
            }
            if (48 <= ch && ch <= 57) {
                break;
            }
            int shifted = columnNumber * 26;
            if ('A' > ch || ch > 'Z') {
                if (97 > ch || ch > 122) {
                    throw new IllegalArgumentException("Unexpected char: " + ((char) ch));
                }
                // lower-case letter to upper case
                ch -= 32;
            }
            columnNumber = shifted + ch - 64;
        }
        this.column = columnNumber - 1;
        String strSubstring = str.substring(i);
        if (strSubstring.length() > 1 && strSubstring.charAt(0) == '+') {
            strSubstring = strSubstring.substring(1);
        }
        // With no digits, as in A, the string is empty and parseLong throws; a negative value, or
        // one past 32 bits, is rejected below.
        long jParseLong = Long.parseLong(strSubstring, 10);
        if ((4294967295L & jParseLong) != jParseLong) {
            throw new NumberFormatException(ValueUtils.concat3("Input ", strSubstring, " in base 10 is not in the range of an unsigned integer"));
        }
        this.row = ((int) jParseLong) - 1;
    }

    /**
     * Reverses the column parse, filling up to three letters from the right, with a remainder of 0
     * taken as Z. For example, column 27 starts at 28: 28 % 26 = 2 gives B, then 1 gives A, so the
     * result is AB.
     */
    public static String toLetters(int column) {
        int remaining = column + 1;
        byte[] bArr = new byte[3];
        int i = 2;
        while (remaining > 0) {
            int i2 = remaining % 26;
            if (i2 == 0) {
                i2 = 26;
            }
            remaining = (remaining - i2) / 26;
            bArr[i] = (byte) (i2 + 64);
            i--;
        }
        int i3 = i + 1;
        return new String(bArr, i3, 3 - i3, StandardCharsets.ISO_8859_1);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        CellAddress cellAddress = (CellAddress) obj;
        int i = this.row - cellAddress.row;
        return i != 0 ? i : this.column - cellAddress.column;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != CellAddress.class) {
            return false;
        }
        CellAddress cellAddress = (CellAddress) obj;
        return this.row == cellAddress.row && this.column == cellAddress.column;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.row, this.column);
    }

    @Override
    public final String toString() {
        return new StringBuilder(toLetters(this.column)).append(this.row + 1).toString();
    }
}
