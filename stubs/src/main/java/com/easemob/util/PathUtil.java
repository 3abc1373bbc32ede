// Stand-in for the Easemob IM SDK 2.x (not served): the chat's folders; getImagePath is
// <files>/easemob/image of the running application, made on demand.
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "easemob/image");
        dir.mkdirs();
        return dir;
    }
}
