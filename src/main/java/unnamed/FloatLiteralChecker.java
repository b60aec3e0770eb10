/*
 * Decides, without parsing a value, whether a string has the shape of a floating-point literal
 * once characters at or below a space are trimmed from both ends. Three forms are accepted, each
 * after an optional sign. The first is decimal digits with an optional fraction, an optional e
 * exponent and an optional f or d suffix. The second is a 0x hex mantissa that must carry a p
 * exponent. The third is the word NaN or Infinity. One index, pos, walks forward against an
 * inclusive end index.
 */
package unnamed;

public abstract class FloatLiteralChecker extends TextScannerBase {
    public static final boolean isFloatingPointLiteral(String str) {
        // end is the inclusive last index; for an empty string it is -1, every branch is skipped
        // and the result is false.
        int end = str.length() - 1;
        int pos;
        for (pos = 0; pos <= end && str.charAt(pos) <= ' '; pos++) {
        }
        if (pos <= end) {
            for (; end > pos && str.charAt(end) <= ' '; end--) {
            }
            if (str.charAt(pos) == '+' || str.charAt(pos) == '-') {
                pos++;
            }
            if (pos <= end) {
                boolean hex;
                if (str.charAt(pos) == '0') {
                    int next = pos + 1;
                    // A lone zero after an optional sign, such as -0, is accepted here.
                    if (next > end) {
                        return true;
                    }
                    // ORing with 0x20 folds ASCII letters to lower case, so both 0x and 0X start a
                    // hex mantissa.
                    if ((str.charAt(next) | 0x20) == 'x') {
                        pos += 2;
                        int scan;
                        for (scan = pos; scan <= end; scan++) {
                            char c = str.charAt(scan);
                            // Masking the difference to 16 bits makes characters below the range
                            // wrap to large values, so one unsigned compare tests for a digit, and
                            // the second for a to f in either case.
                            if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        boolean hasInteger = pos != scan;
                        if (scan <= end) {
                            boolean hasFraction;
                            if (str.charAt(scan) == '.') {
                                scan++;
                                int fractionEnd;
                                for (fractionEnd = scan; fractionEnd <= end; fractionEnd++) {
                                    char c = str.charAt(fractionEnd);
                                    if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                                        break;
                                    }
                                }
                                hasFraction = scan != fractionEnd;
                                scan = fractionEnd;
                            } else {
                                hasFraction = false;
                            }
                            // A hex mantissa needs a digit before or after the dot: 0x.8 passes
                            // this step, but 0x. does not.
                            if (hasInteger || hasFraction) {
                                pos = scan;
                            } else {
                                pos = -1;
                            }
                        } else {
                            pos = -1;
                        }
                        // The hex part must not reach the end, because its p exponent is required;
                        // 0x1.8 on its own returns false.
                        if (pos == -1 || pos > end) {
                            return false;
                        }
                        hex = true;
                    } else {
                        hex = false;
                    }
                } else {
                    hex = false;
                }
                if (!hex) {
                    int scan;
                    for (scan = pos; scan <= end && (str.charAt(scan) - '0' & 0xffff) < 10; scan++) {
                    }
                    boolean hasInteger = pos != scan;
                    // When all digits run to the end, as in 42, pos moves past end and the method
                    // returns true below.
                    if (scan > end) {
                        pos = scan;
                    } else {
                        boolean hasFraction;
                        if (str.charAt(scan) == '.') {
                            scan++;
                            for (pos = scan; pos <= end && (str.charAt(pos) - '0' & 0xffff) < 10; pos++) {
                            }
                            hasFraction = scan != pos;
                        } else {
                            pos = scan;
                            hasFraction = false;
                        }
                        if (!hasInteger && !hasFraction) {
                            String special;
                            // With no digits on either side, exactly three or eight characters
                            // must remain (the lengths of NaN and Infinity), and that word must
                            // match starting at pos.
                            if (end == pos + 2) {
                                special = "NaN";
                            } else if (end == pos + 7) {
                                special = "Infinity";
                            } else {
                                special = null;
                            }
                            if (special == null || StringUtils.indexOf(str, special, pos, false) != pos) {
                                pos = -1;
                            } else {
                                pos = end + 1;
                            }
                        }
                    }
                    if (pos == -1) {
                        return false;
                    }
                    if (pos > end) {
                        return true;
                    }
                }
                int next = pos + 1;
                // The marker is folded to lower case and must be p after a hex mantissa and e
                // after a decimal one.
                int exponentChar = str.charAt(pos) | 0x20;
                if (exponentChar != (hex ? 'p' : 'e')) {
                    // Only a trailing f/d suffix may follow a decimal mantissa
                    if (hex || exponentChar != 'f' && exponentChar != 'd' || next <= end) {
                        return false;
                    }
                } else {
                    if (next > end) {
                        return false;
                    }
                    // A sign after the marker needs at least one more character, so 1e+ fails.
                    if (str.charAt(next) == '+' || str.charAt(next) == '-') {
                        next = pos + 2;
                        if (next > end) {
                            return false;
                        }
                    }
                    for (; next <= end && (str.charAt(next) - '0' & 0xffff) < 10; next++) {
                    }
                    if (next <= end) {
                        // After the exponent digits, at most one character may remain, and it must
                        // be f or d in either case: 1e5F passes, while 1e5ff fails.
                        if (next != end) {
                            return false;
                        }
                        int suffix = str.charAt(next) | 0x20;
                        if (suffix != 'f' && suffix != 'd') {
                            return false;
                        }
                    }
                }
                // Example: -1.5e10f skips the sign, reads 1 and .5, finds e, reads 10, and the
                // final f is the single allowed suffix.
                return true;
            }
        }
        return false;
    }
}
