/*
 * Plain holder for one video's row ID, duration, file path, size and title.
 */
package com.valmetor.im.domain;

public class VideoEntity {
    public int ID;                     // 视频rowID
    public int duration;               // 播放时长
    public String filePath;               // 路径
    public int size;                   // 大小
    public String title;               // 标题
}
