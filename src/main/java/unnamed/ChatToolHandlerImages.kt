package unnamed

import java.io.File
import org.json.JSONObject

// The handlers of ask_image_options and generate_image (ChatToolHandler modes 11 and 12), from
// what their callers expect: the options bar is shown while the send manager is busy; the picture
// size the user then chose is the send manager's imagePrompt (PromptRequest's image branch); the
// picture reaches the reply through its tool trace (the "\u0001IMG:" path mark).

internal suspend fun ChatToolHandler.askImageOptions(): String {
    context.busy = true
    return "已经在输入框上方给用户列出了图片尺寸。请告诉用户选好尺寸后把要画的内容发过来，收到后再用 generate_image 画图。"
}

internal suspend fun ChatToolHandler.generateImage(args: String): String {
    val prompt = runCatching { JSONObject(args).optString("prompt", "") }.getOrDefault("").trim()
    if (prompt.isEmpty()) return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
    val image = PromptRequest(context, prompt, 6.toByte()).run() as ImageResult
    val dir = File(File(context.outputDir, "share"), "images").apply { mkdirs() }
    val file = File(dir, "image_${System.currentTimeMillis()}.png")
    file.writeBytes(image.bytes)
    return "图片已经画好，显示在你这条回复里。\u0001IMG:${file.absolutePath}"
}
