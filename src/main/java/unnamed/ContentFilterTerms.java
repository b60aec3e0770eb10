/*
 * Builds the static term lists for content screening once, at class load. Chinese terms are stored
 * as plain strings in bannedTerms, and English terms are compiled into whole-word patterns in
 * sensitivePatterns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public abstract class ContentFilterTerms {
    public static final List bannedTerms;
    public static final ArrayList sensitivePatterns;

    static {
        ArrayOps.toSet(new String[]{"DataInspectionFailed", "IPInfringementSuspect"});
        bannedTerms = ListOps.listOf(new String[]{"习近平", "毛泽东", "邓小平", "江泽民", "胡锦涛", "天安门事件", "法轮功", "台独", "港独", "藏独", "疆独", "颠覆国家", "裸体", "全裸", "裸露下体", "性交", "自慰", "阴部", "生殖器", "情色", "色情", "淫秽", "女优", "萝莉控", "幼女", "血腥暴力", "虐杀", "肢解", "斩首", "分尸", "自残", "割腕", "上吊自杀", "恐怖袭击", "制作炸弹", "枪支制造"});
        Iterable iterable = ListOps.listOf(new String[]{"nude", "naked", "nsfw", "porn", "hentai", "gore", "beheading", "dismemberment"});
        // The list is presized from the term iterable so it holds one pattern per English term.
        ArrayList arrayList = new ArrayList(IterableOps.sizeOrDefault(iterable));
        Iterator it = iterable.iterator();
        // Whole-word patterns for the English terms
        while (it.hasNext()) {
            // Pattern.quote escapes any regex metacharacters in the term, and the \b anchors on
            // both ends restrict matches to whole words, so "nsfw" matches in "an nsfw post" but
            // not inside "nsfwx".
            arrayList.add(new Regex("\\b" + Pattern.quote((String) it.next()) + "\\b", 0));
        }
        sensitivePatterns = arrayList;
    }
}
