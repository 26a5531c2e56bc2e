// Stand-in for Flashback's main class: the recorder of the recording in progress (null when none is).
package com.moulberry.flashback;

import com.moulberry.flashback.record.Recorder;

public class Flashback {
    public static Recorder RECORDER;
    /** True while a replay is being exported to a video. */
    public static boolean exporting;
    private static final FlashbackConfig CONFIG = new FlashbackConfig();

    public static boolean isExporting() {
        return exporting;
    }

    public static FlashbackConfig getConfig() {
        return CONFIG;
    }
}
