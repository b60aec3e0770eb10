package unnamed

/**
 * The model tools: the handler that runs each tool by name (registered by ChatViewModel) and the
 * descriptors offered to the model (id, description, parameters, phase key).
 */
object ToolRegistry {
    @JvmField
    val handlers: MutableMap<String, ChatTool> = LinkedHashMap()

    @JvmField
    val tools: MutableList<ToolCapability> = ArrayList()

    init {
        ToolCatalog.all.forEach(::registerTool)
    }

    @JvmStatic
    fun registerHandler(name: String, handler: ChatTool) {
        handlers[name] = handler
    }

    @JvmStatic
    fun registerTool(tool: ToolCapability) {
        tools.removeAll { it.id == tool.id }
        tools.add(tool)
    }

    @JvmStatic
    fun findTool(name: String): ToolCapability? = tools.firstOrNull { it.id == name }
}
