/*
 * Holds integer resource ids for drawables as constants; all but one of them are compile-time
 * values.
 */
package app.res;

public final class DrawableIds {
    /**
     * Assigned in the static block below rather than inline, so it is not a compile-time constant
     * and other classes read it at run time instead of inlining it.
     */
    public static final int abc_vector_test;

    public static final int notification_template_icon_low_bg = 2131230992;
    public static final int notification_template_icon_bg = 2131230991;
    public static final int notification_action_background = 2131230983;
    public static final int notification_bg = 2131230984;
    public static final int notification_bg_normal = 2131230988;
    public static final int notification_icon_background = 2131230990;
    public static final int notification_bg_normal_pressed = 2131230989;
    public static final int notification_tile_bg = 2131230993;
    public static final int notify_panel_notification_icon_bg = 2131230994;
    public static final int notification_bg_low = 2131230985;
    public static final int notification_bg_low_normal = 2131230986;
    public static final int notification_bg_low_pressed = 2131230987;

    static {
        abc_vector_test = 2131230811;
    }
}
