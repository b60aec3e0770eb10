package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ResultMerger {

    public ParamMap mergeResults(ArrayList<ParamMap> results) {
        ParamMapBuilder builder = new ParamMapBuilder((byte) 16);
        // A later map overwrites earlier values for the same key, while the first occurrence keeps
        // its position. For example, {a=1} then {a=2, b=3} gives a=2, b=3.
        LinkedHashMap linkedHashMap = new LinkedHashMap();

        for (ParamMap paramMap : results) {
            Map unmodifiableMap = Collections.unmodifiableMap(paramMap.values);
            unmodifiableMap.getClass();
            //noinspection unchecked
            linkedHashMap.putAll(unmodifiableMap);
        }

        builder.putAll(linkedHashMap);
        ParamMap result = new ParamMap((HashMap) builder.values);
        ParamMap.toByteArrayInternal(result);
        return result;
    }
}
