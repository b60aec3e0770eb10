/*
 * Merges a list of WorkManager Data objects into one. Each key-value map is copied into a
 * LinkedHashMap in list order, so a later Data overwrites an earlier value for the same key. The
 * merged Data is built and serialized once before being returned; an empty list gives an empty
 * Data.
 */
package unnamed;

import androidx.work.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ResultMerger {

    public Data mergeResults(ArrayList<Data> results) {
        Data.Builder builder = new Data.Builder();
        LinkedHashMap linkedHashMap = new LinkedHashMap();

        for (Data paramMap : results) {
            Map unmodifiableMap = Collections.unmodifiableMap(paramMap.getKeyValueMap());
            unmodifiableMap.getClass();
            //noinspection unchecked
            linkedHashMap.putAll(unmodifiableMap);
        }

        builder.putAll(linkedHashMap);
        Data result = builder.build();
        Data.toByteArrayInternalV1(result);
        return result;
    }
}
