package unnamed;

import java.util.AbstractList;

/**
 * The group values of one regex match (Kotlin's MatchResult.groupValues): index 0 is the whole
 * match, an unmatched group gives "".
 */
public final class MatchGroups extends AbstractList<String> {
    public final RegexMatchResult match;

    public MatchGroups(RegexMatchResult match) {
        this.match = match;
    }

    @Override
    public int size() {
        return match.matcher.groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String value = match.matcher.group(index);
        return value != null ? value : "";
    }
}
