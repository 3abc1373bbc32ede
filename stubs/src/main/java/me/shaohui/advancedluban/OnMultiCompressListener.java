// Stand-in for AdvancedLuban (not served): the callbacks of Luban.launch, all on the main thread.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
