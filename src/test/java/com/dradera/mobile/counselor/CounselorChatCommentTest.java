/*
 * Opens the main screen on tab 1 and calls the page's dradera bridge methods by name, then checks
 * the screens they start. The comments call passes an adviser number and name, and the comment
 * list that opens must show a title built from that name along with a comment text. The bind-state
 * call passes a chat URL and a profile URL. The chat screen must load a URL containing the chat
 * one, and the first item on the right of its title bar must start a web screen whose extras hold
 * the profile path.
 */
package com.dradera.mobile.counselor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_CounselorChat;
import com.dradera.mobile.act.ACT_CounselorComment;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_WebView;

import org.junit.Test;

/** The guarantee page opens an adviser's comments, or the adviser chat. */
public class CounselorChatCommentTest extends CounselorTestBase {

    @Test
    public void pageOpensAdviserComments() throws Exception {
        ACT_DraderaMainTabNew main = openTab(1);
        js(webView(main.getWindow().getDecorView()), "dradera", "callAdviserComnentList", "A001", "陈顾问");
        ACT_CounselorComment list = launch(ACT_CounselorComment.class, awaitStarted(ACT_CounselorComment.class));
        run(2000);
        assertTrue(texts(list.getWindow().getDecorView()).contains("陈顾问的评论"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("讲解很清楚，推荐！"));
    }

    @Test
    public void pageOpensChatWithProfileIcon() throws Exception {
        ACT_DraderaMainTabNew main = openTab(1);
        String chatUrl = "https://m.insurer.example/chat?adviser=A001";
        js(webView(main.getWindow().getDecorView()), "dradera", "callAdviserBindState", true, "陈顾问", chatUrl,
                "https://m.insurer.example/adviser/A001");
        ACT_CounselorChat chat = launch(ACT_CounselorChat.class, awaitStarted(ACT_CounselorChat.class));
        WebView chatView = webView(chat.getWindow().getDecorView());
        // The loaded URL is decoded first, since the chat URL may reach the loader encoded inside
        // another.
        assertTrue(Uri.decode(shadowOf(chatView).getLastLoadedUrl()).contains(chatUrl));

        ((ViewGroup) chat.getTitleView().findViewById(R.id.llayout_right)).getChildAt(0).performClick();
        Intent profile = awaitStarted(ACT_WebView.class);
        assertTrue(profile.getExtras().toString().contains("adviser/A001"));
    }
}
