/*
 * Packs one of several MainActivity operations into a single Action, chosen by a byte code given
 * at construction and dispatched in invoke. Most codes run a UI step on the activity and return
 * kotlin Unit, while code 2 returns a string. Several branches build new instances of this class
 * with other codes as callbacks, so codes 8, 9 and 10 serve as follow-up actions that lead to
 * settings. Branches that use the view model or the document picker need those activity fields set
 * beforehand.
 */
package unnamed;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.KnowledgeRepository;
import com.zaltetor.huibrain2.data.MemoryRepository;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.TablePlugin;
import androidx.appcompat.app.AlertDialog;

public final class MainActivityAction implements Action {
    /**
     * Selects the branch in invoke; any value outside 0 to 13 falls to the default branch.
     */
    public final byte kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, byte b) {
        this.kind = b;
        this.activity = activity;
    }

    /**
     * Returns kotlin Unit for every code except 2, whose result is the account email string.
     */
    @Override
    public final Object invoke() {
        String obj = null;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0:
                int i = MainActivity.ZERO;
                mainActivity.updateSendButton();
                return unitValue;
            case 1:
                ChatViewModel chatViewModel2 = mainActivity.viewModel;
                if (chatViewModel2 != null) {
                    chatViewModel2.resendLastMessage();
                    return unitValue;
                }
                // Without a view model the call reports the missing field and then throws instead
                // of returning.
                Logger2.fail("viewModel");
                throw null;
            case 2:
                int i2 = MainActivity.ZERO;
                String authAccountEmail = SecurePrefs.instance.getAuthAccountEmail(mainActivity);
                // Only a stored value containing "@" is returned; a missing or malformed one
                // yields the empty string, never null.
                if (authAccountEmail != null && StringUtils.contains(authAccountEmail, "@", false)) {
                    obj = authAccountEmail;
                }
                return obj == null ? "" : obj;
            case 3:
                int i3 = MainActivity.ZERO;
                mainActivity.showFeedDialog(true, null, null, "投喂文本", null);
                return unitValue;
            case 4:
                ChatViewModel chatViewModel22 = mainActivity.viewModel;
                if (chatViewModel22 != null) {
                    // Code 10 is handed to the memory dialog as its follow-up, which opens
                    // settings.
                    AppUtils.showMemoryDialog(mainActivity, (MemoryRepository) chatViewModel22.storageState.getValue(), mainActivity, new MainActivityAction(mainActivity, (byte) 10));
                    return unitValue;
                }
                Logger2.fail("viewModel");
                throw null;
            case 5:
                ChatViewModel chatViewModel23 = mainActivity.viewModel;
                if (chatViewModel23 != null) {
                    // Code 8 is handed to the knowledge base dialog as its follow-up, which opens
                    // settings.
                    KnowledgeBaseDialogs.showKnowledgeBase(mainActivity, (KnowledgeRepository) chatViewModel23.chatTitleState.getValue(), mainActivity, new MainActivityAction(mainActivity, (byte) 8));
                    return unitValue;
                }
                Logger2.fail("viewModel");
                throw null;
            case 6:
                int i4 = MainActivity.ZERO;
                // Sizes are dp values scaled by display density; at density 2.0 the side padding
                // is 40 px, the top gap 16 px and the text's bottom padding 24 px.
                float f = mainActivity.getResources().getDisplayMetrics().density;
                int i5 = (int) (20.0f * f);
                TextView textView = new TextView(mainActivity);
                textView.setTextSize(16.0f);
                textView.setTextColor(Color.parseColor("#1A1A2E"));
                int gap = (int) (8.0f * f);
                textView.setPadding(0, gap, 0, (int) (f * 12.0f));
                Markwon markwon = mainActivity.markwon;
                // The Markdown renderer is built with the table plugin on first use and cached on
                // the activity for later calls.
                if (markwon == null) {
                    markwon = Markwon.builder(mainActivity).usePlugin(TablePlugin.create(new TableThemeSetup((byte) 11))).build();
                    mainActivity.markwon = markwon;
                }
                markwon.setMarkdown(textView, "---\n\n# 小慧 · 能力介绍\n\n## 一句话认识我\n\n一个记得住、靠得住、**越处越懂你**的私人 AI 助手。\n\n## 我的四大核心能力\n\n### 一、长期记忆 —— 真正懂你\n\n- **对话记录全量永久保存**，你说过的每一句话，我都永记在心，没齿不忘\n- 记得住你的偏好，你的事业，你的追求，相处越久，越懂你的心思\n\n### 二、无限成长 —— 越喂越专业\n\n- **支持专业知识的多模态投喂并永久保存**\n- **你懂的**，我帮你记得更牢；**你不懂的**，我学会了讲给你听\n- 从专业知识到行业资料，再到个人笔记，喂给我，我就能随问随答，举一反三\n\n### 三、数据安全 —— 一切都在你手里\n\n- 所有聊天记录和投喂资料**全部本地存储，永不外泄**\n- **支持换机迁移，数据始终跟着你走，谁也拿不走**\n\n### 四、多才多艺 —— 能写、会画、善办事\n\n- **文字创作**：文案、介绍、方案样样在行，格式排好，可直接导出成漂亮 PDF\n- **图像创作**：一句话成画，写实、超现实、国风水墨、水彩等多种风格随心切换\n- **信息检索**：联网搜索 + 本地知识库双通道，随问随答，答得靠谱\n- **日常帮手**：答疑解惑、整理思路、出谋划策，随叫随到\n\n## 结尾\n\n我是小慧——**你的私人 AI 助手，记得住、靠得住**、越来越懂你。\n\n---");
                LinearLayout linearLayout = new LinearLayout(mainActivity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(i5, gap, i5, 0);
                // The header action uses code 9, which dismisses currentDialog before opening
                // settings, so this dialog must be stored in currentDialog once created.
                linearLayout.addView(SettingsDialogs.createHeader(mainActivity, "关于小慧——使用须知", f, new MainActivityAction(mainActivity, (byte) 9)));
                ScrollView scrollView = new ScrollView(mainActivity);
                scrollView.addView(textView);
                // Width -1 matches the parent, and height 0 with weight 1 lets the scroll view
                // take the height left below the header.
                linearLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
                AlertParams alertParams = (AlertParams) dialogBuilder.params;
                alertParams.customView = linearLayout;
                dialogBuilder.setPositiveButton("知道了", null);
                alertParams.onDismissListener = new ActivityAction(mainActivity, (byte) 8);
                AlertDialog create = dialogBuilder.create();
                DialogUtils.show(create, true);
                // Stored so the header's code 9 action can dismiss this dialog.
                mainActivity.currentDialog = create;
                return unitValue;
            case 7:
                // The flag is set before launching, so repeated invocations while it is true start
                // no second task.
                if (!mainActivity.isBusy) {
                    mainActivity.isBusy = true;
                    mainActivity.launchTask(new MainActivityJob(mainActivity, null, (byte) 0), new ActivityCallback(mainActivity, (byte) 18));
                }
                return unitValue;
            case 8:
                int i6 = MainActivity.ZERO;
                mainActivity.openSettings();
                return unitValue;
            case 9:
                AlertDialog alertDialog = mainActivity.currentDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                mainActivity.openSettings();
                return unitValue;
            case 10:
                int i7 = MainActivity.ZERO;
                mainActivity.openSettings();
                return unitValue;
            case 11:
                int i8 = MainActivity.ZERO;
                UiHelpers.withActivity(mainActivity, new ActivityCallback(mainActivity, (byte) 20));
                return unitValue;
            case 12:
                int i9 = MainActivity.ZERO;
                UiHelpers.withActivity(mainActivity, new ActivityCallback(mainActivity, (byte) 21));
                return unitValue;
            case 13:
                mainActivity.wasResumed = false;
                ResultLauncher documentPicker = mainActivity.documentPicker;
                if (documentPicker != null) {
                    documentPicker.launch(ChatViewModel.SUPPORTED_MIME_TYPES);
                    return unitValue;
                }
                // Fails like the view model branches when the document picker has not been set on
                // the activity.
                Logger2.fail("documentPicker");
                throw null;
            default:
                int i10 = MainActivity.ZERO;
                // Any other code, including 14 and above or a negative byte, posts a
                // UiThreadAction to the UI thread.
                mainActivity.runOnUiThread(new UiThreadAction(mainActivity, (byte) 0));
                return unitValue;
        }
    }
}
