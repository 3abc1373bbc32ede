/*
 * Drives WebCommentActivity's native bar and JavaScript bridges against pages the Backend serves,
 * and reads the Backend's learn seed directly to see what was stored. The open helper calls the
 * page-start callback by hand, because loading a URL in Robolectric does not run it. likes counts
 * an answer's praisedBy entries, copied reads the clipboard that a share dialog fills, and liked
 * checks which drawable the like icon came from. The tests cover a like after a login round-trip,
 * the empty-comment check, asking a question and the share that follows, links to another host,
 * and share links built on a bridge thread.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The article/Q&A page's like, comment and ask, against the stand-in's board. */
@RunWith(RobolectricTestRunner.class)
public class WebCommentActivityTest {

    /**
     * The intent names the activity by class name. onPageStarted is then called with the last
     * loaded URL, so that page-start handling runs as it would on a device.
     */
    private static Activity open(String url) {
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.valmetor.activity.WebCommentActivity").putExtra("url", url);
        Activity page = Robolectric.buildActivity(WebCommentActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.activity_web_comment_wv);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        return page;
    }

    /**
     * Looks through every post in bbs for the first answer with this answerId and returns the size
     * of its praisedBy. It returns 0 when that answer has no praisedBy and -1 when no answer
     * matches, so a missing id cannot pass as a count of 0.
     */
    private static int likes(String answerId) {
        for (JsonElement e : Host.backend().seed("learn").getAsJsonArray("bbs")) {
            // A post without an answers key is walked as an empty array.
            for (JsonElement a : e.getAsJsonObject().has("answers") ? e.getAsJsonObject().getAsJsonArray("answers") : new com.google.gson.JsonArray()) {
                JsonObject o = a.getAsJsonObject();
                if (answerId.equals(o.get("answerId").getAsString())) {
                    return o.has("praisedBy") ? o.getAsJsonArray("praisedBy").size() : 0;
                }
            }
        }
        return -1;
    }

    private static String copied(Activity page) {
        // Assumes that a primary clip has been set; reading before any copy would throw.
        return ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static boolean liked(ImageView like) {
        // Robolectric records which resource a drawable was created from, so this tells the
        // highlight icon from the plain one.
        return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.comment_praise_highlight_icon;
    }

    @Test
    public void aLikeAfterTheLoginCountsOnce_anEmptyCommentIsRefused() {
        Activity page = open(Host.backend().url() + "app/bbs/answerDTL?bbsId=QA3011&pageType=6");
        ImageView like = page.findViewById(R.id.activity_web_comment_praise_img);
        // With no user logged in, the click must start LoginActivity for a result with request
        // code 63, and no like is recorded yet.
        like.performClick();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(63, login.requestCode);

        // The login is done directly. Then the recorded login intent is returned with RESULT_OK,
        // which resumes the pending like.
        Owner.logIn("1001");
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> liked(like));
        assertEquals(1, likes("QA3011"));
        // The icon is reset and the same login result is delivered again, so the page likes a
        // second time. The count staying at 1 shows that a repeated like by user 1001 is not added
        // twice.
        like.setImageResource(R.drawable.comment_praise_icon);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> liked(like));
        assertEquals(1, likes("QA3011"));

        // Opens the comment box and publishes with nothing typed.
        page.findViewById(R.id.activity_web_comment_content_btn).performClick();
        page.findViewById(R.id.activity_web_comment_publish_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAskBarAsksAQuestion_anEmptyTitleIsRefused() {
        Owner.logIn("1001");
        Activity page = open(Host.backend().url() + "app/bbs/QaIndex");
        TextView bar = page.findViewById(R.id.write_notes_btn);
        assertEquals("我要提问", bar.getText().toString());
        bar.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        // The ask bar starts AskActivity for a result with request code 17, and AskActivity is
        // then built from that intent.
        assertEquals(17, ask.requestCode);

        Activity asking = Robolectric.buildActivity(AskActivity.class, ask.intent).setup().get();
        asking.findViewById(R.id.right_textview).performClick();
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
        ((EditText) asking.findViewById(R.id.activity_ask_title_edt)).setText("阳台要不要封？");
        // The body text goes into the first edit field inside the rich editor.
        AfterMerge.firstEdit(asking.findViewById(R.id.activity_ask_rich_edt_content)).setText("朝北的阳台，冬天很冷。");
        asking.findViewById(R.id.right_textview).performClick();
        Host.waitFor(asking::isFinishing);
        // Reads index 0 of bbs, so this check relies on the Backend putting a new post first.
        JsonObject stored = Host.backend().seed("learn").getAsJsonArray("bbs").get(0).getAsJsonObject();
        assertEquals("阳台要不要封？", stored.get("title").getAsString());
        assertEquals("1001", stored.get("userId").getAsString());

        // AskActivity's own result code and intent go back to the page. The page must then load
        // the new question's QaDTL URL with pageType 5 and a token, and show the share dialog.
        shadowOf(page).receiveResult(ask.intent, shadowOf(asking).getResultCode(), shadowOf(asking).getResultIntent());
        WebView web = page.findViewById(R.id.activity_web_comment_wv);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("QaDTL?bbsId=" + stored.get("bbsId").getAsString() + "&pageType=5&token="));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_copy).performClick();
        // The copied text must equal the toUrl extra that AskActivity returned, not the URL
        // carrying the token that the WebView loaded.
        assertEquals(shadowOf(asking).getResultIntent().getStringExtra("toUrl"), copied(page));
    }

    @Test
    public void aLinkToAnotherHostOpensWithoutTheToken() {
        Owner.logIn("1001");
        Activity page = open(Host.backend().url() + "app/bbs/QaIndex");
        WebView web = page.findViewById(R.id.activity_web_comment_wv);
        // A URL on another host must be loaded exactly as given, with no token added.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page?id=1");
        assertEquals("https://elsewhere.example/page?id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSharedOrCopiedNoteLinkCarriesNoToken_evenFromTheBridgeThread() throws InterruptedException {
        Owner.logIn("1001");
        String url = Host.backend().url() + "app/bbs/answerDTL?bbsId=QA3011&pageType=6";
        Activity page = open(url);
        WebView web = page.findViewById(R.id.activity_web_comment_wv);
        // nativeToShare is called on a separate thread, as a JavaScript bridge call would be.
        // Joining that thread and then idling the main looper lets any UI work it posted run
        // before the dialog is read.
        Thread bridge = new Thread(() -> ((WebCommentActivity.NativeShare) shadowOf(web).getJavascriptInterface("ns")).nativeToShare("阳台", "朝北", "7"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_copy).performClick();
        // The expected link is the page URL plus the utm parameters with keyword 7, and it
        // contains no token.
        assertEquals(url + "&utm_source=app&utm_medium=share&utm_keyword=7", copied(page));

        ((WebCommentActivity.Share) shadowOf(web).getJavascriptInterface("sa")).toShare(1, "阳台", "朝北", "7");
        // The link that toShare builds is checked through the last entry logged under
        // CustomCommonUtil.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CustomCommonUtil");
        assertFalse(logs.get(logs.size() - 1).msg.contains("token="));
    }
}
