package com.game.fkxfj;

import org.robolectric.shadows.ShadowLog;

/** Messages logged under a tag, one a line. */
public class Logs {

    public static String of(String tag) {
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) s.append(l.msg).append('\n');
        return s.toString();
    }
}
