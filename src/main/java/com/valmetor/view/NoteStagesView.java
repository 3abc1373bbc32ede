/*
 * One editable stage of a note: a title, a text box and a grid of images, with the image paths
 * kept in a list shared with NotesGridAdapter. The view must be created in a NewNotesActivity,
 * which watches the text box. Grid taps are forwarded to the owner with this view as the clicked
 * view, so the owner can tell stages apart. Images can be replaced, appended or loaded as remote
 * URLs, and getSourceImages gathers the http(s) entries that have not yet been collected.
 */
package com.valmetor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.activity.NewNotesActivity;
import com.valmetor.adapter.NotesGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteStagesView extends FrameLayout {

    private TextView mStageView;
    private EditText mStageContentView;
    private MyPullToRefreshGridView mGridView;
    private NotesGridAdapter mNotesGridAdapter;
    private ArrayList<String> images = new ArrayList<>();
    //来源图片集
    private ArrayList<String> sourceImages = new ArrayList<>();

    private int httpImgCount;


    private List<File> compressImages = new ArrayList<>();

    public interface OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public NoteStagesView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.notes_stage_layout, this);
        mStageView = (TextView) findViewById(R.id.tv_stage);
        mStageContentView = (EditText) findViewById(R.id.et_content);
        // The cast requires the context to be a NewNotesActivity; any other context fails here
        // with a ClassCastException.
        mStageContentView.addTextChangedListener((NewNotesActivity) context);
        mGridView = (MyPullToRefreshGridView) findViewById(R.id.gv_image);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes this view in place of the grid cell, so the listener knows which stage
                // was tapped. The listener must be set before the first tap, because it is not
                // checked for null.
                onItemClickListener.onItemClick(parent, NoteStagesView.this, position, id);
            }
        });
        mNotesGridAdapter = new NotesGridAdapter(context, images);
        mGridView.setAdapter(mNotesGridAdapter);
    }

    public void setStageName(String stageName) {
        mStageView.setText(stageName);
    }

    public String getStageContent() {
        return mStageContentView.getText().toString();
    }

    public void setStageContentView(String content) {
        mStageContentView.setText(content);
    }

    public void setHintStageContent(String stageName) {
        mStageContentView.setHint("请输入" + stageName + "阶段内容");
    }

    public void addImages(List<String> selectedImages) {
        images.addAll(selectedImages);
        // Hands the same list back to the adapter, then redraws the grid with the appended paths.
        mNotesGridAdapter.setData(images);
        mNotesGridAdapter.notifyDataSetChanged();
    }

    public void setImages(List<String> selectedImages) {
        images.clear();
        // Clearing and then appending replaces the contents but keeps the list instance the
        // adapter already holds.
        addImages(selectedImages);
    }

    public void setHttpImages(List<String> imgUrlList){
        this.setImages(imgUrlList);
        // Records how many entries were remote when they were loaded; later addImages calls do not
        // change this count.
        this.httpImgCount = imgUrlList.size();
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public List<File> getCompressImages() {
        return compressImages;
    }

    public void setCompressImages(List<File> compressImages) {
        // Kept by reference; no copy is made.
        this.compressImages = compressImages;
    }

    /**
     * Adds each http or https path in images that is not already in sourceImages, so repeated
     * calls never add duplicates. No entry is ever removed, even after setImages replaces images,
     * and the internal list itself is returned.
     */
    public ArrayList<String> getSourceImages() {
        //收集尚未加入的http图片
        for(String image : images){
            if(image.startsWith("http://") || image.startsWith("https://")){
                if(!sourceImages.contains(image)){
                    sourceImages.add(image);
                }
            }
        }
        return sourceImages;
    }

    public void setSourceImages(List<String> sourceImages) {
        // Because of the cast, the argument must be an ArrayList. It is kept by reference, so
        // later getSourceImages calls add to the caller's list.
        this.sourceImages = (ArrayList<String>) sourceImages;
    }

    public int getHttpImgCount() {
        return httpImgCount;
    }
}
