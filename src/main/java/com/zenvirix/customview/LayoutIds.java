/*
 * Holds fixed Android layout resource IDs as int constants, used to inflate banner layouts,
 * notification templates, pull-to-refresh headers and a month-view item. As compile-time constants
 * they are copied into callers, which must be rebuilt for a changed value to take effect.
 */
package com.zenvirix.customview;

public final class LayoutIds {
    /**
     * Banner layouts: an effect variant, a normal variant and the layout for a single item.
     */
    public static final int banner_effect_layout = 0x7f0c0046;
    public static final int banner_item = 0x7f0c0047;
    public static final int banner_normal_layout = 0x7f0c0048;
    /**
     * Notification layouts include action buttons, media templates in big, narrow and custom
     * forms, and parts for the chronometer and time.
     */
    public static final int notification_action = 0x7f0c009a;
    public static final int notification_action_tombstone = 0x7f0c009b;
    public static final int notification_media_action = 0x7f0c009c;
    public static final int notification_media_cancel_action = 0x7f0c009d;
    public static final int notification_template_big_media = 0x7f0c009e;
    public static final int notification_template_big_media_custom = 0x7f0c009f;
    public static final int notification_template_big_media_narrow = 0x7f0c00a0;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c00a1;
    public static final int notification_template_custom_big = 0x7f0c00a2;
    public static final int notification_template_icon_group = 0x7f0c00a3;
    public static final int notification_template_lines_media = 0x7f0c00a4;
    public static final int notification_template_media = 0x7f0c00a5;
    public static final int notification_template_media_custom = 0x7f0c00a6;
    public static final int notification_template_part_chronometer = 0x7f0c00a7;
    public static final int notification_template_part_time = 0x7f0c00a8;
    
    /**
     * Pull-to-refresh headers come in a horizontal and a vertical layout, chosen by scroll
     * direction.
     */
    public static final int pull_to_refresh_header_horizontal = 0x7f0c00b1;
    public static final int pull_to_refresh_header_vertical = 0x7f0c00b2;
    /**
     * The month-view item layout shares its name with a view ID in ViewIds; the two constants hold
     * different values.
     */
    public static final int item_month_view = 0x7f0c0081;
}
