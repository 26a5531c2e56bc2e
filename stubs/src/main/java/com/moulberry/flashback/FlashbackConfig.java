// Stand-in for Flashback's configuration: the editor windows left open, and how often it was saved.
package com.moulberry.flashback;

import java.util.HashSet;
import java.util.Set;

public class FlashbackConfig {
    public final Internal internal = new Internal();
    public int saves;

    public void delayedSaveToDefaultFolder() {
        ++saves;
    }

    public static class Internal {
        public final Set<String> openedWindows = new HashSet<>();
    }
}
