// Stand-in for Flashback's keeper of editor states: the state of the replay open in the editor.
package com.moulberry.flashback.state;

public class EditorStateManager {
    /** Null when no replay is open. */
    public static EditorState current;

    public static EditorState getCurrent() {
        return current;
    }
}
