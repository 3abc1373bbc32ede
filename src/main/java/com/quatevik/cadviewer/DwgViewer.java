/*
 * Prepares a working folder on external storage by copying a sample drawing and font files out of
 * the app's assets. It then either launches CADViewerDwgActivity to read or mark a drawing, or
 * calls TeighaDWGJni to add or read marks in a drawing file. InitCADViewer stores the activity in
 * mMainView, and createSampleDwg and createFontFile read assets through it, so InitCADViewer must
 * run first. Each native call is wrapped in init with FONT_PATH and then finit, which points the
 * library at the fonts copied by createFontFile.
 */
package com.quatevik.cadviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.opendesign.android.TeighaDWGJni;
import com.quatevik.cadview.CADViewerDwgActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;

public class DwgViewer {
	
	/**
	 * ROOT_PATH and DWG_PATH build the same string, so the sample drawing is written straight into
	 * the root folder that InitCADViewer creates.
	 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/CADViewer/";
    public static final String DWG_PATH = Environment.getExternalStorageDirectory()  + "/CADViewer/";
    public static final String FONT_PATH = Environment.getExternalStorageDirectory() + "/CADViewer/Fonts/";
    public static final String ASSET_PATH = "Fonts/";
    /**
     * Each name is opened in the assets under ASSET_PATH and written with the same name under
     * FONT_PATH.
     */
    public static final String[] FONT_FILES = new String[]{"hztxt.shx", "simsun.ttc", "txt.shx", "adinit.dat"};

	/**
	 * Set only by InitCADViewer; if it is still null, the copy methods fail inside their try
	 * blocks and only log the error.
	 */
	public Activity mMainView = null;
	
	/**
	 * Both launchers use request code 0, so the caller's result handler cannot tell them apart by
	 * request code.
	 */
	public void OpenDwgView(Activity mainview,String sPath,String sName) {
		
		Intent myIntent = new Intent(mainview.getApplication(), CADViewerDwgActivity.class);
		myIntent.putExtra("file", sPath);
		myIntent.putExtra("name", sName);
		myIntent.putExtra("mode", 0); // 申明是dwg阅读模式
		mainview.startActivityForResult(myIntent,0);
	}

	
	public void OpenDwgMarker(Activity mainview,String sPath,String sName,String sMarkUser,int nMarkColor) {
		
		Intent myIntent = new Intent(mainview.getApplication(), CADViewerDwgActivity.class);
		myIntent.putExtra("file", sPath);
		myIntent.putExtra("name", sName);
		myIntent.putExtra("mode", 1); // 申明是标注模式 
		myIntent.putExtra("markuser", sMarkUser);
		myIntent.putExtra("markcolor", nMarkColor);
		mainview.startActivityForResult(myIntent,0);
	}
	
	
	/**
	 * Returns true whatever createBlock did, because no result from the native call is read.
	 */
	public boolean CreateBlock(String dwgfile, double[] markdata, double[] markpoints) {
		// The library is started and released around every single call, so no native state is kept
		// between calls.
		TeighaDWGJni.init(FONT_PATH);
		TeighaDWGJni.createBlock(dwgfile, markdata, markpoints);
		TeighaDWGJni.finit();
		return true;
	}
	
	public String GetMarkText(String dwgfile,String markuser) {
		TeighaDWGJni.init(FONT_PATH);
		String sMarkText = TeighaDWGJni.getAllMarkText(dwgfile,markuser) ;
		TeighaDWGJni.finit();
		return sMarkText;
	}
	
	
	/**
	 * The root and the Fonts folder are checked separately. For example, if the root exists but
	 * Fonts was deleted, only the fonts are copied again and the sample is not.
	 */
	public void InitCADViewer(Activity mainview) {
		mMainView = mainview;
		File rf = new File(ROOT_PATH);
		if (!rf.exists()) {
			rf.mkdir();
			createSampleDwg();
		}
        File srf = new File(FONT_PATH);
        if (!srf.exists()) {
            createFontFile();
        }
	}
	
    public void createSampleDwg() {
        File dwgDir= new File(DwgViewer.DWG_PATH);
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".dwg") || name.endsWith(".dxf");
            }
        };
        String pathNames[] = dwgDir.list(filter);
        // list returns null when the folder is missing or unreadable, and that case is treated the
        // same as a folder with no .dwg or .dxf file.
        if (pathNames==null || pathNames.length==0) {
            try {
                String strFileName = DWG_PATH + "sample.dwg";
                File myFilePath = new File(DWG_PATH);
                myFilePath.mkdirs();

                InputStream is = mMainView.getApplication().getAssets().open("sample.dwg");
                try {
                    BufferedInputStream bis = new BufferedInputStream(is);
                    OutputStream os = new FileOutputStream(strFileName, false);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(os);

                        byte[] data = new byte[4096];//buffer
                        int len = 0;
                        // read returns -1 at end of stream, and the > 0 test ends the loop on that
                        // value.
                        while((len=bis.read(data)) > 0) {
                            bos.write(data,0,len);
                        }
                        bis.close();
                        bos.close();
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } catch (Exception e) {
            	// If sample.dwg cannot be copied, for example because the asset is absent,
            	// testBig.dwg is copied the same way as a fallback.
            	Log.e(getClass()+".createSimpleDwg", e.getMessage());
                try {
                    String strFileName = DWG_PATH + "testBig.dwg";
                    File myFilePath = new File(DWG_PATH);
                    myFilePath.mkdirs();

                    InputStream is = mMainView.getApplication().getAssets().open("testBig.dwg");
                    try {
                        BufferedInputStream bis = new BufferedInputStream(is);
                        OutputStream os = new FileOutputStream(strFileName, false);
                        try {
                            BufferedOutputStream bos = new BufferedOutputStream(os);

                            byte[] data = new byte[4096];//buffer
                            int len = 0;
                            while((len=bis.read(data)) > 0) {
                                bos.write(data,0,len);
                            }
                            bis.close();
                            bos.close();
                        } finally {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                } catch (Exception e2){
                    Log.e(getClass()+".createtestBigDwg", e2.getMessage());
                }
            }
        }
    }
    
    public void createFontFile() {
    	File fp = new File(FONT_PATH);
    	fp.mkdir();
        for(int i=0; i<FONT_FILES.length; ++i){
            String fontfile = FONT_FILES[i];
            // Each font has its own try block, so one missing asset is logged and the remaining
            // files are still copied.
            try {
                File myFilePath = new File(FONT_PATH);
                myFilePath.mkdirs();
                InputStream is = mMainView.getApplication().getAssets().open(ASSET_PATH + fontfile);
                try {
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // Passing false truncates any existing file, so a partly written font from an
                    // earlier run is replaced.
                    OutputStream os = new FileOutputStream(FONT_PATH + fontfile, false);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(os);

                        byte[] data = new byte[4096];//buffer
                        int len = 0;
                        while((len=bis.read(data)) > 0) {
                            bos.write(data,0,len);
                        }
                        bis.close();
                        bos.close();
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } catch (Exception e) {
            	Log.e(getClass()+".createFontFile", e.getMessage());
            }
        }
    }
	
}
