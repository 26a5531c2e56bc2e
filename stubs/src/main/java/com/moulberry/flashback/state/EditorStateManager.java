// Stand-in for Flashback's editor state of the open replay: the entities hidden during export.
package com.moulberry.flashback.state;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class EditorStateManager {
    /** The state of the replay open in the editor; null when none is. */
    public static EditorStateManager current;
    public final Set<UUID> hideDuringExport = new HashSet<>();
    public boolean dirty;

    public static EditorStateManager getCurrent() {
        return current;
    }

    public void markDirty() {
        dirty = true;
    }
}
