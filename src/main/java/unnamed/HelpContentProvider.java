/*
 * Request handler that ignores its input and returns a fixed help text made of three labeled
 * sections joined into one string. The first two bodies come from HelpCenterText.TEXT and
 * PromptText.TEXT. The third is inline Markdown about data kept only on the device, backups and
 * the app lock.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class HelpContentProvider implements RequestHandler {
    /**
     * Shared instance; the handler keeps no state.
     */
    public static final HelpContentProvider INSTANCE = new HelpContentProvider();

    @Override
    public final Object handle(String str, Continuation continuationImpl) {
        String faqText = HelpCenterText.TEXT;
        LabeledValue helpCenterEntry = new LabeledValue("\u5E2E\u52A9\u4E2D\u5FC3", faqText);
        String promptText = PromptText.TEXT;
        LabeledValue[] valueOfList = new LabeledValue[]{helpCenterEntry, new LabeledValue("关于小慧——使用须知", promptText), new LabeledValue("数据安全——用户必知", "### 一、您的资料只在您自己的设备上\n\n与许多 App 把数据存在云端不同，您在小慧上的聊天记录、记忆、知识库和项目资料，只存在您自己的手机和电脑上，我们的服务器不保存，也没有云端备份。服务器上只有您的账号、余额、用量和充值记录。\n\n所以，手机或电脑一旦丢失、损坏，或者上面的小慧资料被清除，这些资料都无法恢复。请您养成定期备份的习惯：\n\n1. 手机在设置里的“换手机”导出备份文件，电脑在设置里的“数据迁移”导出全部资料。\n2. 电脑上的“文档\\小慧项目”文件夹不在备份里，请另外整个复制一份；以前画的图片和做好的文件也不在备份里，需要的请另外保存。\n3. 备份要存到移动硬盘、U 盘等别的载体上，不要只留在本机。\n4. 备份文件没有加密，谁拿到都能导入查看，请像保管存折一样保管好。\n\n### 二、开启应用锁，防止资料外泄\n\n为了不让他人看到您的资料，小慧设有应用锁，强烈建议您开启（在账号管理里的“应用锁”）：\n\n1. 开启后，电脑锁屏、休眠、关机之后，或在手机上点了“锁定退出”之后，再次进入小慧须用解锁密码或指纹解锁；电脑端只支持解锁密码。\n2. 解锁密码请不要与手机锁屏密码或电脑开机密码相同，否则拿到您设备的人也能打开小慧。\n3. 解锁密码连续输错 10 次，小慧会判定这台设备已不在您手中，清除这台设备上的小慧资料（电脑上连同“文档\\小慧项目”文件夹），以免资料外泄。这也是备份必须做好的原因。\n4. 应用锁管的是“打开小慧”这道门，挡不住别人直接拷走设备上的文件。请同时给手机设好锁屏密码、给电脑设好开机密码。")};
        // The entries go to CollectionUtils.joinToString with SelectorFunction (byte 17) and a
        // blank line as separator, and the string is returned directly without suspending.
        return CollectionUtils.joinToString(CollectionUtils2.listOf(valueOfList), "\n\n", null, null, new SelectorFunction((byte) 17), 30);
    }
}
