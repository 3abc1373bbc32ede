/*
 * Checks the @-mention flow from end to end. ChatActivityTest's helpers log in and open a chat,
 * and the at-button launches SelectPeople. The picked member's result goes back to the chat, whose
 * input must then hold the name with an @ before it and a space after it.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The @-mention lists the group's members and puts the one picked in the chat's text box. */
@RunWith(RobolectricTestRunner.class)
public class SelectPeopleTest {
    static {
        Host.backend();
    }

    @Test
    public void pickingAMemberMentionsThem() {
        ChatActivityTest.chatLogin();
        ChatActivity chat = ChatActivityTest.openChat();
        chat.findViewById(R.id.chat_at_btn).performClick();
        SelectPeople people = ChatActivityTest.helper(chat, SelectPeople.class);
        ListView list = people.findViewById(R.id.select_people_list);
        Host.waitFor(() -> Host.text(people).contains("王女士\n张经理\n陈设计师\n刘监理\n"));
        // Position 1 is the second member listed, 张经理, which matches the expected input text.
        list.performItemClick(null, 1, 1);
        ChatActivityTest.returnResult(chat, people);
        assertEquals("@张经理 ", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
    }
}
