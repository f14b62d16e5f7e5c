/*
 * Holds fixed Android drawable resource IDs as int constants, for banner indicators, rating bars,
 * a placeholder, two pull-to-refresh images and notification backgrounds. Being static final ints,
 * the values are inlined into calling code at compile time, so any change here only reaches
 * callers once they are recompiled.
 */
package com.zenvirix.customview;

public final class DrawableIds {
    /**
     * Banner indicator drawables come as a pair, one for the normal dot and one for the selected
     * dot.
     */
    public static final int banner_indicator_normal = 0x7f080069;
    public static final int banner_indicator_selected = 0x7f08006a;
    public static final int defalut_placeholder = 0x7f08006f;
    public static final int indicator_arrow = 0x7f0800bb;
    public static final int ratingbar_empty = 0x7f0800f4;
    public static final int ratingbar_filled = 0x7f0800f5;
    /**
     * The notification entries cover action, icon, tile and panel backgrounds, with separate
     * normal, low and pressed variants.
     */
    public static final int notification_action_background = 0x7f0800da;
    public static final int notification_bg = 0x7f0800db;
    public static final int notification_bg_low = 0x7f0800dc;
    public static final int notification_bg_low_normal = 0x7f0800dd;
    public static final int notification_bg_low_pressed = 0x7f0800de;
    public static final int notification_bg_normal = 0x7f0800df;
    public static final int notification_bg_normal_pressed = 0x7f0800e0;
    public static final int notification_icon_background = 0x7f0800e1;
    public static final int notification_template_icon_bg = 0x7f0800e2;
    public static final int notification_template_icon_low_bg = 0x7f0800e3;
    public static final int notification_tile_bg = 0x7f0800e4;
    public static final int notify_panel_notification_icon_bg = 0x7f0800e5;
    /**
     * The two default_ptr drawables sit apart from the other groups and are distinct IDs, one
     * named flip and one named rotate.
     */
    public static final int default_ptr_flip = 0x7f080074;
    public static final int default_ptr_rotate = 0x7f080075;
}
