package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An outline read from Markdown: the cover title, the bullets before the first section, the
 * subtitle, the sections (SectionData), the cover image name, the footnote for every page, the
 * speaker notes of the cover and of the bullets page, and the ending line.
 */
public final class ParsedDocument {
    public final String title;
    public final List bullets;
    public final String subtitle;
    public final ArrayList sections;
    public final String coverImageKey;
    public final String footnote;
    public final String coverNote;
    public final String bulletsNote;
    public final String endingText;

    public ParsedDocument(String title, List bullets, String subtitle, ArrayList sections, String coverImageKey,
            String footnote, String coverNote, String bulletsNote, String endingText) {
        this.title = title;
        this.bullets = bullets;
        this.subtitle = subtitle;
        this.sections = sections;
        this.coverImageKey = coverImageKey;
        this.footnote = footnote;
        this.coverNote = coverNote;
        this.bulletsNote = bulletsNote;
        this.endingText = endingText;
    }
}
