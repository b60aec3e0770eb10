/*
 * Immutable value object for one section: title, punchline, script and page type, plus lists of
 * bullets, tables, chart marks, image marks, numbers and fill marks. equals, hashCode and toString
 * all use every one of the ten fields. A new field must therefore be added to all three methods,
 * so that equal objects keep hashing alike.
 */
package unnamed;

import java.util.List;

public final class SectionData {
    public final String title;
    public final List bullets;
    public final String punchline;
    public final List tables;
    public final List chartMarks;
    public final List imageMarks;
    public final List numbers;
    public final List fillMarks;
    public final String script;
    public final String pageType;

    public SectionData(String title, List bullets, String punchline, List tables, List chartMarks, List imageMarks, List numbers, List fillMarks, String script, String pageType) {
        // Only title, punchline and script are null-checked. pageType may be null, and the lists
        // are not checked, although equals and hashCode call methods on every list.
        title.getClass();
        punchline.getClass();
        script.getClass();
        this.title = title;
        this.bullets = bullets;
        this.punchline = punchline;
        this.tables = tables;
        this.chartMarks = chartMarks;
        this.imageMarks = imageMarks;
        this.numbers = numbers;
        this.fillMarks = fillMarks;
        this.script = script;
        this.pageType = pageType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof SectionData) {
            SectionData data = (SectionData) obj;
            // Lists are compared with their own equals, so both contents and order must match;
            // string fields go through Logger2.equal.
            if (Logger2.equal(title, data.title) && bullets.equals(data.bullets) && Logger2.equal(punchline, data.punchline) && tables.equals(data.tables) && chartMarks.equals(data.chartMarks) && imageMarks.equals(data.imageMarks) && numbers.equals(data.numbers) && fillMarks.equals(data.fillMarks) && Logger2.equal(script, data.script) && Logger2.equal(pageType, data.pageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the multiplier 31 passed to the helpers; pageType comes
        // last and adds 0 when null.
        int h = title.hashCode() * 31;
        int h1 = StringBuilders.mixIn(h, 31, bullets);
        int h2 = ValueUtils.hashString(h1, 31, punchline);
        int h3 = StringBuilders.mixIn(h2, 31, tables);
        int h4 = StringBuilders.mixIn(h3, 31, chartMarks);
        int h5 = StringBuilders.mixIn(h4, 31, imageMarks);
        int h6 = StringBuilders.mixIn(h5, 31, numbers);
        int h7 = StringBuilders.mixIn(h6, 31, fillMarks);
        int h8 = ValueUtils.hashString(h7, 31, script);
        String pageType = this.pageType;
        return h8 + (pageType == null ? 0 : pageType.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Section(title=");
        builder.append(title);
        builder.append(", bullets=");
        builder.append(bullets);
        builder.append(", punchline=");
        builder.append(punchline);
        builder.append(", tables=");
        builder.append(tables);
        builder.append(", chartMarks=");
        builder.append(chartMarks);
        builder.append(", imageMarks=");
        builder.append(imageMarks);
        builder.append(", numbers=");
        builder.append(numbers);
        builder.append(", fillMarks=");
        builder.append(fillMarks);
        builder.append(", script=");
        // The last four pieces go through appendFour, whose result is returned, giving the form
        // "Section(title=..., pageType=...)".
        return ValueUtils.appendFour(builder, script, ", pageType=", pageType, ")");
    }
}
