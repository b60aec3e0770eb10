/*
 * Builds the default ModelGatewayImpl for a context. It fetches the shared AppContext and
 * ApiClient, points AiRelayClient's token provider at that AppContext, and turns an inline JSON
 * capability table into a ModelType→ModelConfig map. An entry is kept only if its key names a
 * known ModelType, its value is an object with non-blank vendor and model, and the vendor belongs
 * to a provider in ProviderRegistry. Every rejected entry, and every ModelType left with no
 * config, adds a message to a problems list. A JSON parse failure or a missing capabilities node
 * yields an empty map. The problems are logged again under the gateway tag, and only the map
 * reaches the gateway.
 */
package com.zaltetor.huibrain2.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.AiProvider;
import unnamed.AiRelayClient;
import unnamed.ApiClient;
import unnamed.ModelType;
import unnamed.ModelConfig;
import unnamed.CapabilityConfig;
import unnamed.CollectionSizes;
import unnamed.CollectionUtils;
import unnamed.AppContext;
import java.util.Collections;
import kotlin.NoWhenBranchMatchedException;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.ModelGatewayImpl.ModelGatewayCompanion;
import unnamed.ModelGatewayImpl;
import unnamed.ProviderRegistry;
import unnamed.StringBuilders;
import unnamed.StringFormats;
import unnamed.StringUtils;

public final class ModelGatewayBridgeKt {

    // 组装 ModelGatewayImpl：解析内置能力配置表，只保留已注册厂商的职能，问题逐条记录并告警。
    public static final ModelGatewayImpl createDefault(ModelGatewayCompanion companion, Context context) {
        // The same AppContext object serves as both the relay token provider and the gateway's
        // first constructor argument.
        AppContext contentPdfSource = AppContext.getInstance(context);
        ApiClient apiClient = ApiClient.Companion.getInstance(context);
        // tokenProvider is a static field, so every call replaces the provider for all users of
        // AiRelayClient.
        AiRelayClient.tokenProvider = contentPdfSource;
        Iterable<AiProvider> providers = ProviderRegistry.providers;
        // Vendor names from the registry become a set; an entry whose vendor is not in this set is
        // rejected, and duplicate names collapse.
        ArrayList<String> vendors = new ArrayList<>(CollectionSizes.sizeOrDefault(providers));
        for (AiProvider provider : providers) {
            vendors.add(provider.getVendor());
        }
        Set<String> supportedVendors = CollectionUtils.toSet(vendors);
        // LinkedHashMap keeps JSON key order. The switch below maps each name to its own
        // ModelType, so each type is put at most once.
        Map<ModelType, ModelConfig> capabilities = new LinkedHashMap<>();
        ArrayList<String> problems = new ArrayList<>();
        CapabilityConfig config;
        // Labelled block: break load skips all parsing, and every path assigns config before it is
        // read after the block.
        load: {
            JSONObject root;
            try {
                // The literal is parsed on every call. A parse error is caught and only its
                // message is kept.
                root = new JSONObject("\n            {\n              \"capabilities\": {\n                \"chat\":   { \"vendor\": \"deepseek\", \"model\": \"deepseek-flash\" },\n                \"chat_light\": { \"vendor\": \"deepseek\", \"model\": \"deepseek-flash\" },\n                \"vision\": { \"vendor\": \"aliyun\",   \"model\": \"qwen3-vl-plus\" },\n                \"embed\":  { \"vendor\": \"aliyun\",   \"model\": \"text-embedding-v4\" },\n                \"search\": { \"vendor\": \"moonshot\", \"model\": \"kimi-search-pro\" },\n                \"imagegen\": { \"vendor\": \"aliyun\",   \"model\": \"wan2.7-image-pro\" }\n              }\n            }\n        ");
            } catch (Exception e) {
                String message = "\u80fd\u529b\u914d\u7f6e\u8868\u6574\u4f53\u89e3\u6790\u5931\u8d25\uff0c\u672c\u6b21\u4e0d\u91c7\u7528\u4efb\u4f55\u914d\u7f6e\uff1a"
                        + e.getMessage();
                Logger.error("CapabilityConfigLoader", message);
                // The error result is an empty map plus a single-message problems list.
                config = new CapabilityConfig(Collections.emptyMap(), ListUtils.listOf(message));
                break load;
            }
            // optJSONObject returns null when the key is missing or its value is not an object,
            // and either case takes the else branch below.
            JSONObject capabilitiesJson = root.optJSONObject("capabilities");
            if (capabilitiesJson != null) {
                Iterator<String> keys = capabilitiesJson.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    ModelType capability;
                    // Maps config keys to ModelType. "moderation" is accepted even though the
                    // inline table has no such key, and any other name maps to null.
                    switch (name) {
                        case "moderation":
                            capability = ModelType.MODERATION;
                            break;
                        case "chat_light":
                            capability = ModelType.CHAT_LIGHT;
                            break;
                        case "search":
                            capability = ModelType.SEARCH;
                            break;
                        case "imagegen":
                            capability = ModelType.IMAGE_GEN;
                            break;
                        case "vision":
                            capability = ModelType.VISION;
                            break;
                        case "chat":
                            capability = ModelType.CHAT;
                            break;
                        case "embed":
                            capability = ModelType.EMBED;
                            break;
                        default:
                            capability = null;
                            break;
                    }
                    if (capability == null) {
                        String problem = "\u80fd\u529b\u914d\u7f6e\u8868\u51fa\u73b0\u65e0\u6cd5\u8bc6\u522b\u7684\u804c\u80fd\u540d\u300c"
                                + name
                                + "\u300d\uff0c\u8be5\u9879\u5df2\u8df3\u8fc7\uff08\u53ef\u80fd\u662f\u914d\u7f6e\u5199\u9519\uff0c\u6216\u8fd9\u4efd\u914d\u7f6e\u6765\u81ea\u66f4\u65b0\u7684\u7248\u672c\uff09";
                        Logger.warn("CapabilityConfigLoader", problem);
                        problems.add(problem);
                    } else {
                        // A known name whose value is not a JSON object, such as a plain string,
                        // is skipped.
                        JSONObject entry = capabilitiesJson.optJSONObject(name);
                        if (entry == null) {
                            String problem = "\u804c\u80fd\u300c" + name
                                    + "\u300d\u7684\u914d\u7f6e\u4e0d\u662f\u4e00\u4e2a\u5bf9\u8c61\uff0c\u8be5\u9879\u5df2\u8df3\u8fc7";
                            Logger.warn("CapabilityConfigLoader", problem);
                            problems.add(problem);
                        } else {
                            // optString defaults to "" and the result is trimmed, so "vendor": "
                            // " becomes "" and the entry is rejected as missing a vendor.
                            String vendor = StringUtils.trim(entry.optString("vendor", "")).toString();
                            String model = StringUtils.trim(entry.optString("model", "")).toString();
                            if (vendor.length() == 0 || model.length() == 0) {
                                String problem = "\u804c\u80fd\u300c" + name
                                        + "\u300d\u7684\u914d\u7f6e\u7f3a\u5c11 vendor \u6216 model\uff0c\u8be5\u804c\u80fd\u672c\u6b21\u4e0d\u53ef\u7528";
                                Logger.warn("CapabilityConfigLoader", problem);
                                problems.add(problem);
                            } else if (supportedVendors.contains(vendor)) {
                                // vendor/model 之外的键都作为附加参数保留
                                LinkedHashMap<String, String> extras = new LinkedHashMap<>();
                                // Example: {"vendor":"v","model":"m","temperature":0.3} yields
                                // extras {"temperature":"0.3"}, because optString returns every
                                // value as a string.
                                Iterator<String> entryKeys = entry.keys();
                                while (entryKeys.hasNext()) {
                                    String key = entryKeys.next();
                                    if (!Logger.areEqual(key, "vendor") && !Logger.areEqual(key, "model")) {
                                        extras.put(key, entry.optString(key, ""));
                                    }
                                }
                                capabilities.put(capability, new ModelConfig(vendor, model, extras));
                            } else {
                                // The vendor is non-blank but has no registered provider, so the
                                // capability is dropped for this run.
                                String problem = StringBuilders.concat("\u804c\u80fd\u300c", name, "\u300d\u914d\u7f6e\u7684\u5382\u5546\u300c",
                                        vendor,
                                        "\u300d\u5728\u672c\u7248\u672c\u4e2d\u6ca1\u6709\u5bf9\u5e94\u5b9e\u73b0\uff0c\u8be5\u804c\u80fd\u672c\u6b21\u4e0d\u53ef\u7528\uff08\u8bf7\u68c0\u67e5\u914d\u7f6e\u62fc\u5199\uff0c\u6216\u8be5\u5382\u5546\u652f\u6301\u5c1a\u672a\u53d1\u5e03\uff09");
                                Logger.warn("CapabilityConfigLoader", problem);
                                problems.add(problem);
                            }
                        }
                    }
                }
                // Second pass over every ModelType; each type still missing a config is reported,
                // whether it was absent or rejected above.
                for (ModelType capability : ModelType.values()) {
                    if (!capabilities.containsKey(capability)) {
                        String name;
                        // The switch depends on ModelType's declaration order. Reordering the
                        // constants mislabels the messages, and adding a constant without a case
                        // makes createDefault throw NoWhenBranchMatchedException.
                        switch (capability.ordinal()) {
                            case 0:
                                name = "chat";
                                break;
                            case 1:
                                name = "chat_light";
                                break;
                            case 2:
                                name = "vision";
                                break;
                            case 3:
                                name = "embed";
                                break;
                            case 4:
                                name = "search";
                                break;
                            case 5:
                                name = "imagegen";
                                break;
                            case 6:
                                name = "moderation";
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        String problem = "\u804c\u80fd\u300c" + name
                                + "\u300d\u5728\u914d\u7f6e\u8868\u4e2d\u6ca1\u6709\u53ef\u7528\u6761\u76ee\uff0c\u8be5\u804c\u80fd\u672c\u6b21\u4e0d\u53ef\u7528";
                        // This warning is logged even when the dedupe check below keeps it out of
                        // the problems list.
                        Logger.warn("CapabilityConfigLoader", problem);
                        // 已有提到该职能的问题时不再重复记录
                        boolean alreadyReported = false;
                        // A linear scan for the name with its delimiter characters on both sides.
                        // The delimiters keep "chat" from matching a message about "chat_light",
                        // so a capability already reported, for example for an unregistered
                        // vendor, is not listed twice.
                        for (int i = 0; i < problems.size(); i++) {
                            if (StringUtils.contains(problems.get(i), "\u300c" + name + "\u300d", false)) {
                                alreadyReported = true;
                                break;
                            }
                        }
                        if (!alreadyReported) {
                            problems.add(problem);
                        }
                    }
                }
                // Summary log with the counts of usable capabilities and recorded problems.
                Logger.info("CapabilityConfigLoader",
                        StringFormats.withCounts(capabilities.size(), problems.size(),
                        "\u80fd\u529b\u914d\u7f6e\u8868\u52a0\u8f7d\u5b8c\u6210\uff1a\u53ef\u7528\u804c\u80fd ",
                        " \u9879\uff0c\u95ee\u9898 ", " \u6761"));
                config = new CapabilityConfig(capabilities, problems);
            } else {
                // This branch skips the second pass, so its problems list holds only this one
                // message.
                Logger.error("CapabilityConfigLoader",
                        "\u80fd\u529b\u914d\u7f6e\u8868\u7f3a\u5c11 capabilities \u8282\u70b9\uff0c\u672c\u6b21\u4e0d\u91c7\u7528\u4efb\u4f55\u914d\u7f6e");
                config = new CapabilityConfig(Collections.emptyMap(),
                        ListUtils.listOf("\u80fd\u529b\u914d\u7f6e\u8868\u7f3a\u5c11 capabilities \u8282\u70b9\uff0c\u672c\u6b21\u4e0d\u91c7\u7528\u4efb\u4f55\u914d\u7f6e"));
            }
        }
        // Every problem is logged a second time, here under the ModelGatewayImpl tag.
        Iterator iterator = config.problems.iterator();
        while (iterator.hasNext()) {
            Logger.warn("ModelGatewayImpl", "\u80fd\u529b\u914d\u7f6e\u95ee\u9898\uff1a" + (String) iterator.next());
        }
        // Only the capability map goes into the gateway; the problems list is dropped after
        // logging.
        return new ModelGatewayImpl(contentPdfSource, config.capabilities, apiClient);
    }
}
