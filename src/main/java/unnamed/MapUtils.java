package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Kotlin's mapOf(pairs) / putAll(pairs) for the app's pairs: each entry is an ImageItem, a
 * NamedBitmap (id = key) or a kotlin.Pair (first = key, second = value). Later keys win,
 * insertion order is kept.
 */
public final class MapUtils {

    private MapUtils() {
    }

    public static Map<Object, Object> mapOf(Object... pairs) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (Object pair : pairs) {
            put(map, pair);
        }
        return map;
    }

    public static void addAll(Map map, Iterable<?> pairs) {
        for (Object pair : pairs) {
            put(map, pair);
        }
    }

    private static void put(Map map, Object pair) {
        if (pair instanceof ImageItem) {
            map.put(((ImageItem) pair).first, ((ImageItem) pair).second);
        } else if (pair instanceof NamedBitmap) {
            map.put(((NamedBitmap) pair).id, ((NamedBitmap) pair).bitmap);
        } else {
            map.put(((Pair<?, ?>) pair).getFirst(), ((Pair<?, ?>) pair).getSecond());
        }
    }
}
