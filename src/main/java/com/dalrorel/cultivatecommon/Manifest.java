/*
 * Holds permission and permission-group name strings as constants in nested classes, so code can
 * refer to them by field instead of repeating the literal text.
 */
package com.dalrorel.cultivatecommon;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String JPUSH_MESSAGE = "com.dalrorel.cultivatecommon.permission.JPUSH_MESSAGE";

    }

    public static final class permission_group {

        public static final java.lang.String CAMERA = "android.permission-group.CAMERA";

        public static final java.lang.String STORAGE = "android.permission-group.STORAGE";

    }

}
