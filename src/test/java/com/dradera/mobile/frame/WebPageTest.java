/*
 * Drives ACT_WebView through its static starters and through direct intents, then checks the
 * embedded WebView through its Robolectric shadow to see what was loaded. startHere only starts an
 * activity, so nextStarted picks up the intent and launch runs the page from it. The tests cover a
 * session URL with a shortened title, back navigation within the page's own history, a reload on a
 * login broadcast, raw HTML passed to loadDataWithBaseURL, and empty or null data that starts
 * nothing.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyAboutHZ;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.widget.HWebView;

import org.junit.Test;

/** ACT_WebView.startHere* shows a URL (session-wrapped when login is needed); empty data opens nothing. */
public class WebPageTest extends FrameTestBase {

    @Test
    public void startHereShowsSessionUrlWithPageTitleHistoryAndLoginReload() {
        // Signing in first lets the page build its URL with the session; the expected value comes
        // from the same ScreenUtils call, so the test doesn't depend on how the session is written
        // into the URL.
        signIn();
        ACT_MyAboutHZ host = launch(ACT_MyAboutHZ.class, null);
        String url = "https://m.insurer.example/mypolicy/#payed";
        ACT_WebView.startHere(host, "保单", url, true, true);
        Intent intent = nextStarted();
        ACT_WebView page = launch(ACT_WebView.class, intent);
        WebView web = ((HWebView) page.findViewById(R.id.dradera_web_view)).getWebView();
        assertEquals(ScreenUtils.buildUrlWithSession(page, url), shadowOf(web).getLastLoadedUrl());

        // The received title is "我的保单-示例保险" but the header must read "我的保单", so only the part
        // before the dash is kept; run(100) lets the posted UI work finish before the check.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的保单-示例保险");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        run(100);
        assertEquals("我的保单", ((HWebView) page.findViewById(R.id.dradera_web_view)).mTitleTextView.getText().toString());

        // With two history entries there is a page to go back to, so back must call goBack once
        // and leave the activity running.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("https://m.insurer.example/mypolicy/detail");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // The login-success broadcast must make the page load the session URL again; the last
        // loaded URL is checked only after run(100) has let the broadcast be handled.
        DraderaApplication.sendLocalBroadcast(new Intent("action_login_is_success"));
        run(100);
        assertEquals(ScreenUtils.buildUrlWithSession(page, url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOnAPageUnderAnotherGoesBackInItsOwnHistory() {
        ACT_WebView first = launch(ACT_WebView.class, page("https://m.insurer.example/news"));
        WebView web = webView(first.getWindow().getDecorView());
        shadowOf(web).pushEntryToHistory("https://m.insurer.example/news");
        shadowOf(web).pushEntryToHistory("https://m.insurer.example/news/1");
        // The second page opens over the first, but back is pressed on the first page, so its own
        // WebView must go back rather than the top page's.
        launch(ACT_WebView.class, page("https://m.insurer.example/help")); // a page opened over it
        first.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(first.isFinishing());
    }

    @Test
    public void htmlWithPercentAndHashIsLoadedWhole() {
        String html = "<p>赔付比例100%，详见#条款</p>";
        // No INTENT_IS_URL extra is set, so intent_data is taken as HTML rather than as a URL.
        ACT_WebView page = launch(ACT_WebView.class, new Intent(app, ACT_WebView.class).putExtra("intent_data", html));
        // loaded as is: loadData reads its text as URL-encoded, where % and # break the page
        assertEquals(html, shadowOf(webView(page.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Marks intent_data as a URL, the form the back-navigation test needs.
     */
    private Intent page(String url) {
        return new Intent(app, ACT_WebView.class).putExtra(ACT_WebView.INTENT_IS_URL, true).putExtra("intent_data", url);
    }

    @Test
    public void emptyDataOpensNothing() {
        ACT_MyAboutHZ host = launch(ACT_MyAboutHZ.class, null);
        // All three starters are tried with empty or null data; none may start anything, so
        // nextStarted still returns null afterwards.
        ACT_WebView.startHere(host, "标题", "", true, true);
        ACT_WebView.startHere2(host, "标题", null, true, true, false);
        ACT_WebView.startHere(host, "标题", "", true);
        assertNull(nextStarted());
    }
}
