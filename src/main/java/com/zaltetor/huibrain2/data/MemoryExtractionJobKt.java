/*
 * Holds the prompt for turning numbered, timestamped conversation turns into a JSON array of
 * {turns, summary} objects, where turns lists the turn numbers each summary covers and
 * unremarkable turns may be left out.
 */
package com.zaltetor.huibrain2.data;

/**
 * 记忆提炼用的提示词。
 */
public final class MemoryExtractionJobKt {

    static final String EXTRACTION_PROMPT = "要用自然词义对每一轮的对话进行归纳与整理，不能损失核心内容与意思，谈话中有时间、地点和人物的必须提炼到，谈论的具体话题或主要意思必须有，每段提炼事实必须带时间戳。提炼的主要目的是提高后续的检索效率，让后续的回忆和检索能从简短的描述中快速获得事实。如果前后多轮对话谈论的是一个很具体的事情且边界清晰，也可以对多轮对话的整体事实进行一次提炼。\n" +
            "下面是若干轮对话，每轮标着它的编号和发生时间。\n" +
            "输出JSON数组，每条形如：{\"turns\":[轮号...],\"summary\":\"这段提炼出来的描述\"}。\n" +
            "turns 填这条描述覆盖了哪几轮（一轮就填一个，合并几轮就填几个）。没什么值得记的轮次可以不出现在结果里。\n" +
            "只输出JSON本身，不要任何解释文字。";
}
