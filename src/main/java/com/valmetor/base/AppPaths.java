/*
 * Holds static storage paths and an ordered list of catalog icon drawables. storageRoot is built
 * once, when the class loads, from the external storage directory.
 */
package com.valmetor.base;

import android.os.Environment;

import com.valmetor.R;

import java.io.File;

public class AppPaths {

    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "valmetor" + File.separator;
    /**
     * Appends a second separator, so the path ends in "valmetor//".
     */
    public static final String storageRootPath = storageRoot + File.separator;
    /**
     * Eight drawables whose order is meaningful; callers that index into this array depend on it.
     */
    public static final int[] catalogIcons = {R.drawable.ic_catalog_prepare,
            R.drawable.ic_catalog_reform, R.drawable.ic_catalog_hydropower, R.drawable.ic_catalog_mud_wood,
            R.drawable.ic_catalog_paint, R.drawable.ic_catalog_complete, R.drawable.ic_catalog_soft_outfit,
            R.drawable.ic_catalog_check_in};


}
