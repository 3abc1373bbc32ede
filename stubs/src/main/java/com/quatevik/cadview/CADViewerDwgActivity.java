// Stand-in for the CAD viewer's DWG screen (CAD native viewer, not served): started by DwgViewer
// with the extras file, name and mode (plus markuser, markcolor in mark mode); it only shows that
// the DWG viewer is not available here, with the file's name, and sets no result.
package com.quatevik.cadview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CADViewerDwgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("The DWG viewer is not available here: " + getIntent().getStringExtra("name"));
        setContentView(message);
    }
}
