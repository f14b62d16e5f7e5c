/*
 * Holds int constants identifying animation resources by name. Each is a compile-time constant, so
 * code that uses one has the number compiled in and must be rebuilt if a value here changes.
 */
package app.res;

public final class AnimRes {
    public static final int abc_fade_in = 2130771970;
    public static final int abc_fade_out = 2130771971;
    public static final int abc_grow_fade_in_from_bottom = 2130771972;
    public static final int abc_popup_enter = 2130771973;
    public static final int abc_popup_exit = 2130771974;
    public static final int abc_shrink_fade_out_from_bottom = 2130771975;
    public static final int abc_slide_in_bottom = 2130771976;
    public static final int abc_slide_in_top = 2130771977;
    public static final int abc_slide_out_bottom = 2130771978;
    public static final int abc_slide_out_top = 2130771979;
    public static final int abc_tooltip_enter = 2130771980;
    public static final int abc_tooltip_exit = 2130771981;
    /**
     * a3 and a5 hold lower values than the abc_ entries above them, so declaration order does not
     * follow value order.
     */
    public static final int a3 = 2130771968;
    public static final int a5 = 2130771969;
    /**
     * Values skip from 2130771981 to 2130771986 here and from 2130771996 to 2130772006 at up_in;
     * the numbers between belong to no constant in this class.
     */
    public static final int down_out = 2130771986;
    public static final int fade_in = 2130771987;
    public static final int fade_out = 2130771988;
    public static final int hhsoft_window_fade_in = 2130771989;
    public static final int hhsoft_window_fade_out = 2130771990;
    public static final int modal_in = 2130771991;
    public static final int modal_out = 2130771992;
    public static final int photo_album_dismiss = 2130771993;
    public static final int photo_album_show = 2130771994;
    public static final int photo_anticipate_interpolator = 2130771995;
    public static final int photo_overshoot_interpolator = 2130771996;
    public static final int up_in = 2130772006;
}
