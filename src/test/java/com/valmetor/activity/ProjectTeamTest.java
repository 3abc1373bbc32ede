package com.valmetor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The project team of the owner's order and a member's page (call, rate). */
@RunWith(RobolectricTestRunner.class)
public class ProjectTeamTest {

    @Test
    public void theTeamIsListedAndAMemberCanBeRatedOnce() {
        Owner.logIn("1001");
        ProjectTeam team = Robolectric.buildActivity(ProjectTeam.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectTeam.class).putExtra("orderNo", Owner.ORDER)).setup().get();
        Host.waitFor(() -> Host.text(team).contains(Owner.ORDER) && Host.text(team).contains("客户经理\n陈经理"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectTeam_Details.class)
                .putExtra("teamId", "T1001").putExtra("workerId", "W01").putExtra("workType", "1");
        ProjectTeam_Details member = Robolectric.buildActivity(ProjectTeam_Details.class, intent).setup().get();
        Host.waitFor(() -> Host.text(member).contains("KH0101"));
        member.findViewById(R.id.project_team_details_bottom_makephone_layout).performClick();
        assertEquals("暂无联系方式", ShadowToast.getTextOfLatestToast());

        member.findViewById(R.id.project_team_details_bottom_praise_layout).performClick();
        Host.waitFor(() -> Host.text(member).contains("已点赞"));
        assertEquals("good", Host.backend().seed("renovation").getAsJsonObject("ratings").get("1001/T1001/W01").getAsString());
    }
}
