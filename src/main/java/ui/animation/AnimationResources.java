/*
 * Fixed integer IDs naming fragment transition animation resources, kept as compile-time constants
 * so code can pass them where Android expects an animation resource ID.
 */
package ui.animation;

public final class AnimationResources {
    public static final int fragment_close_enter = 2130771996;
    public static final int fragment_close_exit = 2130771997;
    public static final int fragment_fade_enter = 2130771998;
    public static final int fragment_fade_exit = 2130771999;
    public static final int fragment_fast_out_extra_slow_in = 2130772000;
    public static final int fragment_open_enter = 2130772001;
    public static final int fragment_open_exit = 2130772002;
}
