/*
 * Robolectric tests of the project team for the owner's order and of one team member's page, both
 * logged in as user 1001 through Owner.logIn. The first test reads the list and opens a member
 * page directly with teamId, workerId and workType extras. It finds no phone to call, rates the
 * member, and checks the rating stored in the backend's renovation seed. The second test rates a
 * member from the list, then forces a rebind and a relayout, so the praised state must come from
 * the adapter's data rather than the old row view.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
        // Owner.logIn writes the login preferences with a backend token for 1001 before the screen
        // starts loading.
        Owner.logIn("1001");
        ProjectTeam team = Robolectric.buildActivity(ProjectTeam.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectTeam.class).putExtra("orderNo", Owner.ORDER)).setup().get();
        // The list loads asynchronously; the wait covers both the order number and one team row.
        Host.waitFor(() -> Host.text(team).contains(Owner.ORDER) && Host.text(team).contains("客户经理\n陈经理"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectTeam_Details.class)
                .putExtra("teamId", "T1001").putExtra("workerId", "W01").putExtra("workType", "1");
        ProjectTeam_Details member = Robolectric.buildActivity(ProjectTeam_Details.class, intent).setup().get();
        Host.waitFor(() -> Host.text(member).contains("KH0101"));
        // This member has no phone number, so the call button only shows a toast.
        member.findViewById(R.id.project_team_details_bottom_makephone_layout).performClick();
        assertEquals("暂无联系方式", ShadowToast.getTextOfLatestToast());

        member.findViewById(R.id.project_team_details_bottom_praise_layout).performClick();
        Host.waitFor(() -> Host.text(member).contains("已点赞"));
        // Ratings are keyed user/team/worker in the seed, so this key holds the rating just given
        // for 1001, T1001 and W01.
        assertEquals("good", Host.backend().seed("renovation").getAsJsonObject("ratings").get("1001/T1001/W01").getAsString());
    }

    @Test
    public void aPraiseInTheListOutlastsARebind() {
        Owner.logIn("1001");
        ProjectTeam team = Robolectric.buildActivity(ProjectTeam.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectTeam.class).putExtra("orderNo", Owner.ORDER)).setup().get();
        Host.waitFor(() -> Host.text(team).contains("项目经理\n张工"));
        ListView list = team.findViewById(R.id.project_team_list);
        // Child 1 is the second visible row, and its praise button rates that member.
        list.getChildAt(1).findViewById(R.id.project_team_praise_layout).performClick();
        Host.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged followed by an explicit measure and layout at the current size
        // makes the ListView rebind its rows before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        TextView praise = list.getChildAt(1).findViewById(R.id.project_team_praise_txt);
        // The rebound row must still show the already-praised text, which it can only get from the
        // adapter's data.
        assertEquals(team.getString(R.string.already_praise), praise.getText().toString());
    }
}
