package dranovik.example.progressbar;

public final class R {
    public static final class attr {
        public static final int borderWidth = 2130772098;
    }

    public static final class color {
        public static final int blue = 2131165232;
        public static final int orange = 2131165233;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837656;
    }

    public static final class layout {
        public static final int activity_main = 2130903087;
    }

    public static final class string {
        public static final int app_name = 2131099790;
        public static final int hello_world = 2131099801;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296315;
        public static final int AppTheme = 2131296316;
    }

    public static final class styleable {
        public static final int CircularProgress_borderWidth = 0;
        public static final int[] CircularProgress = { R.attr.borderWidth };
    }
}
