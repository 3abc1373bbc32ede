/*
 * Tests group chat g100 through ChatActivity and the helper screens it starts for a result. The
 * static helpers are used in a fixed order: chatLogin, then openChat, then, for each helper
 * screen, helper to build it and returnResult to hand its result back. The first test sends typed
 * text, a picked phrase and a location, and checks that they show in send order. The second opens
 * the chat without a chat login and expects it to refuse and finish.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Group chat, with the phrase and location helpers it returns from. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    static {
        // Runs once when the class loads, so the backend is up before any test, including one that
        // never calls it.
        Host.backend();
    }

    /** Logs in to the chat as root Login does: the chat login and the prefs it writes. */
    public static void chatLogin() {
        // The callbacks ignore the outcome, and nothing waits for this login to complete.
        EMChatManager.getInstance().login("u1001", "im1001", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        // Writes the IM login name and user id the way a login leaves them.
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), SharedPreferenceUtil.AttrInfo.USER_IM_LOGINNAME, "u1001");
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), SharedPreferenceUtil.AttrInfo.USER_ID, "1001");
    }

    static ChatActivity openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("groupId", "g100");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Runs the helper screen the chat started for a result and hands its result back. */
    static <T extends Activity> T helper(ChatActivity chat, Class<T> type) {
        // peek leaves the started request queued so that returnResult can still take it. Calling
        // returnResult first would remove it, and helper would then find no request.
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static void returnResult(ChatActivity chat, Activity helper) {
        // Delivers the helper's result code and intent as the reply to the chat's request, and
        // removes that request from the queue.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
    }

    @After
    public void clearLocation() {
        // System properties are JVM-wide, so the location values are cleared after each test to
        // keep them out of later ones.
        System.clearProperty("amap.location");
        System.clearProperty("amap.address");
    }

    @Test
    public void textPhraseAndLocationShowInOrder() {
        chatLogin();
        ChatActivity chat = openChat();
        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("明天几点开工？");
        chat.findViewById(R.id.chat_send_btn).performClick();

        chat.findViewById(R.id.chat_common_words_btn).performClick();
        CommonWordsListActivity words = helper(chat, CommonWordsListActivity.class);
        ListView phrases = words.findViewById(R.id.common_language_listview);
        Host.waitFor(() -> phrases.getAdapter().getCount() == 3);
        // Position 2 is the third of the three phrases. Picking it and returning fills the input
        // without sending it.
        phrases.performItemClick(null, 2, 2);
        returnResult(chat, words);
        assertEquals("材料什么时候进场？", input.getText().toString());
        chat.findViewById(R.id.chat_send_btn).performClick();

        // Both properties are set before the map screen is built, so it starts with them.
        System.setProperty("amap.location", "39.9219,116.4436");
        System.setProperty("amap.address", "幸福里小区3栋");
        chat.findViewById(R.id.chat_location_btn).performClick();
        GaodeMapActivity map = helper(chat, GaodeMapActivity.class);
        // The test waits until the send button is enabled before tapping it.
        Host.waitFor(() -> map.findViewById(R.id.btn_location_send).isEnabled());
        map.findViewById(R.id.btn_location_send).performClick();
        returnResult(chat, map);

        // Each message shows the sender u1001 and then its body, and a location shows as [位置] plus
        // the address. Matching the exact joined text fixes the order: text, phrase, location.
        Host.waitFor(() -> Host.text(chat).contains(
                "u1001\n明天几点开工？\nu1001\n材料什么时候进场？\nu1001\n[位置]幸福里小区3栋\n"));
    }

    @Test
    public void withoutAChatLoginTheChatSaysSo() {
        ChatActivity chat = openChat();
        // Without a chat login, the screen shows this toast and is already finishing right after
        // setup.
        assertEquals("抱歉，您的账号没有聊天功能，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }
}
