/*
 * Opens the right community detail screen and formats post text with paragraph indents. go2Detail1
 * puts the id in a Bundle and picks a target by checking isEvent, then isHotShot, then module
 * attributes, in that order. addParagraphIndent is standalone string formatting that shares no
 * state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.CommunityConstants;

import java.util.Map;

public class CommunityUtil {

    public static void go2Detail1(Context context, String id, String siteId, Map<String, String> modMap, String isEvent,
                                  String isHotShot, String style) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        String event = CommunityConstants.getEventSign(modMap);
        String vote = CommunityConstants.getEventVoteSign(modMap);
        String hotShot = CommunityConstants.getHotShot(modMap);

        // Each branch needs both the flag and a non-empty sign from modMap. For example, isEvent
        // "1" with an empty event sign falls through to the later checks. Otherwise the help
        // detail is used when attrs/is_has_help is "1" (default "0"), and style "2" picks the
        // second note layout.
        if (TextUtils.equals("1", isEvent) && !TextUtils.isEmpty(event)) {
            Go2Util.goTo(context, Go2Util.join(event, "ModEventStyle1Detail1", null), "", "", bundle);
        } else if (TextUtils.equals("2", isEvent) && !TextUtils.isEmpty(vote)) {
            Go2Util.goTo(context, Go2Util.join(vote, "ModEventVotingStyle1Detail1", null), "", "", bundle);
        } else if (TextUtils.equals("1", isHotShot) && !TextUtils.isEmpty(hotShot)) {
            Go2Util.goTo(context, Go2Util.join(hotShot, "ModHotShotStyle1Detail1", null), "", "", bundle);
        } else {
            String is_has_help = ConfigureUtils.getMultiValue(modMap, "attrs/is_has_help", "0");
            if (is_has_help.equals("1")) {
                Go2Util.goTo(context, Go2Util.join(siteId, "ModCommunityStyle1HelpDetail1", null), "", "", bundle);
            } else {
                String detail = "ModCommunityStyle1NoteDetail1";
                if ("2".equals(style)) {
                    detail = "ModCommunityStyle2NoteDetail1";
                }
                Go2Util.goTo(context, Go2Util.join(siteId, detail, null), "", "", bundle);
            }
        }
    }

    public static String addParagraphIndent(String content) {

        final String singleLine = "\n";
        StringBuffer dstBuffer = new StringBuffer();
        //添加空行处理
        if (content.contains(singleLine + singleLine)) {
            // Turning each blank line into two spaces lets it survive the split below as a
            // non-empty part that starts with a space, so it is kept without an indent. For
            // example, "a\n\nb" yields the indented a, then "  ", then the indented b, each ending
            // in "\n".
            content = content.replace(singleLine + singleLine, "\n  \n");
        }

        if (content.contains(singleLine)) {
            String[] sourceContent = content.split(singleLine);
            int len = sourceContent.length;
            for (int i = 0; i < len; i++) {
                // Empty parts are dropped, and each kept line gets a trailing "\n", so multi-line
                // output always ends with a newline.
                if (!TextUtils.isEmpty(sourceContent[i]) && !sourceContent[i].equals(singleLine)) {
                    boolean isStartWithBlank = sourceContent[i].startsWith("\u3000") || sourceContent[i].startsWith("&nbsp;") ||
                            sourceContent[i].startsWith(" ");
                    if (!isStartWithBlank) {
                        dstBuffer.append("　　");
                    }
                    dstBuffer.append(sourceContent[i]).append("\n");
                }
            }
        } else {
            if (content.startsWith(" ") || !content.startsWith("\u3000")) {

                dstBuffer.append("\u3000\u3000");
            }
            dstBuffer.append(content);
        }

        return dstBuffer.toString();
    }

}
