/*
 * Gathers fixed Android view ID constants used to find widgets in inflated layouts: the banner
 * image and indicator container, notification template parts, pull-to-refresh header views, view
 * tags, and generic names such as none, circle and start. Each is a compile-time constant, so
 * callers inline the value and must be recompiled to see a change.
 */
package com.zenvirix.customview;

public final class ViewIds {
    /**
     * Banner IDs: the page image and the container holding the indicators.
     */
    public static final int banner_image = 0x7f090024;
    public static final int banner_indicator_container = 0x7f090025;
    public static final int item_month_view = 0x7f0900fc;
    public static final int item_touch_helper_previous_elevation = 0x7f0900fd;
    /**
     * Notification media template parts: the cancel action, the action row and the third text
     * line.
     */
    public static final int cancel_action = 0x7f090030;
    public static final int line3 = 0x7f09014d;
    public static final int media_actions = 0x7f0901a4;
    public static final int action0 = 0x7f090006;
    /**
     * Generic names that appear as plain IDs here; each has its own value even where names look
     * like settings.
     */
    public static final int none = 0x7f0901b1;
    public static final int normal = 0x7f0901b2;
    public static final int blocking = 0x7f090029;
    public static final int async = 0x7f09001f;
    public static final int rectangle = 0x7f0901f1;
    public static final int roundRectangle = 0x7f090202;
    public static final int circle = 0x7f090042;
    public static final int chronometer = 0x7f090041;
    public static final int title = 0x7f090245;
    public static final int behind = 0x7f090028;
    public static final int text = 0x7f09023a;
    public static final int text2 = 0x7f09023b;
    public static final int time = 0x7f090243;
    public static final int right_side = 0x7f0901ff;
    public static final int gone = 0x7f0900ac;
    public static final int gridview = 0x7f0900ad;
    public static final int mzbanner_vp = 0x7f0901ae;
    /**
     * Pull-to-refresh header parts: main text, sub text, image and progress indicator.
     */
    public static final int pull_to_refresh_text = 0x7f0901d3;
    public static final int pull_to_refresh_sub_text = 0x7f0901d2;
    public static final int pull_to_refresh_image = 0x7f0901d0;
    public static final int webview = 0x7f090404;
    public static final int pull_to_refresh_progress = 0x7f0901d1;
    public static final int status_bar_latest_event_content = 0x7f090231;
    public static final int fl_inner = 0x7f09009c;

    /**
     * Tag keys are ints like the other IDs, so they can be used as keys for View.setTag and
     * getTag.
     */
    public static final int tag_transition_group = 0x7f090237;

    public static final int tag_unhandled_key_event_manager = 0x7f090238;
    public static final int tag_unhandled_key_listeners = 0x7f090239;
    /**
     * Notification action parts: container, divider, image and text, plus the row holding all
     * actions.
     */
    public static final int action_container = 0x7f09000e;
    public static final int action_divider = 0x7f090010;
    public static final int action_image = 0x7f090011;
    public static final int action_text = 0x7f090017;
    public static final int actions = 0x7f090018;
    public static final int center = 0x7f09003c;
    public static final int end = 0x7f09005d;
    public static final int front = 0x7f0900a7;
    public static final int info = 0x7f0900f9;
    public static final int italic = 0x7f0900fb;
    public static final int start = 0x7f090230;
    public static final int top = 0x7f090249;
    public static final int icon = 0x7f0900ec;
    public static final int icon_group = 0x7f0900ed;
    public static final int line1 = 0x7f09014c;
    /**
     * Extra spaces between modifiers are harmless; these remain ordinary public static final ints.
     */
    public static final   int right_icon = 0x7f0901fe;
    public static final   int end_padder = 0x7f09005e;
    public static final   int bottom = 0x7f09002b;
    public static final   int left = 0x7f09014a;
    public static final int scrollview = 0x7f090210;
    public static final   int forever = 0x7f0900a5;
    /**
     * Notification layout parts: the background and the main column with its container.
     */
    public static final int notification_background = 0x7f0901b3;
    public static final int notification_main_column = 0x7f0901b4;
    public static final int notification_main_column_container = 0x7f0901b5;

    /**
     * The right constant is a separate ID from right_side and right_icon.
     */
    public static final   int right = 0x7f0901fd;
}
