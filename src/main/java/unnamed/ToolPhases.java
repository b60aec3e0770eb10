/*
 * Static catalogue of progress messages keyed by tool or step names. phases pairs each key with a
 * display text, progressTexts holds alternative texts for a few keys, and toolLabels maps tool
 * names to short labels. Class initialisation checks phases for duplicate keys and against the
 * phase keys declared in ToolRegistry.tools, reporting problems through Errors.report. findMessage
 * looks up a phase text by key, and fillCount substitutes a count into a template.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public abstract class ToolPhases {
    /**
     * findMessage returns the first phase whose key matches. Because the static block reports
     * duplicate keys, order does not change results for a valid catalogue.
     */
    public static final List phases = CollectionUtils2.listOf(new Phase[]{new Phase("web_search", "\u6b63\u5728\u8054\u7f51\u641c\u7d22..."), new Phase("read_webpage", "\u6b63\u5728\u9605\u8bfb\u7f51\u9875..."), new Phase("knowledge_catalog", "\u6b63\u5728\u67e5\u770b\u8d44\u6599\u76ee\u5f55..."), new Phase("knowledge_read", "\u6b63\u5728\u901a\u8bfb\u8d44\u6599\u539f\u6587..."), new Phase("knowledge_search", "\u6b63\u5728\u68c0\u7d22\u8d44\u6599..."), new Phase("save_knowledge", "\u6b63\u5728\u5b58\u8fdb\u77e5\u8bc6\u5e93..."), new Phase("render_chart", "\u6b63\u5728\u4e3a\u60a8\u7ed8\u5236\u56fe\u8868\u2026\u2026"), new Phase("generate_image", "\u5c0f\u6167\u6b63\u5728\u7ed9\u60a8\u753b\u56fe\u4e2d......\uff0c\u8bf7\u60a8\u7a0d\u7b49\u4e00\u4f1a\u513f\u3002"), new Phase("generate_ppt", "\u5c0f\u6167\u6b63\u5728\u7ed9\u60a8\u505aPPT......\uff0c\u8bf7\u60a8\u7a0d\u7b49\u4e00\u4f1a\u513f\u3002"), new Phase("export_word", "\u5c0f\u6167\u6b63\u5728\u7ed9\u60a8\u5199Word\u6587\u6863......\uff0c\u8bf7\u60a8\u7a0d\u7b49\u4e00\u4f1a\u513f\u3002"), new Phase("export_excel", "\u5c0f\u6167\u6b63\u5728\u7ed9\u60a8\u505aExcel\u8868\u683c......\uff0c\u8bf7\u60a8\u7a0d\u7b49\u4e00\u4f1a\u513f\u3002"), new Phase("chat_search", "\u6b63\u5728\u7ffb\u627e\u804a\u5929\u8bb0\u5f55..."), new Phase("recall_memory", "\u6b63\u5728\u56de\u5fc6..."), new Phase("manage_memory", "\u6b63\u5728\u6574\u7406\u8bb0\u5fc6..."), new Phase("project_list", "\u6b63\u5728\u67e5\u770b\u6709\u54ea\u4e9b\u9879\u76ee..."), new Phase("project_files", "\u6b63\u5728\u67e5\u770b\u9879\u76ee\u91cc\u7684\u6587\u4ef6..."), new Phase("project_enter", "\u6b63\u5728\u8fdb\u5165\u9879\u76ee..."), new Phase("project_create", "\u6b63\u5728\u65b0\u5efa\u9879\u76ee..."), new Phase("project_tidy", "\u6b63\u5728\u6574\u7406\u9879\u76ee\u91cc\u7684\u6587\u4ef6..."), new Phase("user_guide", "\u6b63\u5728\u67e5\u9605\u4f7f\u7528\u8bf4\u660e..."), new Phase("write_letter", "\u6b63\u5728\u7ed9\u5f00\u53d1\u5de5\u7a0b\u5e08\u5199\u4fe1..."), new Phase("find_output", "\u6b63\u5728\u67e5\u627e\u505a\u597d\u7684\u6587\u4ef6..."), new Phase("fetch_full", "\u6b63\u5728\u8c03\u51fa\u4e4b\u524d\u7684\u5b8c\u6574\u5185\u5bb9..."), new Phase("check_layout", "\u6b63\u5728\u6838\u5bf9\u6392\u7248\u8981\u6c42..."), new Phase("thinking", "\u601d\u8003\u4e2d..."), new Phase("compose_answer", "\u6b63\u5728\u7ec4\u7ec7\u56de\u7b54..."), new Phase("document_upload", "\u6b63\u5728\u8bfb\u53d6\u6587\u6863..."), new Phase("document_ready", "\u6587\u6863\u5df2\u5168\u90e8\u89e3\u6790\u5b8c\u6210\uff0c\u53ef\u4ee5\u53d1\u9001\u7ed9\u5c0f\u6167\u5904\u7406\u3002"), new Phase("document_failed", "\u60a8\u6709{N}\u4e2a\u6587\u6863\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u5904\u7406\uff01"), new Phase("document_over_limit", "\u60a8\u6709{N}\u4e2a\u6587\u6863\u8d85\u8fc7\u4e8620\u4e07\u5b57\uff0c\u8bf7\u5220\u6389\u6216\u6362\u4e00\u4efd\uff01"), new Phase("image_recognize", "\u56fe\u7247\u8bc6\u522b\u4e2d\uff0c\u6b63\u5728\u8bc6\u522b\u7b2c{N}\u5f20\uff0c\u5171{M}\u5f20"), new Phase("document_recognize", "\u60a8\u7684\u6587\u6863\u6b63\u4ee5\u5149\u901f\u8bc6\u522b\u4e2d\u2026\u2026\uff0c\u8bf7\u60a8\u4e0d\u8981\u7740\u6025\u3002"), new Phase("retrying", "\u7f51\u7edc\u4e0d\u4f73\uff0c\u91cd\u8bd5\u4e2d..."), new Phase("step_failed", "\u521a\u624d\u90a3\u4e00\u6b65\u51fa\u4e86\u70b9\u95ee\u9898\uff0c\u7ee7\u7eed\u5904\u7406\u4e2d...")});
    /**
     * Each key here also appears in phases.
     */
    public static final Map progressTexts = MapUtils.mapOf(new Pair("web_search", "\u6b63\u5728\u8054\u7f51\u641c\u7d22\uff1a\u3010\u5185\u5bb9\u3011..."), new Pair("read_webpage", "\u6b63\u5728\u9605\u8bfb\u7f51\u9875\uff1a\u3010\u5185\u5bb9\u3011..."), new Pair("knowledge_read", "\u6b63\u5728\u901a\u8bfb\u300a\u3010\u5185\u5bb9\u3011\u300b..."), new Pair("knowledge_search", "\u6b63\u5728\u68c0\u7d22\u8d44\u6599\uff1a\u3010\u5185\u5bb9\u3011..."), new Pair("recall_memory", "\u6b63\u5728\u7ffb\u627e\u8bb0\u5fc6\uff1a\u3010\u5185\u5bb9\u3011..."), new Pair("chat_search", "\u6b63\u5728\u7ffb\u627e\u804a\u5929\u8bb0\u5f55\uff1a\u3010\u5185\u5bb9\u3011..."));
    /**
     * The static block does not check this map, so its keys need not exist in phases;
     * project_read, for example, has no phase entry.
     */
    public static final Map toolLabels = MapUtils.mapOf(new Pair("web_search", "\u8054\u7f51\u641c\u7d22"), new Pair("read_webpage", "\u9605\u8bfb\u7f51\u9875"), new Pair("knowledge_search", "\u68c0\u7d22\u8d44\u6599"), new Pair("knowledge_read", "\u901a\u8bfb\u8d44\u6599"), new Pair("recall_memory", "\u7ffb\u627e\u8bb0\u5fc6"), new Pair("chat_search", "\u7ffb\u627e\u804a\u5929\u8bb0\u5f55"), new Pair("render_chart", "\u7ed8\u5236\u56fe\u8868"), new Pair("generate_image", "\u753b\u56fe"), new Pair("generate_ppt", "\u505aPPT"), new Pair("export_word", "\u5199Word\u6587\u6863"), new Pair("export_excel", "\u505aExcel\u8868\u683c"), new Pair("project_read", "\u8bfb\u9879\u76ee\u6587\u4ef6"), new Pair("project_tidy", "\u6574\u7406\u9879\u76ee\u6587\u4ef6"));

    // Reports duplicate phase keys, or tool phase keys that have no phase text.
    static {
        // LinkedHashMap keeps keys in first-seen order, so a duplicate report lists keys in
        // catalogue order.
        LinkedHashMap<String, List<Phase>> byKey = new LinkedHashMap<>();
        for (Phase phase : (List<Phase>) phases) {
            String key = phase.key;
            List<Phase> group = byKey.get(key);
            if (group == null) {
                group = new ArrayList<>();
                byKey.put(key, group);
            }
            group.add(phase);
        }
        LinkedHashMap<String, List<Phase>> duplicates = new LinkedHashMap<>();
        for (Map.Entry<String, List<Phase>> entry : byKey.entrySet()) {
            // A group larger than one means the key occurs more than once; for example, two phases
            // keyed thinking form a group of two.
            if (entry.getValue().size() > 1) {
                duplicates.put(entry.getKey(), entry.getValue());
            }
        }
        Set<String> duplicateKeys = duplicates.keySet();
        // The tool cross-check runs only when there are no duplicates, so at most one of the two
        // reports is made during class initialisation.
        if (duplicateKeys.isEmpty()) {
            Iterable tools = ToolRegistry.tools;
            ArrayList<String> phaseKeys = new ArrayList<>();
            for (ToolCapability tool : (Iterable<ToolCapability>) tools) {
                String phaseKey = tool.phaseKey;
                // Tools without a phaseKey are skipped, so only declared keys are checked.
                if (phaseKey != null) {
                    phaseKeys.add(phaseKey);
                }
            }
            // Removing repeats means a missing key is listed once even when several tools declare
            // it.
            Iterable distinctKeys = CollectionUtils.distinct(phaseKeys);
            ArrayList<String> missing = new ArrayList<>();
            for (String key : (Iterable<String>) distinctKeys) {
                boolean known = false;
                // A linear scan of phases for each key; it runs once, at class initialisation.
                for (Phase phase : (List<Phase>) phases) {
                    if (phase.key.equals(key)) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    missing.add(key);
                }
            }
            if (!missing.isEmpty()) {
                Errors.report(missing, "\u4ee5\u4e0b\u5de5\u5177\u58f0\u660e\u4e86 phaseKey \u4f46\u9636\u6bb5\u76ee\u5f55\u91cc\u6ca1\u6709\u5bf9\u5e94\u6587\u6848\uff1a");
            }
        } else {
            Errors.report(duplicateKeys, "\u9636\u6bb5\u76ee\u5f55\u5b58\u5728\u91cd\u540d key\uff1a");
        }
    }

    public static String fillCount(int n, String string, String string2) {
        // When n is zero or negative, string2 is returned unchanged instead of the template. For
        // example, fillCount(0, t, fallback) gives fallback, while fillCount(3, t, fallback) gives
        // t with the marker passed to TemplateUtils.replace set to 3.
        if (n > 0) {
            return TemplateUtils.replace(string, "\u3010N\u3011", String.valueOf(n));
        }
        return string2;
    }

    public static String findMessage(String string) {
        Phase phase;
        Iterator iterator = phases.iterator();
        // Walks phases in order and stops at the first key equal to string. If the iterator runs
        // out, phase is null and the method returns null; a null key also matches nothing.
        do {
            if (!iterator.hasNext()) {
                phase = null;
                break;
            }
            phase = (Phase)iterator.next();
        } while (!phase.key.equals(string));
        if (phase != null) {
            return phase.text;
        }
        return null;
    }
}
