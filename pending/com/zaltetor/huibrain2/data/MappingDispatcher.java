package com.zaltetor.huibrain2.data;

import unnamed.ClickHandler;

public final class MappingDispatcher implements ClickHandler {
    public final byte selector;

    @Override
    public final Object invoke(Object arg) {
        switch (selector) {
            case 0: {
                KnowledgeChunk it = (KnowledgeChunk) arg;
                return KnowledgeRepository$readDocumentForModel$2.chunkContent(it);
            }
            case 1: {
                KnowledgeChunk it = (KnowledgeChunk) arg;
                return KnowledgeRepository$retryCatalog$2.chunkContent(it);
            }
            case 2: {
                Message it = (Message) arg;
                return TurnRepository$attachGeneratedContent$2.isUserMessage(it);
            }
            // Every selector value besides 0, 1 and 2 lands here.
            default: {
                Message it = (Message) arg;
                return TurnRepository$attachGeneratedContent$2.toResentPair(it);
            }
        }
    }

    public MappingDispatcher(byte selector) {
        this.selector = selector;
    }
}
