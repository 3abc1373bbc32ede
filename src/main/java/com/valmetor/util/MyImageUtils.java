package com.valmetor.util;

import com.easemob.util.PathUtil;

/**
 * 聊天图片工具类
 */
public class MyImageUtils {

    /**
     * Local path of a received chat image: the chat image folder plus the text after the last "/"
     * of the remote URL (the whole URL when it has none). The download in ChatBigPictureView
     * writes to the same path.
     */
    public static String getImagePath(String remoteUrl) {
        String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + name;
    }
}
