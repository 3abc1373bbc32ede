package com.valmetor.common;

/**
 * Posted by UpdateService for a forced update: the download's percent, and whether it has ended
 * (progress -1 = failed).
 */
public class DownloadProgressEvent {
    private final int progress;
    private final boolean finished;

    public DownloadProgressEvent(int progress, boolean finished) {
        this.progress = progress;
        this.finished = finished;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }
}
