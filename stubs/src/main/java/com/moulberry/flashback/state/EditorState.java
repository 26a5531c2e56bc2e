// Stand-in for Flashback's editor state of the open replay: the entities hidden during export.
package com.moulberry.flashback.state;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class EditorState {
    public final Set<UUID> hideDuringExport = new HashSet<>();
    public boolean dirty;

    public void markDirty() {
        dirty = true;
    }
}
