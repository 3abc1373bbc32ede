package com.valmetor.common

/**
 * Posted by UpdateService while it downloads a new version: progress in percent (-1 when the
 * download failed) and whether the download has ended.
 */
class DownloadProgressEvent(val progress: Int, val isFinished: Boolean)
