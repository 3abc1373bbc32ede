/*
 * Opens UserProfileActivity with a "username" extra and checks what comes back for it. A known
 * member shows its fields in page order, and a group member shows its title and name. An unknown
 * name shows the failure toast.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A chat member's profile; an unknown member's profile does not load. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    static {
        Host.backend();
    }

    /**
     * Builds a new activity on each call, so one test can open several profiles and wait on each
     * one's own text.
     */
    private static UserProfileActivity open(String username) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("username", username);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMembersProfile() {
        UserProfileActivity profile = open("pm01");
        Host.waitFor(() -> Host.text(profile).contains("张经理"));
        // The string fixes both the labels and the values, in their order on the page, separated
        // by newlines.
        assertTrue(Host.text(profile).contains("性别\n男\n身份\n电话\n13700000011\n个性签名\n用心做好每一个工地\n"));
        // a member of the group the app reaches (g1001 in renovation2.json)
        UserProfileActivity teamMember = open("ds2002");
        Host.waitFor(() -> Host.text(teamMember).contains("设计师 刘设计"));
    }

    @Test
    public void anUnknownMembersProfileFails() {
        // The test expects the request for "nobody" to fail, so no member may carry that username.
        open("nobody");
        Host.waitFor(() -> "获取个人资料失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取个人资料失败！", ShadowToast.getTextOfLatestToast());
    }
}
