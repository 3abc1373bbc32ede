/*
 * Before each test, starts the construction progress screen for owner 1001's order with judgment 1
 * and waits until the address and a broadcast entry show. Each test then drives one tab or action.
 * Owner.tab switches tabs by their titles, and each test checks either the intent a tap starts or
 * the text a tab loads. Switching orders is exercised both through the house chooser's result and
 * by calling onActivityResult directly with an orderNo.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The owner's construction progress, started as its callers do. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionProgressActivityTest {
    private ConstructionProgressActivity hub;

    @Before
    public void openTheOwnersOrder() {
        Owner.logIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructionProgressActivity.class)
                .putExtra("orderNo", Owner.ORDER).putExtra("judgment", 1);
        hub = Robolectric.buildActivity(ConstructionProgressActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.text(hub).contains("幸福里小区3栋2单元501") && Host.text(hub).contains("泥瓦自检"));
    }

    @Test
    public void chatNeedsAChatLogin_switchingOrdersLoadsTheOther() {
        // Logging out of the chat SDK first makes the exclusive-group button show the re-login
        // toast instead of opening chat.
        EMChatManager.getInstance().logout();
        hub.findViewById(R.id.cp_enter_exclusive_group).performClick();
        assertEquals("抱歉，您的账号没有聊天功能，请重新登录", ShadowToast.getTextOfLatestToast());

        hub.findViewById(R.id.activity_construction_progress_switch_order_img).performClick();
        Intent choose = shadowOf(hub).getNextStartedActivity();
        // The chooser gets the same judgment the screen was opened with.
        assertEquals(1, choose.getIntExtra("judgment", 0));
        ChooseHouseActivity chooser = Robolectric.buildActivity(ChooseHouseActivity.class, choose).setup().get();
        ListView orders = chooser.findViewById(R.id.activity_choosehouse_list);
        Host.waitFor(() -> orders.getAdapter().getCount() == 2);
        // Picking the second of two orders finishes the chooser at once. Its result code and
        // intent are then delivered to the screen under the chooser's own start intent.
        orders.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        shadowOf(hub).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The other order's address and the empty-broadcast text show that both the header and the
        // broadcast list were reloaded.
        Host.waitFor(() -> Host.text(hub).contains("阳光花园5号楼1203") && Host.text(hub).contains("暂无播报信息"));
    }

    @Test
    public void anUnratedBroadcastOffersTheRating() {
        // Owner.click is given the broadcast list and a label; the unrated broadcast must offer
        // the anonymous rating entry.
        Owner.click(hub.findViewById(R.id.fragment_daily_broadcast_lv), "匿名评价");
        Intent rate = shadowOf(hub).getNextStartedActivity();
        assertEquals(BroadcastScoreActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("B0012", rate.getStringExtra("broadcastId"));
        // The rating screen gets evaluation_source 1 when opened from here.
        assertEquals(1, rate.getIntExtra("evaluation_source", 0));
    }

    @Test
    public void scheduleTabShowsTheStages() {
        Owner.tab(hub, "施工进度");
        // A stage row's text joins number, name, state, planned date and actual date with line
        // breaks.
        Host.waitFor(() -> Host.text(hub.findViewById(R.id.cs_lv)).contains("02\n水电改造\n完成\n2024-03-20 完成\n实际：\n2024-03-22 完成"));
    }

    @Test
    public void qualityReportsOpenTheirPage() {
        Owner.tab(hub, "质检报告");
        Host.waitFor(() -> Host.text(hub.findViewById(R.id.qr_lv)).contains("防水闭水报告"));
        ((ListView) hub.findViewById(R.id.qr_lv)).performItemClick(null, 0, 0);
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("url").contains("qualityReport?orderNo=" + Owner.ORDER + "&id=Q1"));
    }

    @Test
    public void scheduleChangesOpenTheirSlip() {
        Owner.tab(hub, "工期变更");
        Host.waitFor(() -> Host.text(hub.findViewById(R.id.fragment_duration_change_lv)).contains("YQ202403070001"));
        ((PullToRefreshListView) hub.findViewById(R.id.fragment_duration_change_lv)).getRefreshableView().performItemClick(null, 1, 1);
        Intent slip = shadowOf(hub).getNextStartedActivity();
        assertEquals(ClosingSlipActivity.class.getName(), slip.getComponent().getClassName());
        assertEquals("YQ202403070001", slip.getStringExtra("delayNo"));
    }

    @Test
    public void teamTabOpensAMember() {
        Owner.tab(hub, "项目团队");
        Host.waitFor(() -> Host.text(hub.findViewById(R.id.fragment_project_team_lv)).contains("张工"));
        ((ListView) hub.findViewById(R.id.fragment_project_team_lv)).performItemClick(null, 1, 1);
        Intent member = shadowOf(hub).getNextStartedActivity();
        assertEquals("W02", member.getStringExtra("workerId"));
        assertEquals("T1001", member.getStringExtra("teamId"));
    }

    @Test
    public void theTeamShowsAgainAfterAnOrderWithoutATeam() {
        Owner.tab(hub, "项目团队");
        ListView team = hub.findViewById(R.id.fragment_project_team_lv);
        Host.waitFor(() -> Host.text(team).contains("张工"));
        // Calls onActivityResult directly with request and result code 0 and only an orderNo,
        // switching to the order that has no team.
        hub.onActivityResult(0, 0, new Intent().putExtra("orderNo", Owner.NEW_ORDER));
        // The team member must disappear for the order without a team and come back when switching
        // back, so the list is neither stale nor left empty.
        Host.waitFor(() -> Host.text(hub).contains("阳光花园5号楼1203") && !Host.text(team).contains("张工"));
        hub.onActivityResult(0, 0, new Intent().putExtra("orderNo", Owner.ORDER));
        Host.waitFor(() -> Host.text(team).contains("张工"));
    }

    @Test
    public void afterSaleTabListsComplaintsAndFilesOneForThisOrder() {
        Owner.tab(hub, "我要投诉");
        Host.waitFor(() -> Host.text(hub.findViewById(R.id.fragment_after_sale_complaint_lv)).contains("楼道垃圾清运不及时"));
        hub.findViewById(R.id.fragment_after_sale_complain_layout).performClick();
        Intent complain = shadowOf(hub).getNextStartedActivity();
        // From this tab the complaint form gets judge 2 and the current order, where
        // ComplaintActivityTest opens it with judge 1.
        assertEquals(2, complain.getIntExtra("judge", 0));
        assertEquals(Owner.ORDER, complain.getStringExtra("orderNo"));
    }

    @Test
    public void aRecreatedScreenLoadsItsTabsAgain() {
        ActivityController<ConstructionProgressActivity> screen =
                Robolectric.buildActivity(ConstructionProgressActivity.class, hub.getIntent()).setup();
        Host.waitFor(() -> Host.text(screen.get()).contains("泥瓦自检"));
        // recreate destroys and rebuilds the activity, and screen.get() then returns the new
        // instance, which must load its header and tabs again.
        screen.recreate();
        Host.waitFor(() -> Host.text(screen.get()).contains("幸福里小区3栋2单元501") && Host.text(screen.get()).contains("泥瓦自检"));
    }
}
