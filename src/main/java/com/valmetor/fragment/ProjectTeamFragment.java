/*
 * Lists the project team for the order number from dataFragmentInterface and the stored user id,
 * and opens ProjectTeam_Details for a tapped member. initData fetches the list and switches
 * between the list and the empty-team layout. An EventBus MessageEvent runs the same fetch again.
 * Scroll state changes are posted as SlideEvent values for other subscribers. The fragment
 * registers with EventBus in onStart and unregisters in onDestroy, so it keeps receiving events
 * while it is stopped.
 */
package com.valmetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.activity.ProjectTeam_Details;
import com.valmetor.adapter.Project_Team_Adapter;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.ProjectTeamBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectTeamFragment extends BaseFragment {

    private ListView fragment_project_team_lv;
    private List<ProjectTeamBean> firstlist = new ArrayList<>();
    private Project_Team_Adapter project_team_adapter;
    private LinearLayout fragment_no_decoration_team_layout;

    @Override
    public String getUMPageName() {
        return "项目团队";
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment is started again, and EventBus throws when a
        // subscriber registers twice. Registration is therefore skipped if it is still active from
        // an earlier start.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One unregister matches any number of starts, because registration above is guarded.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_project_team, null);
        fragment_project_team_lv = (ListView) v.findViewById(R.id.fragment_project_team_lv);
        project_team_adapter = new Project_Team_Adapter(getActivity(), firstlist);
        fragment_project_team_lv.setAdapter(project_team_adapter);
        fragment_no_decoration_team_layout = (LinearLayout) v.findViewById(R.id.fragment_no_decoration_team_layout);
        fragment_project_team_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProjectTeam_Details.class);
                // A plain ListView has no header row, so position indexes firstlist directly, and
                // all three extras are read from the same member.
                intent.putExtra("teamId", firstlist.get(position).getTeamId());
                intent.putExtra("workerId", firstlist.get(position).getWorkerId());
                intent.putExtra("workType", firstlist.get(position).getType());

                startActivity(intent);
            }
        });
        fragment_project_team_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Posts 0 when the list comes to rest and 1 while a finger drags it or it flings;
                // any other state posts nothing.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        EventBus.getDefault().post(new Event.SlideEvent(0));
                        break;
                    //滚动的时候
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        EventBus.getDefault().post(new Event.SlideEvent(1));
                        break;
                    //惯性滑动的时候
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        EventBus.getDefault().post(new Event.SlideEvent(1));
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        return v;
    }

    @Override
    public void initData() {
        // Only a success listener is passed, so a failed request leaves the list and the empty
        // layout as they were.
        RequestService.getTeamInfo(getActivity(), dataFragmentInterface.getOrderNo(), SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("firstList")) {
                    // firstlist is cleared and then replaced by a newly parsed list, and setData
                    // hands that new object to the adapter. The click handler reads the field when
                    // tapped, so taps index the latest list.
                    firstlist.clear();
                    firstlist = JSON.parseArray(response.modelData.get("firstList").toString(), ProjectTeamBean.class);
                    project_team_adapter.setData(firstlist);
                    project_team_adapter.notifyDataSetChanged();
                    fragment_no_decoration_team_layout.setVisibility(View.GONE);
                    fragment_project_team_lv.setVisibility(View.VISIBLE);
                } else {
                    // No "firstList" key means the empty-team layout is shown and the list is
                    // hidden. A later reload with the key makes the list visible again.
                    fragment_no_decoration_team_layout.setVisibility(View.VISIBLE);
                    fragment_project_team_lv.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Any MessageEvent reloads the team. ThreadMode.MAIN delivers it on the main thread, so
     * initData starts there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(Event.MessageEvent event) {
        initData();
    }
}
