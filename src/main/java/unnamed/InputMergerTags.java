/*
 * Holds the log tag for input merging, built by WorkLogger.tagWithPrefix from "InputMerger".
 */
package unnamed;

public abstract class InputMergerTags {
    public static final String TAG = WorkLogger.tagWithPrefix("InputMerger");
}
