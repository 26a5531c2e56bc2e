/*
 * Wraps each ImGui call in a static method that looks up the target by reflection, so only ready()
 * and the failure flag decide whether Flashback's UI library can be used. Widget methods that
 * return a bool turn a failed or null result into false. ImBoolean and ImString instances are
 * passed around as plain Objects, and callers hand them back to the getters and setters here.
 */
package meltanex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Resolves Flashback's shaded ImGui classes (in the {@code imgui.moulberry90}
 * package) at runtime. Every ImGui call goes through reflection, and
 * {@link #ready()} reports whether the classes are available at all so callers
 * can hide their UI when they are not.
 */
public final class FlashbackImGui {
    private static Class<?> imGui;
    private static Class<?> imBoolean;
    /**
     * Set only after both classes resolve.
     */
    private static boolean initialized;
    /**
     * Never reset once true: a single failed reflective call makes ready() return false for the
     * rest of the session.
     */
    private static boolean failed;

    /**
     * Returns true if the ImGui classes could be resolved and no reflective call has failed so far. Call this
     * before using any other method of this class - if it returns false, the UI to be rendered must be hidden
     */
    public static boolean ready() {
        // A missing class leaves initialized false, so the lookup is retried on each call, but the
        // sticky failed flag still makes the result false.
        if (!initialized) {
            try {
                imGui = Class.forName("imgui.moulberry90.ImGui");
                imBoolean = Class.forName("imgui.moulberry90.type.ImBoolean");
                initialized = true;
            } catch (ClassNotFoundException e) {
                failed = true;
            }
        }
        return !failed;
    }

    /**
     * Resolves the ImGui static method by name and exact parameter types on every call. On any
     * error it marks the class failed and returns null.
     */
    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = imGui.getMethod(name, types);
            return method.invoke(null, args);
        } catch (Throwable e) {
            failed = true;
            return null;
        }
    }

    public static Object newImBoolean(boolean value) {
        try {
            Constructor<?> constructor = imBoolean.getConstructor(boolean.class);
            return constructor.newInstance(value);
        } catch (Throwable e) {
            failed = true;
            return null;
        }
    }

    public static boolean imBooleanGet(Object value) {
        try {
            return (Boolean) imBoolean.getMethod("get").invoke(value);
        } catch (Throwable e) {
            failed = true;
            return false;
        }
    }

    public static void imBooleanSet(Object value, boolean newValue) {
        try {
            imBoolean.getMethod("set", boolean.class).invoke(value, newValue);
        } catch (Throwable e) {
            failed = true;
        }
    }

    public static Object newImString() {
        try {
            return Class.forName("imgui.moulberry90.type.ImString").getConstructor().newInstance();
        } catch (Throwable e) {
            failed = true;
            return null;
        }
    }

    public static String imStringGet(Object value) {
        try {
            return (String) value.getClass().getMethod("get").invoke(value);
        } catch (Throwable e) {
            failed = true;
            return null;
        }
    }

    public static void setNextWindowSizeConstraints(float sizeMinX, float sizeMinY, float sizeMaxX, float sizeMaxY) {
        call("setNextWindowSizeConstraints", new Class<?>[]{float.class, float.class, float.class, float.class}, sizeMinX, sizeMinY, sizeMaxX, sizeMaxY);
    }

    public static void pushID(int intId) {
        call("pushID", new Class<?>[]{int.class}, intId);
    }

    public static void popID() {
        call("popID", new Class<?>[0]);
    }

    public static void separator() {
        call("separator", new Class<?>[0]);
    }

    public static void sameLine() {
        call("sameLine", new Class<?>[0]);
    }

    public static void text(String text) {
        call("text", new Class<?>[]{String.class}, text);
    }

    public static boolean button(String label) {
        // Boolean.TRUE.equals turns a null result from a failed call into false.
        return Boolean.TRUE.equals(call("button", new Class<?>[]{String.class}, label));
    }

    public static boolean checkbox(String label, boolean active) {
        return Boolean.TRUE.equals(call("checkbox", new Class<?>[]{String.class, boolean.class}, label, active));
    }

    public static boolean menuItem(String label) {
        return Boolean.TRUE.equals(call("menuItem", new Class<?>[]{String.class}, label));
    }

    public static boolean inputTextWithHint(String label, String hint, Object text) {
        // The parameter type is taken from the argument's runtime class, so text must be the exact
        // ImString class that ImGui declares.
        return Boolean.TRUE.equals(call("inputTextWithHint", new Class<?>[]{String.class, String.class, text.getClass()}, label, hint, text));
    }

    public static boolean begin(String title, Object pOpen) {
        // pOpen must be an instance made by newImBoolean, since the lookup uses the resolved
        // ImBoolean class.
        return Boolean.TRUE.equals(call("begin", new Class<?>[]{String.class, imBoolean}, title, pOpen));
    }

    public static void end() {
        call("end", new Class<?>[0]);
    }
}
