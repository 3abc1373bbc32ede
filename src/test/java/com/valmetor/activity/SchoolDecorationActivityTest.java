/*
 * A single Robolectric test of the learn-decoration web page. It starts the screen with a url
 * extra and checks that this url was loaded. It then calls the WebViewClient by hand to end
 * loading and to follow an article link, and checks that the link opened the comment page instead
 * of loading in the web view.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The learn-decoration page loads its url and opens every link in the article page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolDecorationActivityTest {

    @Test
    public void loadsTheUrlAndOpensLinksAsArticles() {
        String url = Host.backend().url() + "app/bbs/learn";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SchoolDecorationActivity.class).putExtra("url", url);
        SchoolDecorationActivity page = Robolectric.buildActivity(SchoolDecorationActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.activity_school_decoration_wv);
        // The shadow records the last URL given to the WebView, which must be the url extra
        // unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView does not run page loads, so onPageFinished is called directly; it
        // shows the web view and hides the loading layout.
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadingGifLayout).getVisibility());

        // A return of true means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(web, url + "/articleDTL?bbsId=A101&pageType=1"));
        Intent article = shadowOf(page).getNextStartedActivity();
        // The link starts WebCommentActivity, which is passed the full link as its url extra.
        assertEquals("com.valmetor.activity.WebCommentActivity", article.getComponent().getClassName());
        assertEquals(url + "/articleDTL?bbsId=A101&pageType=1", article.getStringExtra("url"));
    }
}
