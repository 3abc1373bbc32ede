/*
 * Sends the chat's incoming-call broadcast before and after a chat login and counts the receiver's
 * log lines, showing that the receiver logs only when logged in.
 */
package com.valmetor.im.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.valmetor.activity.ChatActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The chat's incoming-call broadcast reaches the manifest receiver, which logs it only with a chat login. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    /**
     * Idling the main looper delivers the broadcast. The count is a running total, so 0 then 1
     * means the second call alone was logged.
     */
    private static int callsLogged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction())
                .putExtra("from", "pm01").putExtra("type", "voice"));
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("CallReceiver").size();
    }

    @Test
    public void callsAreLoggedOnlyWithAChatLogin() {
        assertEquals(0, callsLogged());
        ChatActivityTest.chatLogin();
        assertEquals(1, callsLogged());
    }
}
