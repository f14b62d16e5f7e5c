/*
 * Holds fixed Android string resource IDs as int constants for the app name, a notification
 * overflow label and pull-to-refresh labels.
 */
package com.zenvirix.customview;

public final class StringIds {
    public static final int status_bar_notification_info_overflow = 0x7f0f021f;
    public static final int app_name = 0x7f0f0039;
    public static final int pull_to_refresh_pull_label = 0x7f0f01ac;
    public static final int pull_to_refresh_release_label = 0x7f0f01ae;
    public static final int pull_to_refresh_refreshing_label = 0x7f0f01ad;

}
