/*
 * Re-exports generated resource ids as constants, so the launcher icon, the main layout and the
 * app name can be referred to through one class.
 */
package com.weltetia.cloud.jdpush;

public final class ResourceIds {

    public static final class DrawableIds {
        public static final int ic_launcher = R.drawable.ic_launcher;
    }

    public static final class LayoutIds {
        public static final int main = R.layout.main;
    }

    public static final class StringIds {
        public static final int app_name = R.string.app_name;
    }
}
