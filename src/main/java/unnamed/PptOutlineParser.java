/*
 * Turns a Markdown outline into an ordered list of SlideSpec pages. parseDocument walks the text
 * blocks once, sending tagged lines through replaceImageTags callbacks into holder-held
 * accumulators, which flushSection snapshots into one SectionData per '## ' heading. buildPages
 * turns the parsed document into cover, overview, agenda, per-section and ending pages, and tries
 * each section's layouts in a fixed priority order. Charts and images are matched to sections by
 * name through findImageIndex and findImageIndexByName, with shared used-index sets so no index is
 * placed twice within one buildPages call. paginate fits plain bullet lists by narrowing the
 * column width in steps of 100 before splitting them into pages of eight. The static initializer
 * builds the keyword lists and tag regexes from imageTags, and it must succeed before any method
 * can run.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

/**
 * 把 Markdown 大纲解析成幻灯片规格（SlideSpec），
 * 再用布局估算每页高度，装不下时收窄栏宽或分页。
 */
public final class PptOutlineParser {

    /**
     * Substrings that isSummaryHeading looks for; any one of them anywhere in a heading makes
     * buildPages try the team-member layout for that section's remaining bullets.
     */
    public static final List<String> summaryKeywords = CollectionUtils2.asList(new String[]{"", "", "", "", ""});

    /**
     * Tag table read only by the static initializer and buildImageTagPrefixes; entries whose
     * cropped flag is set feed cropImageTags and so the alternation inside bracketImageTagPattern.
     */
    public static final List<ImageTag> imageTags = CollectionUtils2.asList(new ImageTag[]{
            new ImageTag("", "cover", true),
            new ImageTag("", "background", true),
            new ImageTag("", "image", true),
            new ImageTag("", "contentimage", true),
            new ImageTag("", "img", false),
            new ImageTag("", "icon", false),
            new ImageTag("", "chart", true),
            new ImageTag("", "layout", true)});

    public static final List<String> pictureKeywords = CollectionUtils2.asList(new String[]{
            "", "", "", "", "", "", ""});

    /**
     * Prefix and keyword of the tag picked by the first search in the static initializer;
     * replaceImageTags treats a match as a layout tag, and parseAvatarRefs records matches of it
     * per heading.
     */
    public static final List<String> layoutKeywords;

    /**
     * Flattened prefix/keyword pairs of every tag whose cropped flag is set, in imageTags order;
     * once sorted and joined, they form the tag-name alternation of bracketImageTagPattern.
     */
    public static final ArrayList<String> cropImageTags;

    /**
     * Matches one bracketed tag with either of two names and either of two colon characters; group
     * 2 is the raw value up to the closing bracket, which callers trim and treat as absent when
     * blank.
     */
    public static final Regex avatarPattern;

    public static final List<String> imageKeywords;

    /**
     * replaceImageTags checks chartKeywords first, then the icon, background, content-image and
     * layout lists, so a tag name that matches several lists goes to the earliest of them.
     */
    public static final List<String> chartKeywords;

    public static final List<String> contentImageKeywords;

    public static final List<String> backgroundKeywords;

    public static final List<String> iconKeywords;

    /**
     * Bracketed tag matcher shared by replaceImageTags and parseAvatarRefs; both read group 1 as
     * the tag name and group 2 as its value.
     */
    public static final Regex bracketImageTagPattern;

    /**
     * Same shape as avatarPattern, but for icon tags; group 2 becomes the icon name of a bullet.
     */
    public static final Regex iconTagPattern;

    /**
     * Built from imageKeywords; parseBulletItem reads its group 2 as the bullet's image hint.
     */
    public static final Regex chartTagPattern;

    /**
     * Five labelled ratio entries in the order wide, tall, classic, portrait, square.
     */
    public static final List<ImageItem> aspectRatios;

    /**
     * Substrings tested by isIgnoredHeading; a matching heading suppresses the metrics page and
     * the heading count, and routes the section's text to a SUMMARY page.
     */
    public static final List<String> ignoredHeadings;

    static {
        // First-match search: walks imageTags until a tag's prefix equals the literal. Running out
        // throws NoSuchElementException, which aborts class initialization with
        // ExceptionInInitializerError and leaves every static field and method of the class
        // unusable.
        Iterator tagIterator = imageTags.iterator();
        ImageTag layoutTag;
        do {
            if (!tagIterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            layoutTag = (ImageTag) tagIterator.next();
        } while (!layoutTag.prefix.equals(""));
        layoutKeywords = CollectionUtils2.asList(new String[]{layoutTag.prefix, layoutTag.keyword});

        // 可裁切的标记：前缀与关键字一起展开
        ArrayList croppedTags = new ArrayList<>();
        for (Object tag : imageTags) {
            if (((ImageTag) tag).cropped) {
                croppedTags.add(tag);
            }
        }
        // Each kept tag adds two strings. With six flagged entries in imageTags, the list ends
        // with twelve strings.
        ArrayList<String> cropped = new ArrayList<>();
        for (int index = 0; index < croppedTags.size(); index++) {
            ImageTag tag = (ImageTag) croppedTags.get(index);
            ListUtils.addAllTo(CollectionUtils2.asList(new String[]{tag.prefix, tag.keyword}), cropped);
        }
        cropImageTags = cropped;

        avatarPattern = new Regex("\\[(\u5934\u50cf|avatar)[:\uff1a]([^\\]]*)\\]", 0);

        // The same first-match search is repeated below for the image, chart, content-image,
        // background and icon keyword pairs; each search scans from the start of imageTags and
        // throws if nothing matches.
        Iterator imageIterator = imageTags.iterator();
        ImageTag imageTag;
        do {
            if (!imageIterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            imageTag = (ImageTag) imageIterator.next();
        } while (!imageTag.prefix.equals(""));
        imageKeywords = CollectionUtils2.asList(new String[]{imageTag.prefix, imageTag.keyword});

        Iterator chartIterator = imageTags.iterator();
        ImageTag chartTag;
        do {
            if (!chartIterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            chartTag = (ImageTag) chartIterator.next();
        } while (!chartTag.prefix.equals(""));
        chartKeywords = CollectionUtils2.asList(new String[]{chartTag.prefix, chartTag.keyword});

        Iterator contentImageIterator = imageTags.iterator();
        ImageTag contentImageTag;
        do {
            if (!contentImageIterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            contentImageTag = (ImageTag) contentImageIterator.next();
        } while (!contentImageTag.prefix.equals(""));
        contentImageKeywords = CollectionUtils2.asList(new String[]{contentImageTag.prefix, contentImageTag.keyword});

        Iterator backgroundIterator = imageTags.iterator();
        ImageTag backgroundTag;
        do {
            if (!backgroundIterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            backgroundTag = (ImageTag) backgroundIterator.next();
        } while (!backgroundTag.prefix.equals(""));
        backgroundKeywords = CollectionUtils2.asList(new String[]{backgroundTag.prefix, backgroundTag.keyword});

        Iterator iconIterator = imageTags.iterator();
        ImageTag iconTag;
        do {
            if (!iconIterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            iconTag = (ImageTag) iconIterator.next();
        } while (!iconTag.prefix.equals(""));
        iconKeywords = CollectionUtils2.asList(new String[]{iconTag.prefix, iconTag.keyword});

        // cropImageTags is sorted with the comparator before the '|' join, so the order of the
        // alternatives in the regex comes from that comparator and not from imageTags order.
        bracketImageTagPattern = new Regex("\\[("
                + CollectionUtils.joinToString(CollectionUtils.sortedWith(cropImageTags, new TagComparator((byte) 9)), "|",
                        null, null, new TraceFilter((byte) 21), 30)
                + "", 0);
        iconTagPattern = new Regex("\\[(\u56fe\u6807|icon)[:\uff1a]([^\\]]*)\\]", 0);
        chartTagPattern = new Regex("\\["
                + "(" + CollectionUtils.joinToString(imageKeywords, "|", null, null, new TraceFilter((byte) 27), 30)
                + "", 0);

        // Width-to-height values: 1.7777778 is 16/9, 0.5625 its inverse 9/16, 1.3333334 is 4/3,
        // 0.75 is 3/4, and 1.0 is square.
        Float wide = 1.7777778F;
        ImageItem wideRatio = new ImageItem("", wide);
        Float tall = 0.5625F;
        ImageItem tallRatio = new ImageItem("", tall);
        Float classic = 1.3333334F;
        ImageItem classicRatio = new ImageItem("", classic);
        Float portrait = 0.75F;
        ImageItem portraitRatio = new ImageItem("", portrait);
        Float square = 1.0F;
        aspectRatios = CollectionUtils2.asList(new ImageItem[]{wideRatio, tallRatio, classicRatio, portraitRatio,
                new ImageItem("", square)});

        ignoredHeadings = CollectionUtils2.asList(new String[]{"", "", "", ""});
    }

    /**
     * Files a parsed bullet either into the open section's content or into the list before the
     * first section, after dropping lines that look like skeleton or placeholder rows. Bars are
     * counted after the alternate bar character is converted to '|', so 'a|b|c|d' (three bars) is
     * dropped without the pattern test, while 'a|b' falls through to the pattern.
     */
    public static void addEntry(Bullet bullet, boolean inSection, List sectionContent, ArrayList contentBullets) {
        String entryText = StringChecks.replaceChar(bullet.text, '\uff5c', '|');
        int pipeCount = 0;
        for (int i = 0; i < entryText.length(); i++) {
            if (entryText.charAt(i) == '|') {
                pipeCount++;
            }
        }
        boolean isPlaceholder;
        if (pipeCount >= 3) {
            isPlaceholder = true;
        } else {
            Pattern pattern = Pattern.compile("");
            isPlaceholder = pattern.matcher(entryText).find();
        }
        if (isPlaceholder) return; // 骨架 / 占位行不进内容
        // inSection is the shared flag from parseDocument. Once a '## ' heading has set it,
        // nothing resets it, so bullets after the first heading never reach contentBullets.
        if (inSection) {
            sectionContent.add(bullet);
            return;
        }
        contentBullets.add(bullet);
    }

    /**
     * Matches each chart name, in order, to a chart index through findImageIndex. Every hit goes
     * into a local used set, so two names never share an index. The result holds one ImageItem per
     * name, pairing the name with its index or with null when nothing was free. Example: names [a,
     * b, c], limit 2, and three charts whose titles match none of them give indices 0, 1, null,
     * because index 2 is not below the limit.
     */
    public static ArrayList resolveImageIndices(int limit, ArrayList names, List charts) {
        LinkedHashSet used = new LinkedHashSet<>();
        ArrayList result = new ArrayList<>(IterableUtils.collectionSizeOrDefault(names));
        for (int index = 0; index < names.size(); index++) {
            String name = (String) names.get(index);
            Integer chartIndex = findImageIndex(name, charts, used, limit);
            if (chartIndex != null) {
                used.add(chartIndex);
            }
            result.add(new ImageItem(name, chartIndex));
        }
        return result;
    }

    /**
     * Fits one bullet list onto as few pages as possible. Two columns are tried first when the
     * single-column height at width 2000 exceeds the ceiling, the two-column height at 1800 is
     * lower, and there are at least two bullets. Next a single column is narrowed. Only when even
     * width 1400 is too tall is the list split into chunks of eight and handled recursively.
     * Widths step down by 100 and never go below 1400.
     */
    public static List paginate(int depth, String title, String subtitle, List bullets) {
        int layoutDefault = LayoutDefaults.value;
        List styleDefaults = StyleDefaults.values;
        // 内容区可用高度（EMU），有副标题时扣掉其占位
        long ceiling = 4471416L - (StringUtils.isBlank(subtitle) ? 0L : 822960L);
        LayoutCalculator calculator = LayoutCalculator.instance;
        int colWidth = 2000;
        long singleHeight = calculator.bulletsHeight(2000, bullets);
        int twoColWidth = 1800;
        long twoColHeight = calculator.twoColumnHeight(1800, bullets);

        // 单栏装不下、双栏更矮时先试双栏
        if (singleHeight > ceiling && twoColHeight < singleHeight && bullets.size() >= 2) {
            // If 1800 already fits, the loop is skipped and the page is returned at 1800.
            // Otherwise the loop tests 1800 down to 1500 and stops at the first width that fits,
            // or clamps to 1400 without testing it inside the loop.
            if (twoColHeight > ceiling) {
                // 从 1800 往下收窄栏宽，最窄 1400
                while (true) {
                    if (twoColWidth <= 1400) {
                        twoColWidth = 1400;
                        break;
                    }
                    if (LayoutCalculator.instance.twoColumnHeight(twoColWidth, bullets) <= ceiling) {
                        break;
                    }
                    twoColWidth -= 100;
                }
            }
            // Re-measures at the chosen width, which also covers the untested 1400. If two columns
            // still overflow, control falls through to the single-column search instead of
            // splitting the list.
            if (LayoutCalculator.instance.twoColumnHeight(twoColWidth, bullets) <= ceiling) {
                return Lists.listOf(new SlideSpec(LayoutKind.TWO_COL, title, bullets, null, null, subtitle, null, null,
                        null, twoColWidth, null, null, 0, null, null, false, null, 523736));
            }
        }

        // 单栏：从 2000 往下找能装下的栏宽，最窄 1400
        while (true) {
            if (colWidth <= 1400) {
                colWidth = 1400;
                break;
            }
            if (LayoutCalculator.instance.bulletsHeight(colWidth, bullets) <= ceiling) {
                break;
            }
            colWidth -= 100;
        }
        // The single-column loop mirrors the two-column one: it tests 2000 down to 1500 and then
        // clamps to 1400. This final measurement decides between one page and splitting. Example:
        // if 1800 is the first width that fits, the page comes back with colWidth 1800.
        long height = LayoutCalculator.instance.bulletsHeight(colWidth, bullets);
        if (height <= ceiling) {
            return Lists.listOf(new SlideSpec(LayoutKind.BULLETS, title, bullets, null, null, subtitle, null, null, null,
                    colWidth, null, null, 0, null, null, false, null, 523736));
        }

        // 最窄栏宽下仍放不下 → 每 8 条分一页，最多递归两层
        ArrayList chunks = CollectionUtils.chunked(8, bullets);
        // Each recursive call gets at most eight bullets, so its own chunked(8) yields one chunk
        // and it returns a single page rather than splitting again. Example: 20 bullets make
        // chunks of 8, 8 and 4, giving three calls at depth 1. A list of eight or fewer that still
        // overflows skips this branch.
        if (depth < 2 && chunks.size() > 1) {
            ArrayList parts = new ArrayList<>(IterableUtils.collectionSizeOrDefault(chunks));
            for (int index = 0; index < chunks.size(); index++) {
                List chunk = (List) chunks.get(index);
                // Only the chunks after the first, in the top-level call, get the extended title.
                // The subtitle stays only on the last chunk; the other chunks get the fixed
                // literal instead.
                String pageTitle = index != 0 && depth <= 0 ? title + "" : title;
                String pageSubtitle = index == chunks.size() - 1 ? subtitle : "";
                parts.add(paginate(depth + 1, pageTitle, pageSubtitle, chunk));
            }
            // flatten joins the per-chunk page lists in chunk order.
            return IterableUtils.flatten(parts);
        }
        // Reached when splitting is not allowed or not possible. The page keeps all bullets at the
        // narrowest width, even though the measured height exceeds the ceiling.
        return Lists.listOf(new SlideSpec(LayoutKind.BULLETS, title, bullets, null, null, subtitle, null, null, null, 1400,
                null, null, 0, null, null, false, null, 523736));
    }

    /**
     * Lists picture slots for slides that carry only bullets: no KPIs, groups, table, chart or
     * cover image, and none of the diagram layouts. On such a slide the candidates are the
     * top-level bullets with non-blank support, except on SUMMARY and PHOTO_CARDS slides, which
     * keep all their items. If 2 to 4 candidates remain and at least one has an image hint, each
     * of them gets a PictureSlot. pageIndex is the position in the slides list passed in.
     */
    public static ArrayList collectGridImages(ArrayList slides) {
        ArrayList images = new ArrayList<>();
        for (int pageIndex = 0; pageIndex < slides.size(); pageIndex++) {
            SlideSpec slide = (SlideSpec) slides.get(pageIndex);
            Collection kpis = slide.kpis;
            LayoutKind layout = slide.kind;
            List groups = slide.groups;
            boolean plainPage = kpis.isEmpty() && groups.isEmpty()
                    && layout != LayoutKind.TIMELINE && layout != LayoutKind.PROCESS
                    && layout != LayoutKind.COMPARE && layout != LayoutKind.QUADRANT
                    && layout != LayoutKind.PYRAMID && layout != LayoutKind.ORG_CHART
                    && slide.table == null && slide.chart == null && slide.coverImage == null;
            if (!plainPage) {
                continue;
            }
            List items = slide.items;
            if (!groups.isEmpty()) {
                items = new ArrayList<>();
                for (Object group : groups) {
                    ListUtils.addAllTo(((ItemGroup) group).items, items);
                }
            } else if (layout != LayoutKind.SUMMARY && layout != LayoutKind.PHOTO_CARDS) {
                // 只有带支撑文字的顶层要点才配图位
                ArrayList top = new ArrayList<>();
                for (Object item : items) {
                    Bullet bullet = (Bullet) item;
                    if (!StringUtils.isBlank(bullet.support) && !bullet.sub) {
                        top.add(item);
                    }
                }
                items = top;
            }
            // All or nothing per slide: fewer than two or more than four candidates, or no hint
            // among them, gives that slide no slots at all.
            if (items.size() >= 2 && items.size() <= 4 && !items.isEmpty()) {
                boolean hasHint = false;
                for (Object item : items) {
                    if (((Bullet) item).imgHint != null) {
                        hasHint = true;
                        break;
                    }
                }
                if (!hasHint) {
                    continue;
                }
                for (int slot = 0; slot < items.size(); slot++) {
                    Bullet bullet = (Bullet) items.get(slot);
                    // Bullets without their own hint still get a slot, described by their text.
                    String desc = bullet.imgHint == null ? bullet.text : bullet.imgHint;
                    images.add(new PictureSlot(pageIndex, slot, desc, bullet.support));
                }
            }
        }
        return images;
    }

    /**
     * Parses the text again with parseDocument and concatenates every section's chart marks in
     * document order. Resolution order, and so which name wins a contested chart, therefore
     * follows the outline.
     */
    public static ArrayList resolveSectionImages(String logicText, ArrayList charts, int limit) {
        ArrayList sections = parseDocument(logicText).sections;
        ArrayList allChartNames = new ArrayList<>();
        for (int index = 0; index < sections.size(); index++) {
            ListUtils.addAllTo(((SectionData) sections.get(index)).chartMarks, allChartNames);
        }
        return resolveImageIndices(limit, allChartNames, charts);
    }

    /**
     * Counts the columns a chart would draw. For a multi-series chart this is the longest series'
     * value count, or 0 when it has no series. Otherwise it is the category count when both series
     * and categories exist, else the item count. Example: series with 4, 7 and 3 values give 7.
     * buildPages gives a chart with more than five columns a page of its own.
     */
    public static int maxColumnCount(ChartSpec chart) {
        List categories = chart.categories;
        boolean multiSeries = chart.isMultiSeries();
        List series = chart.series;
        if (multiSeries) {
            Iterator iterator = series.iterator();
            Integer max;
            if (!iterator.hasNext()) {
                max = null;
            } else {
                max = ((ChartSeries) iterator.next()).values.size();
                while (iterator.hasNext()) {
                    Integer size = ((ChartSeries) iterator.next()).values.size();
                    if (max.compareTo(size) < 0) {
                        max = size;
                    }
                }
            }
            if (max != null) {
                return max;
            }
            return 0;
        }
        if (!series.isEmpty() && !categories.isEmpty()) {
            return categories.size();
        }
        return chart.items.size();
    }

    /**
     * Returns the first matching tag's prefix and keyword, each with '[' prepended. It throws
     * NoSuchElementException when no tag matches, as the static initializer does.
     */
    public static List buildImageTagPrefixes() {
        for (ImageTag tag : imageTags) {
            if (!tag.prefix.equals("")) continue;
            return CollectionUtils2.asList(new String[]{"[".concat(tag.prefix), "[".concat(tag.keyword)});
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * Turns a flat bullet list into named groups. Each sub bullet starts a group, named by its
     * text and carrying its icon, and the non-sub bullets after it become the group's items.
     * Non-sub bullets before the first sub bullet are dropped, as is any group with a blank name
     * or no items. Only 2 to 4 surviving groups are returned; any other count gives an empty list,
     * which the compare and quadrant checks rely on when counting groups.
     */
    public static List buildSubgroups(List bullets) {
        ArrayList groups = new ArrayList<>();
        ArrayList currentItems = new ArrayList<>();
        String currentName = "";
        String currentIcon = null;
        for (Object o : bullets) {
            Bullet b = (Bullet) o;
            if (b.sub) {
                if (!StringUtils.isBlank(currentName) && !currentItems.isEmpty()) {
                    // The first constructor argument is the current group count, so kept groups
                    // are numbered 0, 1, 2 … in order, and dropped ones leave no gap.
                    groups.add(new ItemGroup(groups.size(), currentName, currentIcon, CollectionUtils.toList(currentItems)));
                }
                currentName = b.text;
                currentIcon = b.iconName;
                currentItems = new ArrayList<>();
                continue;
            }
            if (!StringUtils.isBlank(currentName)) {
                currentItems.add(b);
            }
        }
        if (!StringUtils.isBlank(currentName) && !currentItems.isEmpty()) {
            groups.add(new ItemGroup(groups.size(), currentName, currentIcon, CollectionUtils.toList(currentItems)));
        }
        int size = groups.size();
        if (2 <= size && size < 5) {
            // 只给至少两条要点的组编号，组内从 0 起
            ArrayList indexed = new ArrayList<>(IterableUtils.collectionSizeOrDefault(groups));
            int fill = 0;
            for (int index = 0; index < groups.size(); index++) {
                ItemGroup group = (ItemGroup) groups.get(index);
                ItemGroup numbered;
                // Example: item counts 3, 1, 2 give the values 0, −1, 1. A one-item group gets −1
                // and does not advance the counter.
                if (group.items.size() < 2) {
                    numbered = ItemGroup.copyWith(group, null, -1, 11);
                } else {
                    numbered = ItemGroup.copyWith(group, null, fill, 11);
                    fill++;
                }
                indexed.add(numbered);
            }
            return indexed;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Scans each trimmed line for bracketed tags and returns whatever the two capturing callbacks
     * put into marks; resourceMap goes to one of them. inSection turns true at the first '## '
     * line and stays true, so the callbacks can tell tags before any heading from tags after one.
     * Only lines starting with '[' have their tags processed, and the stripped text is discarded.
     */
    public static ArrayList parseMarkdownSections(String logicText, Map resourceMap) {
        ArrayList marks = new ArrayList<>();
        BoolHolder inSection = new BoolHolder();
        for (Object lineObj : StringUtils.lines(logicText)) {
            String raw = StringUtils.trim((String) lineObj).toString();
            if (StringChecks.startsWith(raw, "## ", false)) {
                inSection.value = true;
            }
            // Flag 32 sets neither bit 8 nor bit 16, so both passed callbacks are used as given.
            replaceImageTagsDefault(raw, new TraceFilter((byte) 28), new PairCapturingCallback(marks, inSection, (byte) 14),
                    new PairCapturingCallback(resourceMap, marks, (byte) 15), new TraceFilter((byte) 29), 32);
        }
        return marks;
    }

    /**
     * True as soon as any keyword occurs in the heading; an empty keyword list always gives false.
     */
    public static boolean isIgnoredHeading(String heading) {
        for (String k : ignoredHeadings) {
            if (StringUtils.contains(heading, k, false)) return true;
        }
        return false;
    }

    /**
     * Same substring test against summaryKeywords; buildPages uses it to decide whether to try the
     * team layout.
     */
    public static boolean isSummaryHeading(String heading) {
        for (String k : summaryKeywords) {
            if (StringUtils.contains(heading, k, false)) return true;
        }
        return false;
    }

    /**
     * Picks a chart index for one name in three stages. First it looks for an unused chart whose
     * trimmed title equals the name. Next it looks for an unused chart whose title contains the
     * name or is contained in it. Last it takes the first unused index below limit. A blank name
     * skips straight to the last stage. The caller must add the result to usedSet itself; null
     * means every stage failed.
     */
    public static Integer findImageIndex(String name, List charts, LinkedHashSet usedSet, int limit) {
        if (!StringUtils.isBlank(name)) {
            Iterator iterator = charts.iterator();
            int exactIndex = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    // −1 marks that no exact title match exists, so the check below moves on to
                    // the containment stage.
                    exactIndex = -1;
                    break;
                }
                ChartSpec chart = (ChartSpec) iterator.next();
                if (CoreUtils.equalsSafe(StringUtils.trim(chart.title).toString(), name)
                        && !usedSet.contains(charts.indexOf(chart))) {
                    break;
                }
                exactIndex++;
            }
            if (exactIndex >= 0 && !usedSet.contains(exactIndex)) {
                return exactIndex;
            }
            // 名字互相包含也算匹配
            for (int i = 0; i < charts.size(); i++) {
                if (usedSet.contains(i)) continue;
                String chartTitle = ((ChartSpec) charts.get(i)).title;
                if (StringUtils.contains(chartTitle, name, false)
                        || StringUtils.contains(name, StringUtils.trim(chartTitle).toString(), false)) {
                    return i;
                }
            }
        }
        // 兜底：前 limit 个里第一个还没用过的
        for (int i = 0; i < charts.size(); i++) {
            if (i < limit && !usedSet.contains(i)) return i;
        }
        return null;
    }

    /**
     * Finds an unused image whose label (first) equals the name, otherwise the first unused image
     * whose label contains the name. Unlike findImageIndex there is no containment in the other
     * direction and no fallback, so an unmatched or blank name gives null.
     */
    public static Integer findImageIndexByName(String name, List images, LinkedHashSet usedSet) {
        if (StringUtils.isBlank(name)) return null;
        Integer exact = null;
        for (int i = 0; i < images.size(); i++) {
            if (!usedSet.contains(i) && CoreUtils.equalsSafe(((ImageItem) images.get(i)).first, name)) {
                exact = i;
                break;
            }
        }
        if (exact != null) return exact;
        for (int i = 0; i < images.size(); i++) {
            if (!usedSet.contains(i) && StringUtils.contains((CharSequence) ((ImageItem) images.get(i)).first, name, false)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Recognises a short 'name|value' pair used as a metric. The alternate bar character is
     * normalised first, the split is made at the first bar, and the bar needs text on both sides.
     * The trimmed name must be at most 10 characters and contain a digit; the trimmed value must
     * be at most 12 characters and not blank. Example: 'Q3 | 42%' gives name 'Q3' and data '42%';
     * 'Sales|42' gives null because the name has no digit; '|42' gives null because the bar is at
     * position 0.
     */
    public static ChartRef parseChartRef(String ref) {
        String normalized = StringChecks.replaceChar(ref, '\uff5c', '|');
        int sep = StringUtils.indexOfChar('|', 0, 6, normalized);
        if (sep <= 0 || sep >= normalized.length() - 1) return null;
        String name = StringUtils.trim(normalized.substring(0, sep)).toString();
        String data = StringUtils.trim(normalized.substring(sep + 1)).toString();
        if (name.length() > 10 || data.length() > 12 || StringUtils.isBlank(data)) return null;
        for (int i = 0; i < name.length(); i++) {
            if (Character.isDigit(name.charAt(i))) return new ChartRef(name, data);
        }
        return null;
    }

    /**
     * Counts, per '## ' heading, the list items ('- ' or '* ') that parse as chart refs once their
     * tags are stripped. Lines before the first heading are ignored. A heading is emitted when the
     * next one starts and once more after the loop, but only if its count is positive and it is
     * not an ignored heading. Example: a heading followed by '- Q1|10', '- Q2|12' and '- text'
     * gets count 2.
     */
    public static ArrayList parseHeadingCounts(String logicText) {
        ArrayList result = new ArrayList<>();
        String currentHeading = null;
        int currentCount = 0;
        for (Object lineObj : StringUtils.lines(logicText)) {
            String trimmed = StringUtils.trim((String) lineObj).toString();
            if (StringChecks.startsWith(trimmed, "## ", false)) {
                if (currentHeading != null && currentCount > 0 && !isIgnoredHeading(currentHeading)) {
                    result.add(new ImageItem(currentHeading, Integer.valueOf(currentCount)));
                }
                currentHeading = StringUtils.trim(StringUtils.removePrefix(trimmed, "## ")).toString();
                currentCount = 0;
                continue;
            }
            if (currentHeading == null) continue;
            if (StringChecks.startsWith(trimmed, "- ", false) || StringChecks.startsWith(trimmed, "* ", false)) {
                String raw = StringUtils.trim(StringUtils.drop(2, trimmed)).toString();
                // Flag 56 sets bits 8 and 16, so the null content-image and background arguments
                // are replaced inside replaceImageTagsDefault before they could be invoked.
                String cleaned = replaceImageTagsDefault(raw, new TraceFilter((byte) 22), new TraceFilter((byte) 23),
                        null, null, 56);
                if (parseChartRef(cleaned) != null) currentCount++;
            }
        }
        if (currentHeading != null && currentCount > 0 && !isIgnoredHeading(currentHeading)) {
            result.add(new ImageItem(currentHeading, Integer.valueOf(currentCount)));
        }
        return result;
    }

    /**
     * Reads a section as an org chart. The first bullet must be top-level (the root) and the
     * second must be a sub bullet. Each sub bullet then opens a branch and each top-level bullet
     * after it joins the latest branch; since the second bullet is a sub bullet, a branch always
     * exists before the first append. The result is accepted only with 2 to 5 branches of at most
     * 4 items each. Example: root, A, x, y, B, z give branches A[x, y] and B[z].
     */
    public static ImageItem buildOrgChart(List bullets) {
        Bullet root = (Bullet) CollectionUtils.firstOrNull(bullets);
        if (root == null || root.sub) return null;
        List rest = CollectionUtils.drop(bullets, 1);
        Bullet firstChild = (Bullet) CollectionUtils.firstOrNull(rest);
        if (firstChild == null || !firstChild.sub) return null;
        ArrayList branches = new ArrayList<>();
        for (Object o : rest) {
            Bullet b = (Bullet) o;
            if (b.sub) {
                branches.add(new ItemGroup(b.text, EmptyList.INSTANCE, 0, b.iconName, 4));
                continue;
            }
            int lastIdx = branches.size() - 1;
            ItemGroup last = (ItemGroup) CollectionUtils.lastOrNull(branches);
            branches.set(lastIdx, ItemGroup.copyWith(last, CollectionUtils.plus(last.items, b), 0, 13));
        }
        int size = branches.size();
        if (2 <= size && size < 6) {
            for (Object g : branches) {
                if (((ItemGroup) g).items.size() > 4) return null;
            }
            return new ImageItem(root, branches);
        }
        return null;
    }

    /**
     * Collects, per '## ' heading, the values of bracketed tags whose name matches a
     * layoutKeywords entry, as ImageItem(heading, trimmed value). Tags before the first heading
     * are ignored. One line can add several results, and the break records each tag at most once.
     */
    public static ArrayList parseAvatarRefs(String logicText) {
        ArrayList results = new ArrayList<>();
        String currentHeading = null;
        for (Object lineObj : StringUtils.lines(logicText)) {
            String trimmed = StringUtils.trim((String) lineObj).toString();
            if (StringChecks.startsWith(trimmed, "## ", false)) {
                currentHeading = StringUtils.trim(StringUtils.removePrefix(trimmed, "## ")).toString();
                continue;
            }
            if (currentHeading == null) continue;
            MatchIterator matches = new MatchIterator(Regex.findAll(bracketImageTagPattern, trimmed));
            while (matches.hasNext()) {
                RegexMatchResult m = (RegexMatchResult) matches.next();
                for (String typeName : layoutKeywords) {
                    if (StringChecks.matchesKeyword(typeName, (String) m.getGroups().get(1))) {
                        String desc = StringUtils.trim((String) m.getGroups().get(2)).toString();
                        results.add(new ImageItem(currentHeading, desc));
                        break;
                    }
                }
            }
        }
        return results;
    }

    /**
     * Builds the whole deck in page order: cover, optional overview bullets page, agenda pages,
     * each section's pages, then the ending page. A section's layouts are tried in a fixed
     * priority: chart pages, metrics, the first matching diagram, then text with chart, team,
     * summary, grouped or paginated bullets, followed by table pages and leftover chart pages.
     * Afterwards notes, fill-mark images and the footnote are applied to the pages already built,
     * and unused charts below limit and unused images are only logged.
     */
    public static ArrayList buildPages(String logicText, List charts, List images, int limit) {
        ParsedDocument doc = parseDocument(logicText);
        List coverBullets = doc.bullets;
        ArrayList sections = doc.sections;
        ArrayList pages = new ArrayList<>();
        LinkedHashSet usedImageSet = new LinkedHashSet<>();

        // ── 封面 ──
        String coverImgName = doc.coverImageKey;
        Integer coverIdx;
        // The cover image is matched by name only. Claiming it here keeps the fill marks from
        // reusing it later.
        if (coverImgName != null && (coverIdx = findImageIndexByName(coverImgName, images, usedImageSet)) != null) {
            usedImageSet.add(coverIdx);
        } else {
            coverIdx = null;
        }
        String docTitle = doc.title;
        String coverTitle = StringUtils.isBlank(docTitle) ? "" : docTitle;
        // The cover date is today's date, formatted with the fixed pattern in the China locale, so
        // the output changes from day to day.
        String coverDate = new SimpleDateFormat("", Locale.CHINA).format(new Date());
        // The image's second value is used as the path; with no name or no match, the cover gets
        // no background.
        String coverBgImg = coverIdx != null ? (String) ((ImageItem) images.get(coverIdx.intValue())).second : null;
        pages.add(new SlideSpec(LayoutKind.COVER, coverTitle, null, coverDate, null, null, null, null, coverBgImg, 0,
                null, null, 0, null, doc.coverNote, false, null, 458484));

        // ── 所有要点 ──
        if (!coverBullets.isEmpty()) {
            // Bullets written before the first '## ' heading get one page of their own, with the
            // document subtitle and the notes gathered for it; this page is not paginated.
            pages.add(new SlideSpec(LayoutKind.BULLETS, "", coverBullets, null, null, doc.subtitle, null, null, null, 0,
                    null, null, 0, null, doc.bulletsNote, false, null, 458712));
        }

        // ── 目录 ──
        if (sections.size() >= 3) {
            // Agenda pages appear only for three or more sections. Each entry is the 1-based
            // number, three spaces, then the section title; titles longer than 15 characters are
            // logged.
            ArrayList agendaItems = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sections));
            for (int index = 0; index < sections.size(); index++) {
                String itemText = ((SectionData) sections.get(index)).title;
                if (itemText.length() > 15) {
                    CoreUtils.warn("PptPaginator", "" + itemText);
                }
                agendaItems.add(new Bullet((index + 1) + "   " + itemText, null, null, null, null, 126));
            }
            // 超过 15 字的目录项拆成续行，续行不带编号
            ArrayList splitItems = new ArrayList<>();
            for (int index = 0; index < agendaItems.size(); index++) {
                Bullet item = (Bullet) agendaItems.get(index);
                String t = item.text;
                // The three-space separator is located again to split off the number. Example: a
                // 32-character body becomes rows of 15, 15 and 2 characters, and only the first
                // row keeps its number.
                int sep = StringUtils.indexOfString(t, "   ", 0, false, 6);
                List lines;
                if (sep <= 0) {
                    lines = Lists.listOf(item);
                } else {
                    String num = t.substring(0, sep);
                    String body = t.substring(sep + 3);
                    if (body.length() <= 15) {
                        lines = Lists.listOf(item);
                    } else {
                        ArrayList parts = new ArrayList<>();
                        int end;
                        for (int start = 0; start < body.length(); start = end) {
                            end = start + 15;
                            String chunk = body.substring(start, Math.min(end, body.length()));
                            Bullet line;
                            if (start == 0) {
                                line = new Bullet(num + "   " + chunk, null, null, null, null, 126);
                            } else {
                                line = new Bullet(chunk, null, null, null, null, 124);
                            }
                            parts.add(line);
                        }
                        lines = parts;
                    }
                }
                splitItems.addAll(lines);
            }
            // Rows, continuation rows included, are cut into pages of 22. leftCount is the first
            // column's share rounded up: 22 rows give 11, 5 rows give 3.
            ArrayList agendaPages = CollectionUtils.chunked(22, splitItems);
            for (int p = 0; p < agendaPages.size(); p++) {
                List rows = (List) agendaPages.get(p);
                String pageTitle = p == 0 ? "" : "";
                int leftCount = (rows.size() + 1) / 2;
                pages.add(new SlideSpec(LayoutKind.AGENDA_TIGHT, pageTitle, rows, null, null, null, null, null, null, 0,
                        null, null, leftCount, null, null, false, null, 507896));
            }
        }

        // Shared by all sections, so a chart claimed by an earlier section is never offered to a
        // later one, and the fallback in findImageIndex can hand a section any free chart below
        // limit.
        LinkedHashSet usedChartSet = new LinkedHashSet<>();
        ArrayList sectionPageIndices = new ArrayList<>();
        List empty = EmptyList.INSTANCE;
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            SectionData sec = (SectionData) sections.get(sectionIndex);
            // Records the page index where this section starts, before any of its pages are added;
            // the notes pass uses consecutive entries to find each section's page range.
            sectionPageIndices.add(Pairs.of(Integer.valueOf(sectionIndex), Integer.valueOf(pages.size())));
            String sectionTitle = sec.title;
            String punchline = sec.punchline;
            List numbers = sec.numbers;
            String pageType = sec.pageType;
            List<Bullet> sectionBullets = sec.bullets;

            // ① 本节能用的图表
            ArrayList mainCharts = new ArrayList<>();
            for (Object tagObj : sec.chartMarks) {
                // Every chart mark may claim a chart, even one that matches nothing by name,
                // through the below-limit fallback.
                Integer idx = findImageIndex((String) tagObj, charts, usedChartSet, limit);
                if (idx != null) {
                    usedChartSet.add(idx);
                    mainCharts.add(idx);
                }
            }
            // Only the first three claimed charts take part in the grid logic; any further ones
            // become single chart pages at the end of the section.
            List leadCharts = CollectionUtils.take(mainCharts, 3);
            // 列数 > 5 的图表独占一页
            ArrayList wideSlots = new ArrayList<>();
            for (int slot = 0; slot < leadCharts.size(); slot++) {
                ChartSpec chart = (ChartSpec) charts.get(((Number) leadCharts.get(slot)).intValue());
                if (maxColumnCount(chart) > 5) {
                    wideSlots.add(Integer.valueOf(slot));
                }
            }
            List remaining;
            boolean chartsShown;
            // With a wide chart among two or more charts, the normal charts share a grid page only
            // if at least two of them are normal; otherwise every lead chart gets its own page.
            // Example: three lead charts with slot 1 wide means slot 0 emits one MULTI_CHART page
            // with charts 0 and 2 and bullets 0 and 2, slot 1 emits its own page, and slot 2 emits
            // nothing.
            if (mainCharts.size() >= 2 && !wideSlots.isEmpty()) {
                // 普通图合成多图页，大图各自成页
                ArrayList normalSlots = new ArrayList<>();
                List gridSlots = normalSlots;
                for (int slot = 0; slot < leadCharts.size(); slot++) {
                    if (!wideSlots.contains(Integer.valueOf(slot))) {
                        normalSlots.add(Integer.valueOf(slot));
                    }
                }
                if (normalSlots.size() < 2) {
                    gridSlots = empty;
                }
                for (int slot = 0; slot < leadCharts.size(); slot++) {
                    if (gridSlots.contains(Integer.valueOf(slot))) {
                        // The grid page is emitted when the loop reaches the first grid slot, so
                        // it keeps its place in order among the single chart pages.
                        if (slot == ((Number) CollectionUtils.first(gridSlots)).intValue()) {
                            ArrayList gridCharts = new ArrayList<>(IterableUtils.collectionSizeOrDefault(gridSlots));
                            for (Object s : gridSlots) {
                                gridCharts.add((ChartSpec) charts.get(
                                        ((Number) leadCharts.get(((Number) s).intValue())).intValue()));
                            }
                            ArrayList gridBullets = new ArrayList<>();
                            for (Object s : gridSlots) {
                                Bullet caption = (Bullet) CollectionUtils.getOrNull(((Number) s).intValue(), sectionBullets);
                                if (caption != null) {
                                    gridBullets.add(caption);
                                }
                            }
                            pages.add(new SlideSpec(LayoutKind.MULTI_CHART, sectionTitle, gridBullets, null, null, punchline,
                                    null, gridCharts, null, 0, null, null, 0, null, null, false, null, 524120));
                        }
                    } else {
                        // Bullet i is the caption for lead chart i. With a caption the page is
                        // TEXT_PIC, without one it is PICTURE; both carry this slot's wide flag.
                        Bullet caption = (Bullet) CollectionUtils.getOrNull(slot, sectionBullets);
                        boolean wide = wideSlots.contains(Integer.valueOf(slot));
                        ChartSpec chart = (ChartSpec) charts.get(((Number) leadCharts.get(slot)).intValue());
                        SlideSpec page;
                        if (caption != null) {
                            page = new SlideSpec(LayoutKind.TEXT_PIC, sectionTitle, Lists.listOf(caption), null, null,
                                    punchline, chart, null, null, 0, null, null, 0, null, null, wide, null, 393112);
                        } else {
                            page = new SlideSpec(LayoutKind.PICTURE, sectionTitle, null, null, null, punchline, chart, null,
                                    null, 0, null, null, 0, null, null, wide, null, 393116);
                        }
                        pages.add(page);
                    }
                }
                // One bullet per lead chart is consumed, whether or not it served as a caption.
                remaining = CollectionUtils.drop(sectionBullets, leadCharts.size());
                chartsShown = true;
            } else if (mainCharts.size() < 2) {
                remaining = empty;
                chartsShown = false;
            } else {
                // 多图页：最多 3 张，配文按图数截取
                List grid = CollectionUtils.take(mainCharts, 3);
                ArrayList gridCharts = new ArrayList<>(IterableUtils.collectionSizeOrDefault(grid));
                for (Object idx : grid) {
                    gridCharts.add((ChartSpec) charts.get(((Number) idx).intValue()));
                }
                // One bullet is consumed per grid chart. The punchline goes on the grid page only
                // when no bullets remain after it; otherwise the grid page gets the fixed literal
                // and the punchline stays for later pages.
                List gridBullets = CollectionUtils.take(sectionBullets, grid.size());
                String gridSubtitle = sectionBullets.size() <= grid.size() ? punchline : "";
                pages.add(new SlideSpec(LayoutKind.MULTI_CHART, sectionTitle, gridBullets, null, null, gridSubtitle, null,
                        gridCharts, null, 0, null, null, 0, null, null, false, null, 524120));
                remaining = CollectionUtils.drop(sectionBullets, grid.size());
                chartsShown = true;
            }
            if (chartsShown) {
                sectionBullets = remaining;
            }

            // metrics: 3-5 numeric items — render as KPI cards
            if (!isIgnoredHeading(sectionTitle)) {
                // 3 to 5 numbers make a METRICS page. One to three flat bullets ride along on it
                // when they fit a single column, allowing for the punchline, and are then
                // consumed; otherwise the bullets stay for the layouts below.
                int metricCount = numbers.size();
                if (3 <= metricCount && metricCount < 6) {
                    int bulletCount = sectionBullets.size();
                    boolean letBulletsStay;
                    if (1 <= bulletCount && bulletCount < 4) {
                        letBulletsStay = sectionBullets.stream().noneMatch(b -> b.sub)
                                && LayoutCalculator.instance.fitsSingleColumn(sectionBullets, !StringUtils.isBlank(punchline));
                    } else {
                        letBulletsStay = false;
                    }
                    pages.add(new SlideSpec(LayoutKind.METRICS, sectionTitle, letBulletsStay ? sectionBullets : empty,
                            null, null, punchline, null, null, null, 0, null, numbers, 0, null, null, false, null, 516056));
                    if (letBulletsStay) sectionBullets = empty;
                }
            }

            // Photo: photo cards with descriptions
            boolean rendered = CoreUtils.equalsSafe(pageType, "") && sectionBullets.size() >= 2
                    && sectionBullets.size() < 5 && sectionBullets.stream().noneMatch(b -> b.sub);
            // From here each diagram layout is tried only while nothing has been rendered and only
            // when the section's page type equals that layout's literal. Photo cards, timeline,
            // process and pyramid accept only flat lists, with the size bounds in each condition.
            if (rendered) {
                pages.add(new SlideSpec(LayoutKind.PHOTO_CARDS, sectionTitle, sectionBullets, null, null, punchline, null,
                        null, null, 0, null, null, 0, null, null, false, null, 524248));
            }

            // Timeline: 3-6 timeline events
            if (!rendered && CoreUtils.equalsSafe(pageType, "") && sectionBullets.size() >= 3 && sectionBullets.size() < 7
                    && sectionBullets.stream().noneMatch(b -> b.sub)) {
                pages.add(new SlideSpec(LayoutKind.TIMELINE, sectionTitle, sectionBullets, null, null, punchline, null,
                        null, null, 0, null, null, 0, null, null, false, null, 524248));
                rendered = true;
            }

            // Process: 3-5 sequential steps
            if (!rendered && CoreUtils.equalsSafe(pageType, "") && sectionBullets.size() >= 3 && sectionBullets.size() < 6
                    && sectionBullets.stream().noneMatch(b -> b.sub)) {
                pages.add(new SlideSpec(LayoutKind.PROCESS, sectionTitle, sectionBullets, null, null, punchline, null,
                        null, null, 0, null, null, 0, null, null, false, null, 524248));
                rendered = true;
            }

            // Compare: exactly 2 sub-groups
            Bullet firstBullet = (Bullet) CollectionUtils.firstOrNull(sectionBullets);
            // hasSubs looks only at the first remaining bullet; compare, quadrant and grouped
            // bullets all require the list to start with a sub bullet.
            boolean hasSubs = firstBullet != null && firstBullet.sub;
            if (!rendered && CoreUtils.equalsSafe(pageType, "") && hasSubs) {
                List<ItemGroup> groups = buildSubgroups(sectionBullets);
                // Compare needs buildSubgroups to keep exactly two groups and the section to have
                // exactly two sub bullets, so no sub heading may be dropped for having no items;
                // each group must then hold 2 to 5 items.
                boolean allValid = groups.size() == 2 && sectionBullets.stream().filter(b -> b.sub).count() == 2;
                if (allValid && !groups.isEmpty()) {
                    for (ItemGroup g : groups) {
                        if (g.items.size() < 2 || g.items.size() >= 6) { allValid = false; break; }
                    }
                }
                if (allValid) {
                    pages.add(new SlideSpec(LayoutKind.COMPARE, sectionTitle, null, null, null, punchline, null, null,
                            null, 0, groups, null, 0, null, null, false, null, 520156));
                    rendered = true;
                }
            }

            // Quadrant: exactly 4 sub-groups with 1-3 items each
            if (!rendered && CoreUtils.equalsSafe(pageType, "") && hasSubs) {
                // Quadrant needs four sub bullets, four kept groups and 1 to 3 items in each; four
                // is also the largest group count buildSubgroups can return.
                int subCount = (int) sectionBullets.stream().filter(b -> b.sub).count();
                if (subCount == 4) {
                    List<ItemGroup> groups = buildSubgroups(sectionBullets);
                    boolean allValid = groups.size() == 4;
                    if (allValid && !groups.isEmpty()) {
                        for (ItemGroup g : groups) {
                            if (g.items.size() < 1 || g.items.size() >= 4) { allValid = false; break; }
                        }
                    }
                    if (allValid) {
                        pages.add(new SlideSpec(LayoutKind.QUADRANT, sectionTitle, null, null, null, punchline, null,
                                null, null, 0, groups, null, 0, null, null, false, null, 520156));
                        rendered = true;
                    }
                }
            }

            // Pyramid: 3-5 items
            if (!rendered && CoreUtils.equalsSafe(pageType, "") && sectionBullets.size() >= 3 && sectionBullets.size() < 6
                    && sectionBullets.stream().noneMatch(b -> b.sub)) {
                pages.add(new SlideSpec(LayoutKind.PYRAMID, sectionTitle, sectionBullets, null, null, punchline, null,
                        null, null, 0, null, null, 0, null, null, false, null, 524248));
                rendered = true;
            }

            // Org chart: root + 2-5 branches
            if (!rendered && CoreUtils.equalsSafe(pageType, "")) {
                // The org chart's root bullet becomes the page's only item, and its branches
                // become the page's groups.
                ImageItem orgData = buildOrgChart(sectionBullets);
                if (orgData != null) {
                    pages.add(new SlideSpec(LayoutKind.ORG_CHART, sectionTitle, Lists.listOf(orgData.first), null, null,
                            punchline, null, null, null, 0, (List) orgData.second, null, 0, null, null, false, null,
                            520152));
                    rendered = true;
                }
            }

            // Any diagram page consumes all remaining bullets.
            if (rendered) {
                sectionBullets = empty;
            }

            // 配文不多（≤6 条）且有图 → 跟图合排
            boolean textWithChart = !chartsShown && !sectionBullets.isEmpty() && sectionBullets.size() <= 6
                    && !mainCharts.isEmpty();
            // textWithChart can hold only when no chart page was made above, which means exactly
            // one claimed chart and 1 to 6 bullets; that chart is then counted as consumed below.
            if (textWithChart) {
                ChartSpec leadChart = (ChartSpec) charts.get(((Number) CollectionUtils.first(mainCharts)).intValue());
                pages.add(new SlideSpec(LayoutKind.TEXT_PIC, sectionTitle, sectionBullets, null, null, punchline,
                        leadChart, null, null, 0, null, null, 0, null, null, false, null, 524184));
            } else if (!sectionBullets.isEmpty()) sectionText: {
                // Team layout: every bullet must split into a member. A single failure logs a
                // count and falls through to the later branches with all bullets intact. Two or
                // more members produce a TEAM page with the first eight, and a log notes how many
                // were cut.
                if (isSummaryHeading(sectionTitle)) {
                    ArrayList members = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sectionBullets));
                    for (Bullet b : sectionBullets) {
                        members.add(parseTeamMember(b.text, b.avatarName));
                    }
                    // 有任何一行拆不出成员，整节按普通要点排
                    List cleanMembers;
                    if (members.contains(null)) {
                        int failed = 0;
                        for (Object member : members) {
                            if (member == null) {
                                failed++;
                            }
                        }
                        CoreUtils.warn("PptPaginator",
                                "\u6838\u5fc3\u56e2\u961f\u8282\u6709 " + failed
                                + " \u884c\u62c6\u4e0d\u51fa\u6210\u5458\uff0c\u6574\u8282\u6309\u666e\u901a\u8981\u70b9\u6392\uff08\u4e00\u4e2a\u5b57\u4e0d\u4e22\uff09");
                        cleanMembers = empty;
                    } else {
                        cleanMembers = CollectionUtils.filterNotNull(members);
                    }
                    if (cleanMembers.size() >= 2) {
                        List shownMembers = CollectionUtils.take(cleanMembers, 8);
                        if (cleanMembers.size() > 8) {
                            CoreUtils.warn("PptPaginator",
                                    MessageFormats.format(cleanMembers.size(), cleanMembers.size() - 8, "",
                                            " \u4f4d\uff0c\u8d85\u8fc7 8 \u4f4d\uff0c\u820d\u53bb\u672b\u4f4d ", ""));
                        }
                        pages.add(new SlideSpec(LayoutKind.TEAM, sectionTitle, null, null, null, punchline, null, null,
                                null, 0, null, null, 0, shownMembers, null, false, null, 491484));
                        break sectionText;
                    }
                }
                // A heading in ignoredHeadings gets one unpaginated SUMMARY page holding the flat
                // bullets, the groups from buildSubgroups and the section's numbers, which the
                // metrics step skipped for such headings.
                if (isIgnoredHeading(sectionTitle)) {
                    List groups = buildSubgroups(sectionBullets);
                    ArrayList normalItems = new ArrayList<>();
                    for (Bullet b : sectionBullets) {
                        if (!b.sub) {
                            normalItems.add(b);
                        }
                    }
                    pages.add(new SlideSpec(LayoutKind.SUMMARY, sectionTitle, normalItems, null, null, punchline, null,
                            null, null, 0, groups, numbers, 0, null, null, false, null, 511960));
                    break sectionText;
                }
                List<ItemGroup> groups = buildSubgroups(sectionBullets);
                boolean hasMultiItemGroup = false;
                // Grouped bullets need every sub bullet to have produced a group (the counts are
                // equal), at least two groups, and at least one group with more than one item;
                // otherwise paginate handles the flat list, possibly over several pages.
                if (hasSubs && groups.size() == sectionBullets.stream().filter(b -> b.sub).count() && groups.size() >= 2 && !groups.isEmpty()) {
                    for (ItemGroup g : groups) {
                        if (g.items.size() > 1) { hasMultiItemGroup = true; break; }
                    }
                }
                if (hasMultiItemGroup) {
                    pages.add(new SlideSpec(LayoutKind.BULLETS, sectionTitle, null, null, null, punchline, null, null,
                            null, 0, groups, null, 0, null, null, false, null, 520156));
                } else {
                    pages.addAll(paginate(0, sectionTitle, punchline, sectionBullets));
                }
            }

            // 节段表格：按版面拆成若干页
            for (Object tableObj : sec.tables) {
                // Each table is laid out on its own. Column widths are computed once and reused on
                // every page of its rows, and paginateRows is told whether a punchline takes up
                // space. Continuation pages get a title formatted from the section title.
                Table nt = (Table) tableObj;
                ArrayList colW = LayoutCalculator.computeColumnWidths(LayoutCalculator.instance, nt);
                ArrayList tablePages = LayoutCalculator.paginateRows(nt, colW, !StringUtils.isBlank(punchline));
                for (int pg = 0; pg < tablePages.size(); pg++) {
                    Table pageTable = Table.withRows(nt, (List) tablePages.get(pg));
                    String tblTitle = pg == 0 ? sectionTitle : String.format("", sectionTitle);
                    pages.add(new SlideSpec(LayoutKind.BULLETS, tblTitle, null, null, pageTable, punchline, null, null,
                            null, 0, null, null, 0, null, null, false, colW, 262092));
                }
            }

            // 剩余图表各自独占一页
            int consumed;
            // Charts already placed: up to three by the grid logic, one by the text-with-chart
            // page, none otherwise; the rest each get a PICTURE page. Example: five claimed charts
            // in the grid path leave the fourth and fifth for their own pages.
            if (chartsShown) {
                consumed = Math.min(mainCharts.size(), 3);
            } else if (textWithChart) {
                consumed = 1;
            } else {
                consumed = 0;
            }
            for (Object idx : CollectionUtils.drop(mainCharts, consumed)) {
                ChartSpec chart = (ChartSpec) charts.get(((Number) idx).intValue());
                pages.add(new SlideSpec(LayoutKind.PICTURE, sectionTitle, null, null, null, punchline, chart, null, null,
                        0, null, null, 0, null, null, false, null, 524188));
            }
        }

        // 讲稿挂到本节出的第一页
        for (int i = 0; i < sectionPageIndices.size(); i++) {
            // Each section's range runs from its own start to the next section's start, or to the
            // current page count for the last section, which excludes the ending page added
            // afterwards. An empty range means the section produced no pages, and its notes are
            // only logged.
            ImageItem pair = (ImageItem) sectionPageIndices.get(i);
            int si = ((Number) pair.first).intValue();
            int currentPageIdx = ((Number) pair.second).intValue();
            ImageItem next = (ImageItem) CollectionUtils.getOrNull(i + 1, sectionPageIndices);
            int nextPageIdx = next != null ? ((Number) next.second).intValue() : pages.size();
            String notes = ((SectionData) sections.get(si)).script;
            if (StringUtils.isBlank(notes)) continue;
            if (nextPageIdx > currentPageIdx) {
                pages.set(currentPageIdx, SlideSpec.copyWith((SlideSpec) pages.get(currentPageIdx), null, null, notes,
                        458751));
            } else {
                CoreUtils.warn("PptPaginator",
                        "\u8bb2\u7a3f\u65e0\u9875\u53ef\u9644\uff1a\u300c" + ((SectionData) sections.get(si)).title
                        + "\u300d\u8fd9\u4e00\u8282\u6ca1\u6709\u51fa\u9875");
            }
        }

        // Charts at or beyond limit are never offered by the fallback and are not reported when
        // unused.
        for (int i = 0; i < charts.size(); i++) {
            if (i < limit && !usedChartSet.contains(i)) {
                CoreUtils.warn("PptPaginator",
                        "\u4e22\u5f03\u65e0\u4e3b\u56fe\u8868\uff1a\u300c" + ((ChartSpec) charts.get(i)).title
                        + "\u300d\u2014\u2014\u6587\u7a3f\u91cc\u6ca1\u6709\u5bf9\u5e94\u7684 [chart:] \u8bb0\u53f7");
            }
        }

        // ── 尾页 ──
        pages.add(new SlideSpec(LayoutKind.ENDING, "", null, doc.endingText, null, null, null, null, null, 0, null, null,
                0, null, null, false, null, 524276));

        // 配图按页码和标题贴到对应页上
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            // Fill marks are applied after all pages exist, so mark.page is a 1-based position in
            // the full deck, counting the cover, overview and agenda pages. Example: page 5
            // targets index 4.
            SectionData sec = (SectionData) sections.get(sectionIndex);
            for (Object markObj : sec.fillMarks) {
                FillMark mark = (FillMark) markObj;
                String name = mark.name;
                String pageTitle = mark.title;
                // An image already claimed, by the cover or by an earlier mark, cannot match
                // again; a mark whose image is not found is skipped silently.
                Integer ir = findImageIndexByName(name, images, usedImageSet);
                if (ir == null) continue;
                int imgIdx = ir;
                int targetPage = mark.page - 1;
                SlideSpec targetPageSpec = (SlideSpec) CollectionUtils.getOrNull(targetPage, pages);
                int pageIdx;
                // The target page is accepted only if it exists, has no cover image yet and its
                // title equals the mark's title; otherwise the first other page with that title
                // and no cover image is used.
                if (targetPageSpec == null || targetPageSpec.coverImage != null
                        || !CoreUtils.equalsSafe(((SlideSpec) pages.get(targetPage)).title, pageTitle)) {
                    pageIdx = -1;
                } else {
                    pageIdx = targetPage;
                }
                if (pageIdx < 0) {
                    for (int pi = 0; pi < pages.size(); pi++) {
                        if (pi != targetPage && CoreUtils.equalsSafe(((SlideSpec) pages.get(pi)).title, pageTitle)) {
                            SlideSpec p = (SlideSpec) CollectionUtils.getOrNull(pi, pages);
                            if (p != null && p.coverImage == null) {
                                pageIdx = pi;
                                break;
                            }
                        }
                    }
                }
                if (pageIdx >= 0) {
                    // The image is claimed only when a page takes it, so an image that finds no
                    // page stays free for later marks and is logged below if none of them places
                    // it.
                    usedImageSet.add(ir);
                    String imgPath = (String) ((ImageItem) images.get(imgIdx)).second;
                    pages.set(pageIdx, SlideSpec.copyWith((SlideSpec) pages.get(pageIdx), imgPath, null, null, 524031));
                }
            }
        }
        for (int i = 0; i < images.size(); i++) {
            if (!usedImageSet.contains(i)) {
                CoreUtils.warn("PptPaginator",
                        "\u4e22\u5f03\u65e0\u4e3b\u914d\u56fe\uff1a\u300c" + ((ImageItem) images.get(i)).first
                        + "\u300d\u2014\u2014\u6587\u7a3f\u91cc\u6ca1\u6709\u5bf9\u5e94\u7684 [image:] \u8bb0\u53f7");
            }
        }

        // 贯穿全篇的内容落到每一页
        String footnote = doc.footnote;
        // The footnote holder is the one that parseDocument passed to replaceImageTags as the
        // background callback; when set, it is copied onto every page, cover and ending included.
        if (footnote != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.set(i, SlideSpec.copyWith((SlideSpec) pages.get(i), null, footnote, null, 522239));
            }
        }

        return pages;
    }

    /**
     * Makes one pass over the blocks from FileUtils2.splitBlocks, keeping the open section's state
     * in holders so the tag callbacks and flushSection can update it. Tables, bullets, numbers and
     * marks accumulate until a '## ' line calls flushSection, which snapshots them into a
     * SectionData and resets them; the final flush marks the last section. Content before the
     * first '## ' belongs to the document: the first '# ' title, the subtitle, the cover and
     * overview notes, and the overview bullets.
     */
    public static ParsedDocument parseDocument(String logicText) {
        ArrayList slides = new ArrayList<>();
        ArrayList contentBullets = new ArrayList<>();
        ObjectHolder currentSectionTitle = new ObjectHolder();
        currentSectionTitle.value = "";
        ObjectHolder punchline = new ObjectHolder();
        punchline.value = "";
        ObjectHolder previousPunchline = new ObjectHolder();
        previousPunchline.value = "";
        ObjectHolder endingText = new ObjectHolder();
        endingText.value = "";
        ObjectHolder sectionContent = new ObjectHolder();
        sectionContent.value = new ArrayList<>();
        ObjectHolder sectionTables = new ObjectHolder();
        sectionTables.value = new ArrayList<>();
        ObjectHolder chartAccum = new ObjectHolder();
        chartAccum.value = new ArrayList<>();
        ObjectHolder imageAccum = new ObjectHolder();
        imageAccum.value = new ArrayList<>();
        ObjectHolder fillAccum = new ObjectHolder();
        fillAccum.value = new ArrayList<>();
        ObjectHolder numbers = new ObjectHolder();
        numbers.value = new ArrayList<>();
        ObjectHolder notesAccum = new ObjectHolder();
        notesAccum.value = "";
        ObjectHolder currentPageType = new ObjectHolder();
        ObjectHolder coverImgName = new ObjectHolder();
        ObjectHolder footnote = new ObjectHolder();
        String title = "";
        HolderCallback onBackground = new HolderCallback(footnote, (byte) 1);
        BoolHolder inSection = new BoolHolder();
        HolderCallback onChart = new HolderCallback(chartAccum, (byte) 2);
        HolderCallback onContentImage = new HolderCallback(fillAccum, (byte) 3);
        TripleCapturingCallback onImage = new TripleCapturingCallback(inSection, coverImgName, imageAccum, (byte) 7);
        ArrayList items = FileUtils2.splitBlocks(logicText);
        String subtitle = "";
        String coverNote = "";
        String bulletsNote = "";
        for (int index = 0; index < items.size(); index++) {
            MarkdownBlock block = (MarkdownBlock) items.get(index);
            // Cells have their tags stripped and sent to the chart and image callbacks, and the
            // table joins the open section's list. A table before the first heading is dropped
            // when the first flush resets that list.
            if (block instanceof Table) {
                List tables = (List) sectionTables.value;
                Table t = (Table) block;
                ArrayList header = t.header;
                ArrayList cells = new ArrayList<>(IterableUtils.collectionSizeOrDefault(header));
                for (int h = 0; h < header.size(); h++) {
                    cells.add(replaceImageTagsDefault((String) header.get(h), onChart, onImage, null, null, 56));
                }
                Iterable rows = t.rows;
                ArrayList tableRows = new ArrayList<>(IterableUtils.collectionSizeOrDefault(rows));
                for (Object rowObj : rows) {
                    Iterable row = (List) rowObj;
                    ArrayList rowCells = new ArrayList<>(IterableUtils.collectionSizeOrDefault(row));
                    for (Object cell : row) {
                        rowCells.add(replaceImageTagsDefault((String) cell, onChart, onImage, null, null, 56));
                    }
                    tableRows.add(rowCells);
                }
                tables.add(new Table(cells, tableRows));
            } else {
                MarkdownTextItem mt = (MarkdownTextItem) block;
                for (Object lineObj : StringUtils.lines(mt.markdown)) {
                    String l = StringUtils.trim((String) lineObj).toString();
                    // Tags are pulled out before the line is classified, but only from lines
                    // starting with '['; the layout callback is given inSection and
                    // currentPageType.
                    String raw = replaceImageTags(l, onChart, onImage, onContentImage, onBackground,
                            new PairCapturingCallback(inSection, currentPageType, (byte) 13));
                    // A line that held only tags is skipped, so its tags still count but it adds
                    // no bullet.
                    if (!StringUtils.isBlank(l) && StringUtils.isBlank(raw)) {
                        continue;
                    }
                    if (StringUtils.isBlank(raw)) continue;

                    // 全文最前的 # 标题 → 作为封面大标题
                    if (StringChecks.startsWith(raw, "# ", false)) {
                        // Only the first '# ' line sets the title; later ones are swallowed by
                        // this branch.
                        if (title.isEmpty()) title = StringUtils.trim(StringUtils.removePrefix(raw, "# ")).toString();
                    }
                    // ## 标题 → slide 分界线
                    else if (StringChecks.startsWith(raw, "## ", false)) {
                        // Flushing before the title is replaced makes the finished section keep
                        // its own title. At the first heading inSection is still false, so nothing
                        // is added, but anything accumulated so far is reset.
                        flushSection(inSection, previousPunchline, punchline, endingText, slides, currentSectionTitle,
                                sectionContent, sectionTables, chartAccum, imageAccum, numbers, fillAccum, notesAccum,
                                currentPageType, false);
                        currentSectionTitle.value = StringUtils.trim(StringUtils.removePrefix(raw, "## ")).toString();
                        inSection.value = true;
                    }
                    else if (StringChecks.startsWith(raw, "### ", false)) {
                        // 三级标题 → Bullet（卡片式要点）
                        String bulletContent = StringUtils.trim(StringUtils.removePrefix(raw, "### ")).toString();
                        // Icon and avatar tags are cut from a '### ' bullet before its text is
                        // stored. Only the first tag of each kind is removed, and a blank value
                        // means none.
                        RegexMatchResult iconMatch = iconTagPattern.find(0, bulletContent);
                        String cIcon;
                        if (iconMatch != null) {
                            cIcon = StringUtils.trim((String) iconMatch.getGroups().get(2)).toString();
                            if (StringUtils.isBlank(cIcon)) cIcon = null;
                            bulletContent = StringUtils.removeRange(bulletContent, iconMatch.getRange()).toString();
                        } else {
                            cIcon = null;
                        }
                        RegexMatchResult avMatch = avatarPattern.find(0, bulletContent);
                        String avName = null;
                        if (avMatch != null) {
                            String name = StringUtils.trim((String) avMatch.getGroups().get(2)).toString();
                            avName = StringUtils.isBlank(name) ? null : name;
                            bulletContent = StringUtils.removeRange(bulletContent, avMatch.getRange()).toString();
                        }
                        Bullet item = new Bullet(StringUtils.trim(bulletContent).toString(), null, cIcon, avName, null, 76);
                        addEntry(item, inSection.value, (List) sectionContent.value, contentBullets);
                    }
                    else if (StringChecks.startsWith(raw, "", false)) {
                        // 讲稿：节内归当前节，节前第一段归封面，其余归要点页
                        String simple = StringUtils.trim(StringUtils.removePrefix(raw, "")).toString();
                        if (!StringUtils.isBlank(simple)) {
                            if (inSection.value) {
                                // Notes lines inside a section are joined with newlines. Before
                                // any section the first one goes to the cover, and later ones
                                // accumulate for the overview bullets page.
                                String previous = (String) notesAccum.value;
                                if (!StringUtils.isBlank(previous)) simple = previous + "\n" + simple;
                                notesAccum.value = simple;
                            } else if (StringUtils.isBlank(coverNote)) {
                                coverNote = simple;
                            } else {
                                if (!StringUtils.isBlank(bulletsNote)) simple = bulletsNote + "\n" + simple;
                                bulletsNote = simple;
                            }
                        }
                    }
                    else if (StringChecks.startsWith(raw, "", false)) {
                        String simple = StringUtils.trim(StringUtils.removePrefix(raw, "")).toString();
                        if (inSection.value) {
                            // Each punchline line in a section shifts the previous one back, so
                            // flushSection can give the last section its second-to-last punchline
                            // and move the latest one to the ending page. Outside sections the
                            // latest line wins as the subtitle.
                            previousPunchline.value = punchline.value;
                            punchline.value = simple;
                        } else {
                            subtitle = simple;
                        }
                    }
                    else if (!StringChecks.startsWith(raw, "- ", false) && !StringChecks.startsWith(raw, "* ", false)) {
                        // Plain lines become bullets through parseBulletItem, which also splits
                        // off a description.
                        addEntry(parseBulletItem(raw), inSection.value, (List) sectionContent.value, contentBullets);
                    }
                    else {
                        // 列表项 — 检查是否为数字型标记
                        String itemText = StringUtils.trim(StringUtils.drop(2, raw)).toString();
                        // List items that parse as a chart ref become the section's numbers
                        // instead of bullets; numbers gathered before any section are discarded by
                        // the first flush.
                        ChartRef cr = parseChartRef(itemText);
                        if (cr != null) {
                            ((List) numbers.value).add(cr);
                        } else {
                            addEntry(parseBulletItem(itemText), inSection.value, (List) sectionContent.value,
                                    contentBullets);
                        }
                    }
                }
            }
        }
        // flush 最后一张 slide
        flushSection(inSection, previousPunchline, punchline, endingText, slides, currentSectionTitle, sectionContent,
                sectionTables, chartAccum, imageAccum, numbers, fillAccum, notesAccum, currentPageType, true);
        return new ParsedDocument(title, CollectionUtils.toList(contentBullets), subtitle, slides,
                (String) coverImgName.value, (String) footnote.value, coverNote, bulletsNote, (String) endingText.value);
    }

    /**
     * Closes the open section. When one is open, each accumulator is snapshotted with toList into
     * a new SectionData; then every accumulator is reset whether or not a section was open, while
     * inSection itself is left unchanged. On the last call the section gets previousPunchline and
     * the latest punchline becomes the ending text; on earlier calls the section gets its latest
     * punchline. Example: a final section with punchlines A then B gets note A and ending text B.
     */
    public static final void flushSection(BoolHolder inSection, ObjectHolder previousPunchline, ObjectHolder punchline,
            ObjectHolder endingText, ArrayList slides, ObjectHolder sectionTitle, ObjectHolder sectionContent,
            ObjectHolder sectionTables, ObjectHolder chartAccum, ObjectHolder imageAccum, ObjectHolder numbers,
            ObjectHolder fillAccum, ObjectHolder notesAccum, ObjectHolder pageType, boolean isLast) {
        if (inSection.value) {
            // 最后一节的最新一句归尾页，本节用上一句
            String note = (String) (isLast ? previousPunchline.value : punchline.value);
            if (isLast) {
                endingText.value = punchline.value;
            }
            slides.add(new SectionData((String) sectionTitle.value, CollectionUtils.toList((Iterable) sectionContent.value),
                    note, CollectionUtils.toList((Iterable) sectionTables.value),
                    CollectionUtils.toList((Iterable) chartAccum.value), CollectionUtils.toList((Iterable) imageAccum.value),
                    CollectionUtils.toList((Iterable) numbers.value), CollectionUtils.toList((Iterable) fillAccum.value),
                    (String) notesAccum.value, (String) pageType.value));
        }
        // 重置
        notesAccum.value = "";
        pageType.value = null;
        sectionContent.value = new ArrayList<>();
        sectionTables.value = new ArrayList<>();
        chartAccum.value = new ArrayList<>();
        imageAccum.value = new ArrayList<>();
        fillAccum.value = new ArrayList<>();
        numbers.value = new ArrayList<>();
        punchline.value = "";
        previousPunchline.value = "";
    }

    /**
     * Splits a line at the separator characters and trims each piece. With at least three pieces,
     * the digits of the first piece give the number, the second piece the title, and the remaining
     * pieces, joined, the description. Example: a first piece 'p3' yields 3. Returns null for
     * fewer than three pieces, no parsable number, or a blank title or description.
     */
    public static FillMark parseNumberedRef(String line) {
        Iterable pieces = StringUtils.splitByChars(line, new char[]{});
        ArrayList parts = new ArrayList<>(IterableUtils.collectionSizeOrDefault(pieces));
        for (Object s : pieces) {
            parts.add(StringUtils.trim((String) s).toString());
        }
        if (parts.size() >= 3) {
            String first = (String) parts.get(0);
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < first.length(); i++) {
                char c = first.charAt(i);
                if (Character.isDigit(c)) {
                    digits.append(c);
                }
            }
            Integer num = StringParser.parseIntOrNull(10, digits.toString());
            if (num != null) {
                String title = (String) parts.get(1);
                String desc = CollectionUtils.joinToString(CollectionUtils.drop(parts, 2), "", null, null, null, 62);
                if (!StringUtils.isBlank(title) && !StringUtils.isBlank(desc)) {
                    return new FillMark(num, title, desc);
                }
            }
        }
        return null;
    }

    /**
     * Splits a member line into name, role and description after removing a leading '-' and any
     * inline avatar tag. The avatarName argument wins over an inline tag, but the inline tag is
     * removed either way; when neither supplies a name, the avatar stays an empty string, not
     * null. At least two pieces and a non-empty name are required; otherwise null, which
     * buildPages treats as a failure for the whole section.
     */
    public static TeamMember parseTeamMember(String text, String avatarName) {
        String trimmed = StringUtils.trim(StringUtils.removePrefix(StringUtils.trim(text).toString(), "-")).toString();
        if (trimmed.length() == 0) return null;
        String avName = avatarName != null ? avatarName : "";
        RegexMatchResult avInlineMatch = avatarPattern.find(0, trimmed);
        if (avInlineMatch != null) {
            if (avName.length() == 0) {
                avName = StringUtils.trim((String) avInlineMatch.getGroups().get(2)).toString();
            }
            trimmed = StringUtils.trim(StringUtils.removeRange(trimmed, avInlineMatch.getRange()).toString()).toString();
        }
        Iterable pieces = StringUtils.splitByChars(trimmed, new char[]{});
        ArrayList parts = new ArrayList<>(IterableUtils.collectionSizeOrDefault(pieces));
        for (Object s : pieces) {
            parts.add(StringUtils.trim((String) s).toString());
        }
        if (parts.size() >= 2) {
            String tmName = (String) parts.get(0);
            if (tmName.length() != 0) {
                String tmRole = (String) parts.get(1);
                String tmDesc = CollectionUtils.joinToString(CollectionUtils.drop(parts, 2), "", null, null, null, 62);
                return new TeamMember(tmName, tmRole, tmDesc, avName);
            }
        }
        return null;
    }

    /**
     * Builds a Bullet from one line. It removes the first avatar, icon and image-hint tags in that
     * order, trims each value and treats a blank avatar or icon as absent, then splits the rest at
     * the separator shown in the comment. The split is kept only when the title is at most 24
     * characters and the description is not empty; otherwise the whole text is one bullet.
     * Example: 'Growth——Revenue up' gives title 'Growth' and description 'Revenue up'.
     */
    public static Bullet parseBulletItem(String trimmed) {
        RegexMatchResult avInline = avatarPattern.find(0, trimmed);
        String imgHint = null;
        String avName;
        if (avInline != null) {
            String name = StringUtils.trim((String) avInline.getGroups().get(2)).toString();
            avName = StringUtils.isBlank(name) ? null : name;
            trimmed = StringUtils.removeRange(trimmed, avInline.getRange()).toString();
        } else {
            avName = null;
        }
        RegexMatchResult iconInline = iconTagPattern.find(0, trimmed);
        String iconName;
        if (iconInline != null) {
            String name = StringUtils.trim((String) iconInline.getGroups().get(2)).toString();
            iconName = StringUtils.isBlank(name) ? null : name;
            trimmed = StringUtils.removeRange(trimmed, iconInline.getRange()).toString();
        } else {
            iconName = null;
        }
        RegexMatchResult chartInline = chartTagPattern.find(0, trimmed);
        if (chartInline != null) {
            imgHint = StringUtils.trim((String) chartInline.getGroups().get(2)).toString();
            trimmed = StringUtils.removeRange(trimmed, chartInline.getRange()).toString();
        }
        trimmed = StringUtils.trim(trimmed).toString();
        // “标题——说明” 拆成标题与说明
        int sep = StringUtils.indexOfString(trimmed, "\u2014\u2014", 0, false, 6);
        // A separator at position 0 leaves no title, and sep + 2 >= length rejects a separator at
        // the end with nothing after it.
        if (sep <= 0 || sep + 2 >= trimmed.length()) {
            return new Bullet(trimmed, imgHint, iconName, avName, null, 70);
        }
        String title = StringUtils.trim(trimmed.substring(0, sep)).toString();
        String desc = StringUtils.trim(trimmed.substring(sep + 2)).toString();
        if (title.length() <= 24 && !desc.isEmpty()) return new Bullet(title, imgHint, iconName, avName, desc, 6);
        return new Bullet(trimmed, imgHint, iconName, avName, null, 70);
    }

    /**
     * Pulls bracketed tags out of a line that starts with '[' and returns the remaining text; any
     * other line comes back unchanged, tags included. Each match is sent once, by its lower-cased
     * name, to the first category that claims it, in the order chart, icon, background, content
     * image, layout; anything unclaimed goes to onImage, and icon tags get no callback. After all
     * callbacks have run, every match is removed, and the text goes through a further pattern
     * replacement and a trim.
     */
    public static String replaceImageTags(String trimmed, Function1 onChart, Function1 onImage,
            Function1 onContentImage, Function1 onBackground, Function1 onLayout) {
        if (!StringUtils.startsWithChar(trimmed, '[')) return trimmed;

        Regex tagPattern = bracketImageTagPattern;
        List allTags = SequenceUtils.toList(Regex.findAll(tagPattern, trimmed));
        if (allTags.isEmpty()) return trimmed;
        tags:
        for (Object tagObj : allTags) {
            RegexMatchResult m = (RegexMatchResult) tagObj;
            // Only the tag name is lower-cased; values keep their case.
            String tagKey = ((String) m.getGroups().get(1)).toLowerCase(Locale.ROOT);
            String tagVal = StringUtils.trim((String) m.getGroups().get(2)).toString();
            for (String k : chartKeywords) {
                if (StringChecks.matchesKeyword(k, tagKey)) { onChart.invoke(tagVal); continue tags; }
            }
            for (String k : iconKeywords) {
                if (StringChecks.matchesKeyword(k, tagKey)) { continue tags; }
            }
            for (String k : backgroundKeywords) {
                if (StringChecks.matchesKeyword(k, tagKey)) { onBackground.invoke(tagVal); continue tags; }
            }
            for (String k : contentImageKeywords) {
                if (StringChecks.matchesKeyword(k, tagKey)) { onContentImage.invoke(tagVal); continue tags; }
            }
            for (String k : layoutKeywords) {
                if (StringChecks.matchesKeyword(k, tagKey)) { onLayout.invoke(tagVal); continue tags; }
            }
            onImage.invoke(tagVal);
        }
        String stripped = tagPattern.replace(trimmed);
        Pattern spacePattern = Pattern.compile("");
        String collapsed = spacePattern.matcher(stripped).replaceAll(" ");
        return StringUtils.trim(collapsed).toString();
    }

    /**
     * Fills in callbacks from a bitmask before delegating. Bit 8 replaces onContentImage and bit
     * 16 replaces onBackground with fresh TraceFilter instances, and the layout callback is always
     * a fresh TraceFilter. Example: 56 sets both bits, so the null arguments passed by
     * parseHeadingCounts and by parseDocument's table cells are never invoked; 32 sets neither
     * bit.
     */
    public static String replaceImageTagsDefault(String trimmed, Function1 onChart, Function1 onImage,
            PairCapturingCallback onContentImage, TraceFilter onBackground, int defaults) {
        return replaceImageTags(trimmed, onChart, onImage,
                (defaults & 8) != 0 ? new TraceFilter((byte) 24) : onContentImage,
                (defaults & 0x10) != 0 ? new TraceFilter((byte) 25) : onBackground,
                new TraceFilter((byte) 26));
    }
}
