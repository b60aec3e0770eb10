package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of a generated deck: its layout kind, title, bullets, a line of text under the title
 * (date on the cover, closing line on the ending), a table, the note under the title (the
 * section's punchline), one chart or several panels of charts, the cover/background picture, the
 * body font size (hundredths of a point), the footnote shown on every page, bullet groups, KPI
 * cards, how many agenda rows go left, team members, speaker notes, whether a chart takes the full
 * width, and table column widths.
 */
public final class SlideSpec {
    public final LayoutKind kind;
    public final String title;
    public final List items;
    public final String subText;
    public final Table table;
    public final String note;
    public final ChartSpec chart;
    public final List panels;
    public final String coverImage;
    public final int fontSize;
    public final String footnote;
    public final List groups;
    public final List kpis;
    public final int leftCount;
    public final List members;
    public final String notes;
    public final boolean wide;
    public final ArrayList columnWidths;

    /**
     * Kotlin's default-argument form. A set mask bit leaves its value at the default (empty lists,
     * null, 0, false): items 1<<2, subText 1<<3, table 1<<4, note 1<<5, chart 1<<6, panels 1<<7,
     * coverImage 1<<8, fontSize 1<<9, groups 1<<12, kpis 1<<13, leftCount 1<<14, members 1<<15,
     * notes 1<<16, wide 1<<17, columnWidths 1<<18 (1<<11 is the footnote, which this form never sets).
     */
    public SlideSpec(LayoutKind layout, String title, List items, String subText, Table table, String subtitle,
            ChartSpec chart, List charts, String coverImage, int colWidth, List groups, List kpis, int leftCount,
            List members, String notes, boolean wide, ArrayList colWidths, int mask) {
        this(layout, title,
                (mask & (1 << 2)) != 0 ? EmptyList.INSTANCE : items,
                (mask & (1 << 3)) != 0 ? null : subText,
                (mask & (1 << 4)) != 0 ? null : table,
                (mask & (1 << 5)) != 0 ? "" : subtitle,
                (mask & (1 << 6)) != 0 ? null : chart,
                (mask & (1 << 7)) != 0 ? EmptyList.INSTANCE : charts,
                (mask & (1 << 8)) != 0 ? null : coverImage,
                (mask & (1 << 9)) != 0 ? 0 : colWidth,
                null,
                (mask & (1 << 12)) != 0 ? EmptyList.INSTANCE : groups,
                (mask & (1 << 13)) != 0 ? EmptyList.INSTANCE : kpis,
                (mask & (1 << 14)) != 0 ? 0 : leftCount,
                (mask & (1 << 15)) != 0 ? EmptyList.INSTANCE : members,
                (mask & (1 << 16)) != 0 ? null : notes,
                (mask & (1 << 17)) != 0 ? false : wide,
                (mask & (1 << 18)) != 0 ? null : colWidths);
    }

    public SlideSpec(LayoutKind layout, String title, List items, String subText, Table table, String subtitle,
            ChartSpec chart, List charts, String coverImage, int colWidth, String footnote, List groups, List kpis,
            int leftCount, List members, String notes, boolean wide, ArrayList colWidths) {
        this.kind = layout;
        this.title = title;
        this.items = items;
        this.subText = subText;
        this.table = table;
        this.note = subtitle;
        this.chart = chart;
        this.panels = charts;
        this.coverImage = coverImage;
        this.fontSize = colWidth;
        this.footnote = footnote;
        this.groups = groups;
        this.kpis = kpis;
        this.leftCount = leftCount;
        this.members = members;
        this.notes = notes;
        this.wide = wide;
        this.columnWidths = colWidths;
    }

    /**
     * A copy with a new cover picture (unless mask bit 1<<8), footnote (unless 1<<11) and/or speaker
     * notes (unless 1<<16); everything else is kept.
     */
    public static SlideSpec copyWith(SlideSpec s, String coverImage, String footnote, String notes, int mask) {
        return new SlideSpec(s.kind, s.title, s.items, s.subText, s.table, s.note, s.chart, s.panels,
                (mask & (1 << 8)) != 0 ? s.coverImage : coverImage, s.fontSize,
                (mask & (1 << 11)) != 0 ? s.footnote : footnote, s.groups, s.kpis, s.leftCount, s.members,
                (mask & (1 << 16)) != 0 ? s.notes : notes, s.wide, s.columnWidths);
    }
}
