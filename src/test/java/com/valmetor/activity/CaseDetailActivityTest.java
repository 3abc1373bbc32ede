/*
 * Covers two flows against the backend's seeded cases. The first builds case 1's detail while
 * signed out, waits for the title and checks the header fields and counts. It then sees a like tap
 * send the user to login, signs in through preferences and likes again. The second opens case 2's
 * comments while signed in and posts with the Enter key. Login here is just the three preference
 * values logIn writes, so it can happen after a screen is already open.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.entity.CaseCommentListBean;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A case's detail, its like (for users who logged in) and its comments. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest {

    @Test
    public void showsTheCaseAndCountsALikeOnceLoggedIn() {
        Host.backend();
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent().putExtra("caseId", "1")).setup().get();
        TextView likes = detail.findViewById(R.id.case_detail_collection_count);
        Host.waitFor(() -> "幸福里小区".equals(text(detail, R.id.case_detail_title_tv)));
        assertEquals("北京 朝阳区 两居 78㎡", text(detail, R.id.case_detail_xiaoqu_name));
        // For this case the total-page label reads "/3".
        assertEquals("/3", text(detail, R.id.case_detail_bottom_total_page_count));
        assertEquals("12", likes.getText().toString());
        assertEquals("1", text(detail, R.id.case_detail_comment_count));

        // While signed out, a like is not counted; the tap starts the login screen instead.
        detail.findViewById(R.id.case_detail_collection_layout).performClick();
        assertEquals("com.valmetor.dec.ui.login.LoginActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the screen is built is enough, because the next tap sees the stored
        // login. The count goes from 12 to 13, and a +1 toast appears.
        logIn();
        detail.findViewById(R.id.case_detail_collection_layout).performClick();
        Host.waitFor(() -> "13".equals(likes.getText().toString()));
        assertEquals("+1", ShadowToast.getTextOfLatestToast());

        // The comment area opens the comment list for the same case, passing "1" as the caseId
        // string extra.
        detail.findViewById(R.id.case_detail_comment_layout).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CaseCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("caseId"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAPostedOneIsListedFirst() {
        Host.backend();
        logIn();
        CaseCommentActivity screen = Robolectric.buildActivity(CaseCommentActivity.class,
                new Intent().putExtra("caseId", "2")).setup().get();
        ListView list = screen.findViewById(R.id.activity_casecomment_list);
        EditText box = screen.findViewById(R.id.activity_casecomment_content_editext);
        // Case 2 starts with one comment, so the list is ready once the adapter holds exactly one
        // item.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Enter on an empty box is refused with a toast, and nothing is posted.
        pressEnter(box);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("很实用的设计");
        pressEnter(box);
        // Posting adds one entry, so the count reaches 2. The new comment sits at position 0 under
        // the logged-in user's display name, and the box is cleared.
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        CaseCommentListBean first = (CaseCommentListBean) list.getAdapter().getItem(0);
        assertEquals("很实用的设计", first.getCaseComment());
        assertEquals("王女士", first.getUserinfo().getDisplayName());
        assertEquals("", box.getText().toString());
        assertTrue(Host.text(screen).contains("很实用的设计"));
    }

    private static void pressEnter(EditText box) {
        // A single ACTION_DOWN Enter event is what triggers the submit in these tests.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Stores what a login stores: the flag, the user's id and a token the stand-in issued. */
    private static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Looks up the seeded user with mobile 13800000001 instead of creating one, so the display
        // name shown with a comment is known in advance.
        JsonObject user = Host.backend().users().byMobile("13800000001");
        SharedPreferenceUtil.setBooleanSPAttrs(app, AttrInfo.USER_HAS_LOGIN, true);
        SharedPreferenceUtil.setStringSPAttrs(app, AttrInfo.USER_ID, user.get("id").getAsString());
        // Requests then carry a token the backend itself issued for this user.
        SharedPreferenceUtil.setStringSPAttrs(app, AttrInfo.USER_TOKEN, Host.backend().users().issueToken(user));
    }

    /**
     * Reads the text of the view with the given id, cast to TextView.
     */
    private static String text(CaseDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
