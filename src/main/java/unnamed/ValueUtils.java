/*
 * Stateless static helpers. They map type codes 1 to 6 to names, build strings by concatenation,
 * mix int hash values and branch ASN.1 identifiers. Others release closeable resources, add
 * protobuf sizes and forward calls to a chat gateway and a DAO. No method writes shared state; the
 * only field is the constant TYPE_CODES table.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.zaltetor.huibrain2.data.MemoryExtractionCursorDao;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.coroutines.Continuation;

import okio.Path;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public abstract class ValueUtils {
    /**
     * The six codes that typeName maps to names, in ascending order.
     */
    public static final int[] TYPE_CODES = {
            1, 2, 3, 4, 5, 6
    };

    /**
     * Codes 1 to 6 get a name; any other value, including 0, yields the literal text "null" rather
     * than a null reference.
     */
    public static String typeName(int value) {
        switch (value) {
            case 1:
                return "NUMBER";
            case 2:
                return "STRING";
            case 3:
                return "FORMULA";
            case 4:
                return "ERROR";
            case 5:
                return "BOOLEAN";
            case 6:
                return "EMPTY";
            default:
                return "null";
        }
    }

    /**
     * The engine is cast to ModelGatewayImpl, so any other ChatEngine implementation fails with
     * ClassCastException. The images go out with a fixed instruction string, the enabled flag, the
     * retry callback and the continuation, and whatever analyzeImages returns is passed back.
     */
    public static Object requestImageAnalysis(ChatEngine chatEngine, List images, boolean enabled, RetryCallback retryCallback, Continuation continuationBase) {
        return ((ModelGatewayImpl) chatEngine).analyzeImages(images, "\u5fc5\u987b\u5b8c\u6574\u8bc6\u522b\u56fe\u7247\u5185\u5bb9\uff0c\u5bf9\u56fe\u4e0a\u6240\u6709\u4fe1\u606f\u8fdb\u884c\u5b8c\u6574\u65e0\u635f\u5730\u5448\u73b0\u4e0e\u63cf\u8ff0\uff0c\u5e76\u4fdd\u6301\u6240\u5448\u73b0\u6216\u63cf\u8ff0\u5185\u5bb9\u5728\u56fe\u7247\u4e2d\u7684\u7ed3\u6784\u548c\u4f4d\u7f6e\u5173\u7cfb\uff0c\u5c24\u5176\u662f\u56fe\u5f62\u548c\u8868\u683c\u7b49\u5185\u5bb9\u3002\u5982\u679c\u56fe\u7247\u4e2d\u5305\u542b\u6d41\u7a0b\u56fe\u3001\u7ed3\u6784\u56fe\u548c\u793a\u610f\u56fe\u7b49\u56fe\u5f62\uff0c\u6216\u516c\u5f0f\u53ca\u65b9\u7a0b\u7b49\uff0c\u5fc5\u987b\u5bf9\u8fd9\u4e9b\u7ed3\u6784\u5316\u5185\u5bb9\u8fdb\u884c\u7cbe\u51c6\u63cf\u8ff0\u53ca\u5ba2\u89c2\u5448\u73b0\uff0c\u5982\u679c\u662f\u6d41\u7a0b\u56fe\uff0c\u6309\u6b65\u9aa4\u987a\u5e8f\u5217\u51fa\u6bcf\u4e2a\u8282\u70b9\u548c\u8d70\u5411\u5173\u7cfb\uff1b\u5982\u679c\u662f\u7ed3\u6784\u56fe\uff0c\u5217\u51fa\u5404\u90e8\u4ef6\u540d\u79f0\u53ca\u76f8\u4e92\u5173\u7cfb\uff1b\u5982\u679c\u662f\u793a\u610f\u56fe\uff0c\u5fc5\u987b\u8be6\u7ec6\u9610\u8ff0\u56fe\u5f62\u6240\u8868\u8fbe\u7684\u673a\u5236\u6216\u539f\u7406\uff1b\u5982\u679c\u662f\u516c\u5f0f\u6216\u65b9\u7a0b\uff0c\u5fc5\u987b\u8fdb\u884c\u5206\u6790\u4e0e\u8bb2\u89e3\u3002\u5982\u679c\u56fe\u7247\u4e2d\u6709\u6a21\u7cca\u4e0d\u6e05\u3001\u6b8b\u7f3a\u4e0d\u5168\u7684\u5730\u65b9\uff0c\u6216\u8005\u56fe\u8868\u8fc7\u4e8e\u590d\u6742\u3001\u65e0\u6cd5\u5b8c\u6574\u8bc6\u522b\uff0c\u8981\u5728\u8bc6\u522b\u7ed3\u679c\u7684\u6700\u5f00\u5934\u5355\u72ec\u5199\u4e00\u884c\u201c\u3014\u8bc6\u522b\u63d0\u793a\uff1a\u2026\u2026\u3015\u201d\uff0c\u7528\u4e00\u53e5\u8bdd\u8bf4\u660e\u662f\u4ec0\u4e48\u60c5\u51b5\u3002", enabled, retryCallback, continuationBase);
    }

    /**
     * Adds the float's raw bit pattern to the seed, then multiplies, wrapping on overflow; because
     * raw bits are used, 0.0f and -0.0f give different results, while all NaNs map to one
     * canonical pattern.
     */
    public static int hashFloat(int seed, int multiplier, float value) {
        return (Float.floatToIntBits(value) + seed) * multiplier;
    }

    public static int sumInts(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * Same as Integer.rotateLeft(sum, shift) + addend; with sum 1 and shift 4 the rotated value is
     * 16, and a shift of 0 leaves sum unchanged.
     */
    public static int rotateMix(int first, int second, int third, int shift, int addend) {
        int sum = first + second + third;
        // rotate left by shift, then add
        return ((sum << shift) | (sum >>> (32 - shift))) + addend;
    }

    /**
     * Same step as hashFloat but with String.hashCode, so a null string throws
     * NullPointerException.
     */
    public static int hashString(int seed, int multiplier, String s) {
        return (s.hashCode() + seed) * multiplier;
    }

    /**
     * identifier.branch(string1) runs first, so its validation happens before the returned value,
     * the branch of string2 by string3, is built.
     */
    public static ASN1ObjectIdentifier newPair(ASN1ObjectIdentifier identifier, String string1,
                                         ASN1ObjectIdentifier string2, String string3) {
        identifier.branch(string1);
        return string2.branch(string3);
    }

    /**
     * Offset counts from the end: 1 gives the last element, size gives the first, and 0 or
     * anything above size throws IndexOutOfBoundsException.
     */
    public static Object fromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }

    /**
     * These builders start from the first string, so a null there throws NullPointerException,
     * while later null strings append the text null; for 5, "a", "b" this one gives "a5b".
     */
    public static String concatWithInt(int value, String string1, String string2) {
        return new StringBuilder(string1).append(value).append(string2).toString();
    }

    /**
     * The prefix comes first, then the long in decimal.
     */
    public static String concatLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concat2(String string1, String string2) {
        return new StringBuilder(string1).append(string2).toString();
    }

    public static String concat3(String string1, String string2, String string3) {
        return new StringBuilder(string1).append(string2).append(string3).toString();
    }

    public static String concat4(String string1, String string2, String string3, String string4) {
        return new StringBuilder(string1).append(string2).append(string3).append(string4).toString();
    }

    public static String concat5(String string1, String string2, String string3, String string4, String string5) {
        return new StringBuilder(string1).append(string2).append(string3).append(string4).append(string5).toString();
    }

    /**
     * Appends to the caller's builder in place and returns the whole accumulated text, not just
     * the two appended strings.
     */
    public static String appendTwo(StringBuilder builder, String string1, String string2) {
        builder.append(string1);
        builder.append(string2);
        return builder.toString();
    }

    public static String appendFour(StringBuilder builder, String string1,
                                    String string2, String string3,
                                    String string4) {
        builder.append(string1);
        builder.append(string2);
        builder.append(string3);
        builder.append(string4);
        return builder.toString();
    }

    /**
     * The path goes after string1, in its toString form.
     */
    public static String concatPath(Path path, String string1) {
        return new StringBuilder(string1).append(path).toString();
    }

    /**
     * Returns the builder rather than a String so callers can append more; index 2, value 7 with
     * "[", ":" and "]" builds "[2:7]".
     */
    public static StringBuilder buildMixed(int index, int value, String string1,
                                           String string2, String string3) {
        return new StringBuilder(string1).append(index).append(string2).append(value).append(string3);
    }

    public static StringBuilder buildWithLong(String string1, long string2, String string3) {
        return new StringBuilder(string1).append(string2).append(string3);
    }

    public static StringBuilder buildThree(String string1, String string2, String string3) {
        return new StringBuilder(string1).append(string2).append(string3);
    }

    /**
     * Stores code and string as one IntStringPair under key string2; an existing entry for that
     * key is replaced.
     */
    public static void putEntry(int code, String string, HashMap hashMap, String string2) {
        hashMap.put(string2, new IntStringPair(code, string));
    }

    /**
     * Any non-null argument is closed through AutoCloseable.close; a null argument matches none of
     * the instanceof checks and ends in Logger.reportUnsupported.
     */
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorUtils.shutdown((ExecutorService) autoCloseable);
            return;
        }
        if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
            return;
        }
        if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
            return;
        }
        if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
            return;
        }
        if (autoCloseable instanceof DrmManagerClient) {
            ((DrmManagerClient) autoCloseable).release();
            return;
        }
        if (autoCloseable instanceof ContentProviderClient) {
            ((ContentProviderClient) autoCloseable).release();
        } else {
            Logger.reportUnsupported();
        }
    }

    /**
     * Appends in place and returns nothing; the long is written in decimal between the two
     * strings.
     */
    public static void appendLong(StringBuilder builder, String string1,
                                  long string2, String string3) {
        builder.append(string1);
        builder.append(string2);
        builder.append(string3);
    }

    /**
     * An empty list also gives true; only null gives false.
     */
    public static boolean isNotNull(List list) {
        return list != null;
    }

    /**
     * Adds the unsigned varint size of length, from 1 to 5 bytes, to the other three sizes;
     * sizeWithTag(300, 1, 300, 0) returns 2 + 1 + 300 + 0 = 303.
     */
    public static int sizeWithTag(int length, int second, int third, int fourth) {
        int tagSize = CodedOutputStream.computeUInt32SizeNoTag(length);
        return tagSize + second + third + fourth;
    }

    public static String concatStrings(String string1, String string2) {
        return string1 + string2;
    }

    /**
     * With a null marker this calls markSuccess and replaces key with "memory_extraction_cursor"
     * when bit value 4 is set in mask, so mask 4 ignores the passed key and mask 0 uses it. A
     * non-null marker goes to Asn1Util.unsupportedOperation instead of the DAO.
     */
    public static Object markSuccessWithDefaults(MemoryExtractionCursorDao memoryExtractionCursorDao, long cursor, long timestamp, String key, Continuation continuation, int mask, Object marker) {
        if (marker == null) {
            return memoryExtractionCursorDao.markSuccess(cursor, timestamp, (mask & 4) != 0 ? "memory_extraction_cursor" : key, continuation);
        }
        Asn1Util.unsupportedOperation("Super calls with default arguments not supported in this target, function: markSuccess");
        return null;
    }

    /**
     * Turns a one-based index into a zero-based one, for example 3 into 2; 0 is refused by
     * throwing null, which surfaces as a NullPointerException.
     */
    public static int toZeroBased(int index) {
        if (index == 0) {
            throw null;
        }
        return index - 1;
    }
}
