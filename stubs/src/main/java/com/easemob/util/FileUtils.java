// Stand-in for the Easemob IM SDK 2.x (not served): openFile starts an ACTION_VIEW intent for the
// file with the MIME type of its extension. From Android 7 the file goes through the app's
// FileProvider with authority <package>.easemob.fileprovider when the manifest declares one (else a
// file: URI); with no app to open it, a toast says so.
package com.easemob.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    public static void openFile(File file, Activity activity) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        Uri uri = Uri.fromFile(file);
        String authority = activity.getPackageName() + ".easemob.fileprovider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
            uri = FileProvider.getUriForFile(activity, authority, file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EMLog.e("FileUtils", "no app opens " + file + " (" + type + ")");
            Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
