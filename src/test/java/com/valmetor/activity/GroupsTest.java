/*
 * Covers the homeowner's group screens. After the chat client logs in, the group list loads one
 * group, and tapping it starts ChatActivity as a group chat. For g1001, the details screen loads
 * members and the invitation code, copies the invite link, opens the decoration log with the
 * group's order and user id, and round-trips a nickname change through ModifiedNicknameActivity.
 * For an unknown group, the details screen shows a toast and has no order to open the log with.
 * group() builds the details screen from a group id, and each test starts from Homeowner.reset and
 * logIn.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's groups open the chat; a group's members, invitation, log and nickname. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    static {
        // Called once when the class loads, before any screen is built.
        Host.backend();
    }

    @Before
    public void owner() {
        Homeowner.reset();
        Homeowner.logIn();
    }

    private static GroupDetailsActivity group(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void myGroupsOpenTheGroupChat() {
        // The callbacks do nothing, and the test goes on without waiting for them.
        EMChatManager.getInstance().login("u1001", "im1001", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.activity_my_groups_list);
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(Host.text(list.getAdapter().getView(0, null, list)).contains("幸福里3-2-501 专属群"));
        Homeowner.tap(list, 0);
        Intent chat = Homeowner.started(groups, ChatActivity.class);
        // The group list passes chatType 2 together with the group's id.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("g1001", chat.getStringExtra("groupId"));
    }

    @Test
    public void theGroupShowsItsMembersInvitationLogAndNickname() {
        GroupDetailsActivity group = group("g1001");
        GridView members = group.findViewById(R.id.gridview);
        // Members, the invite entry's visibility and the invitation code arrive separately. All
        // three must be in before the invite dialog is opened, because the dialog shows the code.
        Host.waitFor(() -> members.getAdapter().getCount() == 3 && group.findViewById(R.id.group_details_invite_layout).getVisibility() == View.VISIBLE
                && !"".equals(Homeowner.field(group, "invitationCode")));
        assertTrue(Host.text(members).contains("王女士\n项目经理 张工\n设计师 刘设计"));

        group.findViewById(R.id.group_details_invite_layout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("528613", ((TextView) invite.findViewById(R.id.invitation_code_txt)).getText().toString());
        // Copying puts the backend's invite URL for this group on the clipboard, not the code.
        invite.findViewById(R.id.invitation_copy_link_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) group.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Host.backend().url() + "invite/g1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        group.findViewById(R.id.check_broadcast_history_layout).performClick();
        Intent log = Homeowner.started(group, DecorationLogActivity.class);
        assertEquals(Homeowner.ORDER, log.getStringExtra("orderNo"));
        assertEquals("1001", log.getStringExtra("userId"));

        group.findViewById(R.id.activity_group_nickname_layout).performClick();
        // The nickname screen is started for a result, so its request intent is kept in order to
        // deliver the answer later.
        ShadowActivity.IntentForResult request = Homeowner.requested(group, ModifiedNicknameActivity.class.getName());
        ModifiedNicknameActivity nickname = Robolectric.buildActivity(ModifiedNicknameActivity.class, request.intent).setup().get();
        ((EditText) nickname.findViewById(R.id.activity_modified_nickname_editext)).setText("小王");
        nickname.findViewById(R.id.right_textview).performClick();
        Host.waitFor(nickname::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        // Robolectric does not pass the result back by itself, so it is delivered to the group
        // screen here.
        shadowOf(group).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(nickname).getResultIntent());
        assertEquals("小王", ((TextView) group.findViewById(R.id.activity_group_nickname_content)).getText().toString());
        // The members grid is refreshed after the change and then shows the new nickname.
        Host.waitFor(() -> Host.text(members).contains("小王\n"));
    }

    @Test
    public void theLogNeedsTheGroupsOrder() {
        GroupDetailsActivity group = group("g9999");
        // g9999 does not exist, so loading fails with this toast and no order number is obtained.
        Host.waitFor(() -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
        group.findViewById(R.id.check_broadcast_history_layout).performClick();
        assertEquals("订单号未获取到", ShadowToast.getTextOfLatestToast());
    }
}
