package com.valmetor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Backend;

/** J60: the group's chat records, newest first, include what was just sent in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {
    static {
        Host.backend();
    }

    private static ChatHistoryActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageShowsInTheHistory() {
        ChatActivityTest.chatLogin();
        ChatActivity chat = ChatActivityTest.openChat();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("卫生间防水做了吗？");
        chat.findViewById(R.id.chat_send_btn).performClick();
        Backend backend = Host.backend();
        Host.waitFor(() -> {
            synchronized (backend) {
                return backend.seed("chat").getAsJsonArray("messages").toString().contains("卫生间防水做了吗？");
            }
        });

        ChatHistoryActivity history = open("g100");
        Host.waitFor(() -> Host.text(history).matches("(?s).*王女士\\n[-0-9: ]+\\n卫生间防水做了吗？\\n.*"));
    }

    @Test
    public void aGroupWithoutRecordsSaysSo() {
        open("g404");
        Host.waitFor(() -> "抱歉，没有聊天记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抱歉，没有聊天记录", ShadowToast.getTextOfLatestToast());
    }
}
