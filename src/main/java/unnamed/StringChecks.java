package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static string tests and replacements standing for Kotlin's kotlin.text extensions
 * (startsWith/endsWith with ignoreCase, replace, equals ignoring case), and the text work on an
 * output's source that the output tools share: its edits and the charts it marks.
 */
public final class StringChecks {

    private StringChecks() {
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || StringsKt.isBlank(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean endsWithIgnoreCase(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    /** Every occurrence of target replaced by replacement. */
    public static String replace(String s, String target, String replacement) {
        return StringsKt.replace(s, target, replacement, false);
    }

    public static String replaceLiteral(String s, String target, String replacement) {
        return StringsKt.replace(s, target, replacement, false);
    }

    public static String replaceChar(String s, char oldChar, char newChar) {
        return s.replace(oldChar, newChar);
    }

    /** A tag key names a keyword when the two are equal, case aside. */
    public static boolean matchesKeyword(String keyword, String key) {
        return StringsKt.equals(keyword, key, true);
    }

    /** A chart mark of an output's source: [chart:name] or [图表：name]. */
    private static final Pattern CHART_MARK = Pattern.compile("\\[\\s*(?:图表|chart)\\s*[:：]\\s*([^\\]]*)\\]");

    /**
     * The edits of an edit_output call: its "edits" array, each {"old": text to find, "new": its
     * replacement}, in order. Null when there are none or one has no "old" text.
     */
    public static List<Pair<String, String>> parseEdits(JSONObject args) {
        if (args == null) return null;
        JSONArray edits = args.optJSONArray("edits");
        if (edits == null || edits.length() == 0) return null;
        ArrayList<Pair<String, String>> out = new ArrayList<>();
        for (int i = 0; i < edits.length(); i++) {
            JSONObject edit = edits.optJSONObject(i);
            if (edit == null) return null;
            String old = edit.optString("old", "");
            if (old.isEmpty()) return null;
            out.add(new Pair<>(old, edit.optString("new", "")));
        }
        return out;
    }

    /**
     * Applies the edits in order, each to the text the ones before it left. An edit whose old text
     * is missing gives UnmatchedEdit, one found more than once AmbiguousEdit (1-based index); then
     * nothing is applied. Otherwise EditApplied with the edited text.
     */
    public static Object applyEdits(String source, List<Pair<String, String>> edits) {
        String text = source;
        for (int i = 0; i < edits.size(); i++) {
            String old = edits.get(i).getFirst();
            int count = 0;
            for (int at = text.indexOf(old); at >= 0; at = text.indexOf(old, at + old.length())) count++;
            if (count == 0) return new UnmatchedEdit(i + 1, old);
            if (count > 1) return new AmbiguousEdit(i + 1, count, old);
            text = text.replace(old, edits.get(i).getSecond());
        }
        return new EditApplied(text);
    }

    /**
     * The candidate charts in priority order (this turn, then each referenced output, then other
     * turns) and the index range each of those sources fills.
     */
    public static ChartCandidates mergeChartSources(List<ChartSpec> turnCharts, List<? extends List<ChartSpec>> referenced,
            List<ChartSpec> otherTurns) {
        ArrayList<ChartSpec> charts = new ArrayList<>();
        ArrayList<IntRange> groups = new ArrayList<>();
        ArrayList<List<ChartSpec>> sources = new ArrayList<>();
        sources.add(turnCharts);
        sources.addAll(referenced);
        sources.add(otherTurns);
        for (List<ChartSpec> source : sources) {
            int start = charts.size();
            charts.addAll(source);
            groups.add(new IntRange(start, charts.size() - 1));
        }
        return new ChartCandidates(charts, groups);
    }

    /**
     * The chart marks of a Word output's source, each resolved to a candidate: the first unused
     * chart titled exactly so, searched source by source in priority order, else the first unused
     * one whose title contains the name or is contained in it; null when none fits.
     */
    public static List<ChartUse> collectCharts(String source, List<ChartSpec> charts, List<IntRange> groups) {
        ArrayList<ChartUse> uses = new ArrayList<>();
        LinkedHashSet<Integer> used = new LinkedHashSet<>();
        Matcher m = CHART_MARK.matcher(source);
        while (m.find()) {
            String name = m.group(1).trim();
            Integer found = null;
            for (int pass = 0; pass < 2 && found == null; pass++) {
                for (IntRange group : groups) {
                    for (int i = group.getFirst(); i <= group.getLast() && found == null; i++) {
                        if (used.contains(i)) continue;
                        String title = charts.get(i).title == null ? "" : charts.get(i).title.trim();
                        boolean fits = pass == 0 ? title.equals(name)
                                : !title.isEmpty() && !name.isEmpty() && (title.contains(name) || name.contains(title));
                        if (fits) found = i;
                    }
                    if (found != null) break;
                }
            }
            if (found != null) used.add(found);
            uses.add(new ChartUse(name, found));
        }
        return uses;
    }
}
