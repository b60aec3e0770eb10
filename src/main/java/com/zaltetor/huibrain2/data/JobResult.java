/*
 * Three outcomes a background job can report; getEntries returns a list of them, built once from
 * values() and cached.
 */
package com.zaltetor.huibrain2.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 后台任务的结果，由 toWorkResult 转成 WorkResult。
 */
public enum JobResult {
    SUCCESS, RETRY, FAILURE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
