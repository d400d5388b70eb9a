package com.google.vr.widgets.common;

public final class R {

    private R() {}

    public static final class dimen {
        public static final int button_padding = 2131165286;

        private dimen() {}
    }

    public static final class drawable {
        public static final int quantum_ic_cardboard_white_24 = 2131231166;
        public static final int quantum_ic_close_white_24 = 2131231167;
        public static final int quantum_ic_fullscreen_white_24 = 2131231168;
        public static final int quantum_ic_info_white_24 = 2131231169;

        private drawable() {}
    }

    public static final class id {
        public static final int control_layout;
        public static final int fullscreen_back_button;
        public static final int fullscreen_button;
        public static final int info_button;
        public static final int vr_mode_button;
        public static final int vrwidget_inner_view;

        static {
            control_layout = 2131362255;
            fullscreen_back_button = 2131362702;
            fullscreen_button = 2131362703;
            info_button = 2131363009;
            vr_mode_button = 2131364156;
            vrwidget_inner_view = 2131364177;
        }

        private id() {}
    }

    public static final class layout {
        public static final int ui_view_embed;

        static {
            ui_view_embed = 2131558894;
        }

        private layout() {}
    }

    public static final class style {
        public static final int ControlButton = 2131886377;

        private style() {}
    }
}
