/*
 * Groups fixed int values under dimension names in a final class with no state or methods. As
 * compile-time constants they are inlined into the code that uses them, so changing one means
 * recompiling that code.
 */
package app.resids;

public final class DimenIds {
    /**
     * Within the compat_ group the values rise by one per field, in the order listed.
     */
    public static final int compat_button_inset_horizontal_material = 2131165285;
    public static final int compat_button_inset_vertical_material = 2131165286;
    public static final int compat_button_padding_horizontal_material = 2131165287;
    public static final int compat_button_padding_vertical_material = 2131165288;
    public static final int compat_control_corner_material = 2131165289;
    public static final int compat_notification_large_icon_max_height = 2131165290;
    public static final int compat_notification_large_icon_max_width = 2131165291;
    /**
     * Within the notification_ group the values also rise by one per field, starting well above
     * the compat_ group, so the two runs do not join.
     */
    public static final int notification_action_icon_size = 2131165533;
    public static final int notification_action_text_size = 2131165534;
    public static final int notification_big_circle_margin = 2131165535;
    public static final int notification_content_margin_start = 2131165536;
    public static final int notification_large_icon_height = 2131165537;
    public static final int notification_large_icon_width = 2131165538;
    public static final int notification_main_column_padding_top = 2131165539;
    public static final int notification_media_narrow_margin = 2131165540;
    public static final int notification_right_icon_size = 2131165541;
    public static final int notification_right_side_padding_top = 2131165542;
    public static final int notification_small_icon_background_padding = 2131165543;
    public static final int notification_small_icon_size_as_large = 2131165544;
    public static final int notification_subtext_size = 2131165545;
    public static final int notification_top_pad = 2131165546;
    public static final int notification_top_pad_large_text = 2131165547;
}
