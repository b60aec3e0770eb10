package unnamed;

import java.util.List;

import kotlin.Unit;

/**
 * The two steps of Room's AmbiguousColumnResolver that its callbacks run: recording where a
 * mapping's columns were found in a query result, and keeping the best combination of such
 * matches (the one that covers its columns most tightly, then with the fewest overlaps).
 */
public final class ColumnMatches {
    private ColumnMatches() {
    }

    /** One place a mapping's columns were found: the result column range and the indices used. */
    public static final class Match {
        public final int first;
        public final int last;
        public final List<Integer> resultIndices;

        public Match(int first, int last, List<Integer> resultIndices) {
            this.first = first;
            this.last = last;
            this.resultIndices = resultIndices;
        }
    }

    /** A combination of matches, one per mapping, with the measures it is ranked by. */
    public static final class Solution implements Comparable<Solution> {
        public final List<Match> matches;
        public final int coverageOffset;
        public final int overlaps;

        public Solution(List<Match> matches, int coverageOffset, int overlaps) {
            this.matches = matches;
            this.coverageOffset = coverageOffset;
            this.overlaps = overlaps;
        }

        @Override
        public int compareTo(Solution other) {
            int byCoverage = Integer.compare(this.coverageOffset, other.coverageOffset);
            return byCoverage != 0 ? byCoverage : Integer.compare(this.overlaps, other.overlaps);
        }
    }

    /** Adds to mapping mappingIndex's matches the one spanning the given result column indices. */
    public static Object addMatch(int mappingIndex, List mappingMatches, List indices) {
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (Object index : indices) {
            int value = (Integer) index;
            first = Math.min(first, value);
            last = Math.max(last, value);
        }
        ((List) mappingMatches.get(mappingIndex)).add(new Match(first, last, (List<Integer>) indices));
        return Unit.INSTANCE;
    }

    /** Keeps in best the better of its current solution and the one made of these matches. */
    public static Object keepBest(ProgressHolder best, List matches) {
        int coverageOffset = 0;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (Object item : matches) {
            Match match = (Match) item;
            coverageOffset += (match.last - match.first + 1) - match.resultIndices.size();
            min = Math.min(min, match.first);
            max = Math.max(max, match.last);
        }
        int overlaps = 0;
        for (int column = min; column <= max; column++) {
            int covering = 0;
            for (Object item : matches) {
                Match match = (Match) item;
                if (column >= match.first && column <= match.last) {
                    covering++;
                }
            }
            if (covering > 1) {
                overlaps++;
            }
        }
        Solution solution = new Solution((List<Match>) matches, coverageOffset, overlaps);
        if (best.value == null || solution.compareTo((Solution) best.value) < 0) {
            best.value = solution;
        }
        return Unit.INSTANCE;
    }
}
