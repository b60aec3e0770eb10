/*
 * Tests x and y against left and top using four 3-bit groups of flags, at bits 0, 4, 8 and 12, for
 * x against left, x against top, y against left and y against top.
 */
package unnamed;

public final class CompareFlags {
    public int flags;
    public int left;
    public int top;
    public int x;
    public int y;

    // Each 3-bit group of flags lists the allowed comparison results: 1 greater, 2 equal, 4 less.
    public final boolean matches() {
        int flags = this.flags;
        int value = 2;
        // A group of all zeros skips its test, so flags 0 always match. For example, flags 0x3
        // with x equal to left gives 2, which is in the mask, so it passes.
        if ((flags & 7) != 0) {
            int x = this.x;
            int left = this.left;
            if (((x > left ? 1 : x == left ? 2 : 4) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x70) != 0) {
            int x = this.x;
            int top = this.top;
            if (((x > top ? 1 : x == top ? 2 : 4) << 4 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x700) != 0) {
            int y = this.y;
            int left = this.left;
            if (((y > left ? 1 : y == left ? 2 : 4) << 8 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x7000) != 0) {
            int y = this.y;
            int top = this.top;
            if (y > top) {
                value = 1;
            } else if (y != top) {
                value = 4;
            }
            if ((value << 12 & flags) == 0) {
                return false;
            }
        }
        return true;
    }
}
