/*
 * Maps an argument by the byte selector fixed at construction: 0 and 1 both return a
 * KnowledgeChunk's content, 2 returns whether a Message is from the user, and any other value
 * pairs a Message's turn id with its resend time.
 */
package com.zaltetor.huibrain2.data;

import unnamed.ClickHandler;

public final class MappingDispatcher implements ClickHandler {
    public final byte selector;

    @Override
    public final Object invoke(Object arg) {
        switch (selector) {
            case 0: {
                KnowledgeChunk it = (KnowledgeChunk) arg;
                return it.getContent();
            }
            case 1: {
                KnowledgeChunk it = (KnowledgeChunk) arg;
                return it.getContent();
            }
            case 2: {
                Message it = (Message) arg;
                return it.isUser();
            }
            default: {
                Message it = (Message) arg;
                // Null when the message has no resend time, so no pair is built.
                return it.getResentAt() == null ? null : new kotlin.Pair(it.getTurnId(), it.getResentAt());
            }
        }
    }

    public MappingDispatcher(byte selector) {
        this.selector = selector;
    }
}
