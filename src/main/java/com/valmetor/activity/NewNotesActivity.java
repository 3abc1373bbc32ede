/*
 * Runs a screen for writing or editing a staged note: a title, one NoteStagesView per stage
 * returned by the server, up to five labels, and images for each stage. initData starts a label
 * request and a stage request. When the stages arrive, their views and a drawer catalog are built,
 * and for an existing note (non-empty bbsId) the saved details are then loaded into those views.
 * Photos picked for a stage come back through onActivityResult, are compressed with Luban and
 * stored on the stage view last tapped. Saving as a release or a draft collects the title, label
 * ids, deleted server image names and each stage's text and compressed files into one request with
 * files attached, then posts a sticky NotesEvent and finishes.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.adapter.Notes_Label_Adapter;
import com.valmetor.adapter.StagesCatalogItemRecyclerAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.DiaryEntity;
import com.valmetor.entity.LabelEntity;
import com.valmetor.entity.NoteDetailsEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.StagesEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.NoteStagesView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建、编辑笔记
 */
public class NewNotesActivity extends BaseActivity implements NoteStagesView.OnItemClickListener, TextWatcher {

    /**
     * Sent as the "type" parameter by saveNotes: "1" comes from the confirm dialog and "2" from
     * the draft dialog.
     */
    private static final String RELEASE_TYPE = "1";
    private static final String DRAFT_TYPE = "2";

    /**
     * Upper limit on how many photos the picker lets one stage select.
     */
    private static final int PHOTO_COUNT = 9;
    /**
     * Request code for the image viewer; onActivityResult accepts a result with this code even
     * when resultCode is not RESULT_OK, as long as an Intent comes back.
     */
    private static final int SEE_BIG_NOTE_REQUEST_CODE = 122;

    private DrawerLayout mDrawerLayout;
    private EditText mNotesTitleView;
    private LinearLayout mNoteStagesLayout;
    private RecyclerView mStagesCatalogRecyclerView;
    /**
     * Stage view whose image grid was tapped last; onItemClick sets it and onActivityResult writes
     * images into it, so a result that arrives before any tap finds it null.
     */
    private NoteStagesView currentNoteStagesView;

    private ImageView bottom_toolbar_pack_up_img;
    private ImageView bottom_toolbar_label_img;
    private ImageView bottom_toolbar_photograph_img;
    private ImageView bottom_toolbar_picture_img;

    private MyDrawerListener myDrawerListener;

    /**
     * Id of the note being edited, read from the "bbsId" extra; empty or absent means a new note
     * (see isNewNotes), and it is sent as "id" when saving.
     */
    private String bbsId;
    /**
     * Compared only against "0" and "20" in closeNotes, to pick which leave dialog is shown.
     */
    private String editState;//笔记的状态

    //标签Dialog
    private RecyclerView label_dialog_rc;
    /**
     * Every label from the server, each with its own checked flag; the label dialog toggles those
     * flags in place. The whole list object is replaced when the label response arrives.
     */
    private List<LabelEntity> label_list = new ArrayList<LabelEntity>();
    /**
     * Labels chosen for this note, shown in the grid below the title; rebuilt from checked flags
     * when the dialog is confirmed, and replaced by the saved tags when an existing note loads.
     */
    private List<LabelEntity> select_label_list = new ArrayList<LabelEntity>();
    private Notes_Label_Adapter nl_adapter;

    private RecyclerView notes_select_rc;
    private Notes_Label_Adapter select_nl_adapter;

    private Dialog labeldialog = null;
    private TextView mNoLabelView;

    /**
     * File names (the text after the last slash) of server images removed while editing, gathered
     * from NotesImgEvent and sent comma-joined as "deleteImgUrl".
     */
    private List<String> delSavedImages = new ArrayList<>();

    /**
     * Progress dialog shown while Luban compresses; showProgressDialog dismisses any earlier one
     * before making a new one.
     */
    private ProgressDialog pDialog;

    @Override
    public String getUMPageName() {
        return "新建笔记";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_new_notes);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftCloseImage.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleRightTextView.setVisibility(View.VISIBLE);
        // The release button starts disabled and grey; onTextChanged enables it once
        // isNotesNotEmpty holds.
        mTitleRightTextView.setEnabled(false);
        mTitleRightTextView.setTextColor(Color.parseColor("#dbdbdb"));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mNotesTitleView = (EditText) findViewById(R.id.activity_new_notes_title_edt);
        bottom_toolbar_pack_up_img = (ImageView) findViewById(R.id.bottom_toolbar_pack_up_img);
        bottom_toolbar_label_img = (ImageView) findViewById(R.id.bottom_toolbar_label_img);
        bottom_toolbar_label_img.setVisibility(View.VISIBLE);
        bottom_toolbar_photograph_img = (ImageView) findViewById(R.id.bottom_toolbar_photograph_img);
        bottom_toolbar_picture_img = (ImageView) findViewById(R.id.bottom_toolbar_picture_img);
        bottom_toolbar_picture_img.setVisibility(View.GONE);

        // The picture icon was set to GONE just above, so this branch runs and the label icon
        // takes a right-aligned, vertically centered slot with an 8dip right margin.
        if (bottom_toolbar_picture_img.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_8_dip);
            bottom_toolbar_label_img.setLayoutParams(lp);
        }

        notes_select_rc = (RecyclerView) findViewById(R.id.notes_select_rc);
        // Selected labels use a four-column grid and adapter mode 2, while the dialog uses three
        // columns and mode 1.
        notes_select_rc.setLayoutManager(new GridLayoutManager(this, 4));
        select_nl_adapter = new Notes_Label_Adapter(this, select_label_list, 2);
        notes_select_rc.setAdapter(select_nl_adapter);

        mNoteStagesLayout = (LinearLayout) findViewById(R.id.activity_note_stages_view);
        mStagesCatalogRecyclerView = (RecyclerView) findViewById(R.id.stages_catalog_recycler);
        // This recycler gets its adapter later, from addStagesCatalogMenuView once the stages
        // arrive.
        mStagesCatalogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setListener() {
        mTitleLeftCloseImage.setOnClickListener(this);
        mTitleRightTextView.setOnClickListener(this);
        // Only the title field is watched, so only title edits re-evaluate the release button.
        mNotesTitleView.addTextChangedListener(this);
        bottom_toolbar_pack_up_img.setOnClickListener(this);
        bottom_toolbar_label_img.setOnClickListener(this);
        bottom_toolbar_photograph_img.setOnClickListener(this);
        bottom_toolbar_picture_img.setOnClickListener(this);

        myDrawerListener = new MyDrawerListener();
        // Kept in a field so onDestroy can remove this same listener instance.
        mDrawerLayout.addDrawerListener(myDrawerListener);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_close_img:
                closeNotes(v);
                break;
            case R.id.right_textview:
                CustomCommonUtil.hideKeyboard(v);
                // The keyboard is hidden first; the release itself happens only if the dialog's
                // confirm button is pressed.
                showConfirmDialog(this, R.layout.notes_confirm_dialog);
                break;
            case R.id.bottom_toolbar_pack_up_img://收起工具栏
                CustomCommonUtil.hideKeyboard(v);
                break;
            case R.id.bottom_toolbar_label_img://标签
                LocationDialog(NewNotesActivity.this, R.layout.label_dialog);
                break;
            default:
                break;
        }
    }

    /*标签Dialog*/
    public Dialog LocationDialog(Context context, int layoutResID) {
        // A new dialog and adapter are built on every open, but both read the shared label_list,
        // so flags checked earlier show as checked again.
        labeldialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutResID, null);
        mNoLabelView = (TextView) layout.findViewById(R.id.no_label_tv);
        label_dialog_rc = (RecyclerView) layout.findViewById(R.id.label_dialog_rc);
        // No labels are loaded, either because none exist or because the response has not arrived
        // yet, so the grid is hidden and the empty text is shown instead.
        if (label_list.isEmpty()) {
            label_dialog_rc.setVisibility(View.GONE);
            mNoLabelView.setVisibility(View.VISIBLE);
        }
        label_dialog_rc.setLayoutManager(new GridLayoutManager(this, 3));
        nl_adapter = new Notes_Label_Adapter(this, label_list, 1);
        label_dialog_rc.setAdapter(nl_adapter);

        nl_adapter.setOnItemClickLitener(new Notes_Label_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unchecking is always allowed; checking goes through checkLabel first. With four
                // labels checked, tapping a fifth checks it; with five checked, tapping a sixth
                // shows the toast and leaves it unchecked.
                if (label_list.get(position).isCheckedState()){
                    label_list.get(position).setCheckedState(false);
                }else {
                    if (!checkLabel()){
                        label_list.get(position).setCheckedState(true);
                    }
                }
                nl_adapter.notifyItemChanged(position);
            }

            // Counts checked labels and stops as soon as the count hits 5, returning true only
            // when that limit is already reached; the tapped label is still unchecked at this
            // point, so it is not counted.
            private boolean checkLabel(){
                boolean isMax = false;
                int count = 0;
                for (LabelEntity labelEntity : label_list){
                    if (labelEntity.isCheckedState()){
                        count++;
                    }
                    if (count == 5){
                        ToastUtil.getShortToastByString(appcontext, "最多选择5个标签！");
                        isMax = true;
                        break;
                    }
                }
                return isMax;
            }

        });

        Button location_dialog_cancel = (Button) layout.findViewById(R.id.label_dialog_cancel);
        location_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; flags toggled in this session stay on
                // label_list.
                labeldialog.dismiss();
            }
        });

        Button location_dialog_switch = (Button) layout.findViewById(R.id.label_dialog_confirm);
        location_dialog_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labeldialog.dismiss();
                // The selection is rebuilt from scratch out of the checked flags, in label_list
                // order, and then the grid below the title is redrawn.
                select_label_list.clear();
                for (LabelEntity lb : label_list) {
                    if (lb.isCheckedState()) {
                        select_label_list.add(lb);
                    }
                }
                select_nl_adapter.notifyDataSetChanged();
            }
        });

        labeldialog.setContentView(layout);
        labeldialog.setCancelable(true);
        labeldialog.show();

        return labeldialog;
    }


    /*草稿dialog*/
    public void showDraftDialog(Context context, int layoutResID) {
        final Dialog draftDialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutResID, null);
        Button editButton = (Button) layout.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftDialog.dismiss();
            }
        });

        Button draftButton = (Button) layout.findViewById(R.id.btn_draft);
        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftDialog.dismiss();
                // The draft is saved with type "2"; the page only finishes after the server
                // responds with success.
                saveNotes(DRAFT_TYPE);
            }
        });
        draftDialog.setContentView(layout);
        // Not cancelable, so only the two buttons can close it.
        draftDialog.setCancelable(false);
        draftDialog.show();
    }

    /*退出编辑dialog*/
    public void showExitEditDialog(Context context, int layoutResID) {
        final Dialog exitEditDialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutResID, null);
        Button editButton = (Button) layout.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditDialog.dismiss();
            }
        });

        Button draftButton = (Button) layout.findViewById(R.id.btn_exit);
        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditDialog.dismiss();
                // Leaves the page without saving anything.
                finish();
            }
        });
        exitEditDialog.setContentView(layout);
        exitEditDialog.setCancelable(false);
        exitEditDialog.show();
    }

    /*确认dialog*/
    public void showConfirmDialog(Context context, int layoutResID) {
        final Dialog draftDialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutResID, null);
        Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftDialog.dismiss();
            }
        });

        Button confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftDialog.dismiss();
                // This is the only place a release is sent, after the user confirms it.
                saveNotes(RELEASE_TYPE);
            }
        });
        draftDialog.setContentView(layout);
        draftDialog.setCancelable(false);
        draftDialog.show();
    }

    @Override
    public void initData() {
        // Registration lets onDeletedImageEvent receive NotesImgEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        bbsId = getIntent().getStringExtra("bbsId");
        editState = getIntent().getStringExtra("editState");
        mTitleTextView.setText(appcontext.getResources().getString(R.string.new_notes));
        mTitleRightTextView.setText(getApplication().getString(R.string.release));

        // The label request and the stage request run independently and can complete in either
        // order.
        RequestService.requestNotesLabel(this, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("tagList")){
                    label_list = JSON.parseArray(response.modelData.get("tagList").toString(), LabelEntity.class);
                    if (!StringUtil.isEmpty(bbsId)) {
                        // For an existing note this ticks the saved tags if they have already
                        // arrived. If the details arrive later, refreshContentView runs syncTags
                        // again, and syncTags returns early while either list is empty, so
                        // whichever response comes second does the marking.
                        syncTags(label_list, select_label_list);
                    }
                }
            }
        });

        RequestService.getNoteStages(this, bbsId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("stageList")) {
                    List<StagesEntity> stages = JSON.parseArray(response.modelData.get("stageList").toString(), StagesEntity.class);
                    addStagesCatalogMenuView(stages);
                    addStagesView(stages);
                    // Details are requested only after addStagesView has created views carrying
                    // the stage ids, because refreshContentView looks each stage view up by that
                    // id.
                    if (!isNewNotes()) {
                        getNoteDetails();
                    }
                }
            }
        });
    }

    private void getNoteDetails() {
        RequestService.getNoteDetails(this, bbsId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                String imgDomian = (String) response.modelData.get("imgDomian");
                if (response.modelData.containsKey("noteDetailsList")) {
                    List<NoteDetailsEntity> stages = JSON.parseArray(response.modelData.get("noteDetailsList").toString(), NoteDetailsEntity.class);
                    // Replaces the selected-label list object; refreshContentView then hands the
                    // new list to the adapter.
                    select_label_list = JSON.parseArray(response.modelData.get("tagList").toString(), LabelEntity.class);

                    DiaryEntity diaryEntity = JSON.parseObject(response.modelData.get("diary").toString(), DiaryEntity.class);
                    refreshContentView(diaryEntity, stages, imgDomian);
                }
            }
        });
    }

    private boolean isNewNotes() {
        return StringUtil.isEmpty(bbsId);
    }

    /**
     * Sets a source label to checked when a label with the same id is in destTags; labels not in
     * destTags keep their current flag. Example: source ids [1, 2, 3] with dest ids [2] checks
     * only label 2.
     */
    private void syncTags(List<LabelEntity> sourceTags, List<LabelEntity> destTags) {
        // The early return on an empty list lets both response handlers call this in either order.
        if (sourceTags.isEmpty() || destTags.isEmpty()) {
            return;
        }
        Map<Integer, Boolean> destMap = new HashMap<>();
        for (LabelEntity dest : destTags) {
            destMap.put(dest.getId(), true);
        }
        for (LabelEntity source : sourceTags) {
            if (destMap.containsKey(source.getId())) {
                source.setCheckedState(destMap.get(source.getId()));
            }
        }
    }

    private void closeNotes(View v) {
        CustomCommonUtil.hideKeyboard(v);
        // A new note with a title or any stage text offers the draft dialog; an empty new note
        // closes straight away.
        if (isNewNotes()) {//新建笔记
            if (checkTitleOrStageContent()) {
                showDraftDialog(this, R.layout.notes_draft_dialog);
                return;
            }
        } else {
            // For an existing note, editState "0" offers the draft dialog, "20" the exit dialog,
            // and any other value closes at once.
            if ("0".equals(editState)) {
                showDraftDialog(this, R.layout.notes_draft_dialog);
                return;
            } else if ("20".equals(editState)) {
                showExitEditDialog(this, R.layout.notes_exit_edit_dialog);
                return;
            }
        }
        finish();
    }

    private void addStagesCatalogMenuView(List<StagesEntity> stages) {
        StagesCatalogItemRecyclerAdapter itemRecyclerAdapter = new StagesCatalogItemRecyclerAdapter(this);

        itemRecyclerAdapter.setOnRecyclerViewItemClickListener(new StagesCatalogItemRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The drawer closes, then the stage view at the same position gets focus and the
                // keyboard. This relies on the catalog and mNoteStagesLayout being built from the
                // same list in the same order.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                NoteStagesView noteStagesView = (NoteStagesView) mNoteStagesLayout.getChildAt(position);
                EditText mStageContentView = (EditText) noteStagesView.findViewById(R.id.et_content);
                showSoftInput(mStageContentView);
            }
        });

        itemRecyclerAdapter.setData(stages);
        mStagesCatalogRecyclerView.setAdapter(itemRecyclerAdapter);
    }

    private void addStagesView(List<StagesEntity> stages) {
        for (StagesEntity se : stages) {
            NoteStagesView stagesView = new NoteStagesView(this);
            // The view id is the stage id; refreshContentView and the catalog refresh look views
            // up by it, and setStagesParams switches on it to pick parameter names.
            stagesView.setId(se.getId());
            // The heading appends "阶段" to the stage name, while the hint shows the bare name.
            stagesView.setStageName(se.getName() + "阶段");
            stagesView.setHintStageContent(se.getName());
            stagesView.setOnItemClickListener(this);
            mNoteStagesLayout.addView(stagesView);
        }
    }

    private void refreshContentView(DiaryEntity diaryEntity, List<NoteDetailsEntity> stages, String imgDomian) {
        syncTags(label_list, select_label_list);
        mNotesTitleView.setText(diaryEntity.getTitle());
        select_nl_adapter.setLabel_list(select_label_list);
        notes_select_rc.setAdapter(select_nl_adapter);

        for (NoteDetailsEntity noteDetailsEntity : stages) {
            // Each saved detail is matched to its stage view by stage id, so the detail order does
            // not need to match the view order.
            NoteStagesView noteStagesView = (NoteStagesView) mNoteStagesLayout.findViewById(noteDetailsEntity.getStageId());
            noteStagesView.setStageContentView(noteDetailsEntity.getContent());
            // Saved image paths go into the view unchanged; getStagesImageUrl only copies the
            // array into a list.
            noteStagesView.setHttpImages(getStagesImageUrl(noteDetailsEntity.getImgList()));
        }
    }

    /**
     * Copies the array into a new list; a null array gives an empty list.
     */
    private List<String> getStagesImageUrl(String[] imgList) {
        List<String> urlList = new ArrayList<>();
        if (imgList != null) {
            for (String path : imgList) {
                urlList.add(path);
            }
        }
        return urlList;
    }

    /**
     * True when the title or any stage's text is non-empty; closeNotes uses it to decide whether
     * leaving a new note offers a draft.
     */
    private boolean checkTitleOrStageContent() {
        return !TextUtils.isEmpty(mNotesTitleView.getText().toString()) || hasStageContent();
    }

    /**
     * Stricter than checkTitleOrStageContent: it needs both a title and at least one stage with
     * text, and images alone do not count.
     */
    private boolean isNotesNotEmpty() {
        return !TextUtils.isEmpty(mNotesTitleView.getText().toString()) && hasStageContent();
    }

    private boolean hasStageContent() {
        boolean hasContent = false;
        // Scans stage views in layout order and stops at the first one with non-empty text.
        int count = mNoteStagesLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            NoteStagesView noteStagesView = (NoteStagesView) mNoteStagesLayout.getChildAt(i);
            if (!StringUtil.isEmpty(noteStagesView.getStageContent())) {
                hasContent = true;
                break;
            }
        }
        return hasContent;
    }

    private boolean isExistsStagesContent(NoteStagesView noteStagesView) {
        // Unlike hasStageContent, a stage that has images but no text counts as filled; this
        // drives the catalog's empty state.
        return !StringUtil.isEmpty(noteStagesView.getStageContent()) || noteStagesView.getImages().size() > 0;
    }

    private void saveNotes(final String type) {
        Map<String, String> params = new HashMap<String, String>();
        List<String> fileParamNames = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // The body is built from the current UI state before the request is sent.
        setBody(type, params, fileParamNames, files);

        RequestService.addNotes(this, params, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                ToastUtil.getShortToastByString(appcontext, (String) response.modelData.get("msg"));
                // The server's message is shown as a toast. The NotesEvent carrying successToUrl
                // is posted sticky, so EventBus keeps it for a subscriber that registers after
                // this page finishes.
                closePage((String) response.modelData.get("successToUrl"));
            }

            private void closePage(String url) {
                EventBus.getDefault().postSticky(new Event.NotesEvent(url));
                finish();
            }
        }, fileParamNames, files, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void setBody(String type, Map<String, String> sbParams, List<String> fileParamNames, List<File> files) {
        // The user id comes from shared preferences and is "" when unset.
        String userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
        sbParams.put("userId", userId);
        sbParams.put("title", mNotesTitleView.getText().toString());
        sbParams.put("id", bbsId);
        sbParams.put("type", type);
        // The adapter formats the ids of the selected labels.
        sbParams.put("tags", select_nl_adapter.getLabelIds());
        sbParams.put("deleteImgUrl", getDeletedImage());

        setStagesParams(sbParams, fileParamNames, files);
    }

    private void setStagesParams(Map<String, String> sbParams, List<String> fileParamNames, List<File> files) {
        NoteStagesView noteStagesView;
        int count = mNoteStagesLayout.getChildCount();
        if (count >= 0) {
            for (int i = 0; i < count; i++) {
                noteStagesView = (NoteStagesView) mNoteStagesLayout.getChildAt(i);
                // The stage id picks the parameter prefix: 1 pre, 2 remove, 3 hydropower, 4 mud, 5
                // paint, 6 finish, 7 soft, 8 stay. Views with any other id are skipped. Example:
                // the view with id 4 sends mudStageId "4", mudStageContent, and its files under
                // "mudStageImg".
                switch (noteStagesView.getId()) {
                    case 1:
                        sbParams.put("preStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("preStageContent", noteStagesView.getStageContent());
                        // Only compressed local files are attached; server images already on the
                        // stage are not sent again.
                        setStagesImages("preStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 2:
                        sbParams.put("removeStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("removeStageContent", noteStagesView.getStageContent());
                        setStagesImages("removeStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 3:
                        sbParams.put("hydropowerStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("hydropowerStageContent", noteStagesView.getStageContent());
                        setStagesImages("hydropowerStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 4:
                        sbParams.put("mudStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("mudStageContent", noteStagesView.getStageContent());
                        setStagesImages("mudStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 5:
                        sbParams.put("paintStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("paintStageContent", noteStagesView.getStageContent());
                        setStagesImages("paintStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 6:
                        sbParams.put("finishStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("finishStageContent", noteStagesView.getStageContent());
                        setStagesImages("finishStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 7:
                        sbParams.put("softStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("softStageContent", noteStagesView.getStageContent());
                        setStagesImages("softStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    case 8:
                        sbParams.put("stayStageId", String.valueOf(noteStagesView.getId()));
                        sbParams.put("stayStageContent", noteStagesView.getStageContent());
                        setStagesImages("stayStageImg", noteStagesView.getCompressImages(), fileParamNames, files);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setStagesImages(String fileName, List<File> compressImages, List<String> fileParamNames, List<File> files) {
        // fileParamNames and files grow as parallel lists, one name per file in the same order, so
        // index i of one pairs with index i of the other. Example: two files for "preStageImg"
        // append that name twice and both files.
        for (File file : compressImages) {
            fileParamNames.add(fileName);
        }
        files.addAll(compressImages);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Accepts picker results with RESULT_OK, and viewer results whatever their resultCode, as
        // long as an Intent came back; both are read for "SELECTED_PHOTOS".
        if ((resultCode == RESULT_OK || requestCode == SEE_BIG_NOTE_REQUEST_CODE) && intent != null) {
            final List<String> selectedPictures = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            // The full selection, URLs and local paths alike, is kept as the source list, so the
            // picker and the viewer can start from it next time.
            currentNoteStagesView.setSourceImages(selectedPictures);

            final List<String> images = new ArrayList<>();

            // 网络图片
            final List<String> mUrlImages = new ArrayList<>();
            // 本地图片
            final List<File> mLocalFiles = new ArrayList<>();
            // Entries are split by scheme: http or https entries are server images, and everything
            // else is a local path. Example: a server URL plus one local path keeps one URL and
            // queues one File for compression.
            for (String str : selectedPictures) {
                if (str.startsWith("http://") || str.startsWith("https://")) {
                    mUrlImages.add(str);
                } else {
                    mLocalFiles.add(new File(str));
                }
            }
            // With nothing local to compress, the stage shows only the URLs and its upload list is
            // emptied.
            if(mLocalFiles.isEmpty()) {
                images.addAll(mUrlImages);
                currentNoteStagesView.setImages(images);
                currentNoteStagesView.setCompressImages(new ArrayList<File>());
                return;
            }
            // Only local files go through Luban; its callbacks write into whatever
            // currentNoteStagesView holds when they run.
            Luban.compress(this, mLocalFiles)
                    .setMaxSize(80)
                    .putGear(4)
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                            showProgressDialog("加载中...");
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            dismissProgressDialog();
                            // Display order is server URLs first, then compressed files; one URL
                            // plus two local picks shows as URL, compressed 1, compressed 2.
                            images.addAll(mUrlImages);
                            for (File f : fileList) {
                                images.add(f.getAbsolutePath());
                            }
                            currentNoteStagesView.setImages(images);
                            // These compressed files are what setStagesParams attaches when
                            // saving.
                            currentNoteStagesView.setCompressImages(fileList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Compression failed: the picked files are used as they are.
                            onSuccess(mLocalFiles);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked view is the stage view itself; it is stored so onActivityResult knows where
        // results go.
        currentNoteStagesView = (NoteStagesView) view;
        // Position 0 opens the picker, allowing up to PHOTO_COUNT photos with the camera enabled
        // and the current sources preselected. Any other position p opens the viewer at image p -
        // 1, so position 3 shows index 2.
        if (position == 0) {
            PhotoPicker.builder()
                    .setPhotoCount(PHOTO_COUNT)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setPreviewEnabled(false)
                    .setGridColumnCount(3)
                    .setSelected(((NoteStagesView) view).getSourceImages())
                    .start(NewNotesActivity.this);
        } else {
            Intent intent = new Intent(this, SeeBigPictureActivity.class);
            intent.putExtra("type", 5);
            intent.putStringArrayListExtra("noteStagesImages", currentNoteStagesView.getSourceImages());
            intent.putExtra("currentPosition", position - 1);
            startActivityForResult(intent, SEE_BIG_NOTE_REQUEST_CODE);
        }
    }

    public void toggleStagesCatalog(View v) {
        // Opens the start drawer when it is closed and closes it when it is open.
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Only the open callback does work: it hides the keyboard and recomputes each stage's empty
     * state in the catalog.
     */
    class MyDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            hideSoftInput();
            refreshStagesCatalogRecyclerView();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    private void showSoftInput(EditText edit) {
        // The field is made focusable before requestFocus, because requestFocus does nothing on a
        // view that cannot take focus.
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit, 0);
    }

    private void hideSoftInput() {
        // peekDecorView returns null while the window has no decor yet; in that case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops NotesImgEvent delivery, detaches the drawer listener and drops the recorded
        // deleted names.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (null != mDrawerLayout) {
            mDrawerLayout.removeDrawerListener(myDrawerListener);
        }
        delSavedImages.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every title edit and enables and colours the release button only while both a
        // title and some stage text exist.
        if (isNotesNotEmpty()) {
            mTitleRightTextView.setTextColor(Color.parseColor("#f08300"));
            mTitleRightTextView.setEnabled(true);
        } else {
            mTitleRightTextView.setTextColor(Color.parseColor("#dbdbdb"));
            mTitleRightTextView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void refreshStagesCatalogRecyclerView() {
        // The adapter is set by addStagesCatalogMenuView only after the stage list response
        // arrives; until then there is nothing to refresh.
        StagesCatalogItemRecyclerAdapter itemRecyclerAdapter = (StagesCatalogItemRecyclerAdapter) mStagesCatalogRecyclerView.getAdapter();
        if (itemRecyclerAdapter == null) {
            return;
        }
        // Each stage is marked 0 when its view has text or images, and 1 otherwise or when no view
        // has that id; the same list is set back and the whole list is redrawn.
        List<StagesEntity> stages = itemRecyclerAdapter.getData();
        if (!stages.isEmpty()) {
            NoteStagesView stagesView;
            for (StagesEntity se : stages) {
                stagesView = (NoteStagesView) mNoteStagesLayout.findViewById(se.getId());
                if (stagesView != null && isExistsStagesContent(stagesView)) {
                    se.setEmptyState(0);
                } else {
                    se.setEmptyState(1);
                }
            }
            itemRecyclerAdapter.setData(stages);
            itemRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedImageEvent(Event.NotesImgEvent event) {
        String url = event.imgUrl;
        // Only server URLs are recorded; empty values and local paths are ignored.
        if (StringUtil.isEmpty(url)
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        // Keeps the text after the last slash, so a URL ending in "/dir/pic.jpg" adds "pic.jpg".
        // Names are not checked for duplicates.
        int startIndex = url.lastIndexOf("/") + 1;
        delSavedImages.add(url.substring(startIndex));
    }

    private String getDeletedImage() {
        // Joins the names with commas and no trailing comma; an empty list gives "". Example:
        // ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg".
        int size = delSavedImages.size();
        if (size == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(delSavedImages.get(i));
            if (i < size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private void showProgressDialog(String msg) {
        // Any dialog still showing is dismissed first, so at most one stays on screen.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(msg);
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or it is already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
