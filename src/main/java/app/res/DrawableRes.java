/*
 * Maps drawable names to int resource identifiers for code that loads drawables by id. The class
 * is final and holds only static constants; each is a compile-time constant, so code that reads
 * one has the number compiled in and must be rebuilt if a value here changes. Every value is
 * distinct, and values rise in declaration order in unbroken runs separated by gaps.
 */
package app.res;

public final class DrawableRes {
  /**
   * The abc_ entries are one unbroken run of 84 values, from 2131230726 here to 2131230809 at
   * abc_vector_test, each one above the last.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  public static final int abc_action_bar_item_background_material = 2131230727;
  public static final int abc_btn_borderless_material = 2131230728;
  public static final int abc_btn_check_material = 2131230729;
  /**
   * Numeric suffixes such as _000 and _015 are parts of distinct names, not offsets: 2131230730
   * plus 15 gives 2131230745, which is abc_ic_ab_back_material, while _015 is the very next id,
   * 2131230731.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
  public static final int abc_btn_colored_material = 2131230732;
  public static final int abc_btn_default_mtrl_shape = 2131230733;
  public static final int abc_btn_radio_material = 2131230734;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
  /**
   * Likewise _00001 and _00012 are adjacent ids, 2131230737 and 2131230738, even though the
   * suffixes differ by 11.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
  public static final int abc_cab_background_internal_bg = 2131230739;
  public static final int abc_cab_background_top_material = 2131230740;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
  public static final int abc_control_background_material = 2131230742;
  public static final int abc_dialog_material_background = 2131230743;
  public static final int abc_edit_text_material = 2131230744;
  public static final int abc_ic_ab_back_material = 2131230745;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
  public static final int abc_ic_clear_material = 2131230747;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
  public static final int abc_ic_go_search_api_material = 2131230749;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
  public static final int abc_ic_menu_overflow_material = 2131230752;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
  public static final int abc_ic_search_api_material = 2131230756;
  public static final int abc_ic_star_black_16dp = 2131230757;
  public static final int abc_ic_star_black_36dp = 2131230758;
  public static final int abc_ic_star_black_48dp = 2131230759;
  public static final int abc_ic_star_half_black_16dp = 2131230760;
  public static final int abc_ic_star_half_black_36dp = 2131230761;
  public static final int abc_ic_star_half_black_48dp = 2131230762;
  public static final int abc_ic_voice_search_api_material = 2131230763;
  public static final int abc_item_background_holo_dark = 2131230764;
  public static final int abc_item_background_holo_light = 2131230765;
  public static final int abc_list_divider_material = 2131230766;
  public static final int abc_list_divider_mtrl_alpha = 2131230767;
  public static final int abc_list_focused_holo = 2131230768;
  public static final int abc_list_longpressed_holo = 2131230769;
  public static final int abc_list_pressed_holo_dark = 2131230770;
  public static final int abc_list_pressed_holo_light = 2131230771;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
  public static final int abc_list_selector_background_transition_holo_light = 2131230773;
  public static final int abc_list_selector_disabled_holo_dark = 2131230774;
  public static final int abc_list_selector_disabled_holo_light = 2131230775;
  public static final int abc_list_selector_holo_dark = 2131230776;
  public static final int abc_list_selector_holo_light = 2131230777;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
  public static final int abc_popup_background_mtrl_mult = 2131230779;
  public static final int abc_ratingbar_indicator_material = 2131230780;
  public static final int abc_ratingbar_material = 2131230781;
  public static final int abc_ratingbar_small_material = 2131230782;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
  /**
   * abc_scrubber_control_to_pressed_mtrl_000 and _005 are also adjacent, at 2131230784 and
   * 2131230785.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
  public static final int abc_seekbar_thumb_material = 2131230788;
  public static final int abc_seekbar_tick_mark_material = 2131230789;
  public static final int abc_seekbar_track_material = 2131230790;
  public static final int abc_spinner_mtrl_am_alpha = 2131230791;
  public static final int abc_spinner_textfield_background_material = 2131230792;
  public static final int abc_switch_thumb_material = 2131230793;
  public static final int abc_switch_track_mtrl_alpha = 2131230794;
  public static final int abc_tab_indicator_material = 2131230795;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
  public static final int abc_text_cursor_material = 2131230797;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
  public static final int abc_textfield_default_mtrl_alpha = 2131230805;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
  public static final int abc_textfield_search_material = 2131230808;
  public static final int abc_vector_test = 2131230809;
  /**
   * The run breaks after abc_vector_test: arrow_down, arrow_up and def sit at 2131230813,
   * 2131230816 and 2131230830, and the values between them belong to no constant in this class.
   */
  public static final int arrow_down = 2131230813;
  public static final int arrow_up = 2131230816;
  public static final int def = 2131230830;
  /**
   * hhsoft_loading_01 to _12 are consecutive, so here the suffix does track the id: entry n is
   * 2131230861 plus n minus 1, for example _05 is 2131230865. Code that computes ids this way
   * depends on the run staying unbroken.
   */
  public static final int hhsoft_loading_01 = 2131230861;
  public static final int hhsoft_loading_02 = 2131230862;
  public static final int hhsoft_loading_03 = 2131230863;
  public static final int hhsoft_loading_04 = 2131230864;
  public static final int hhsoft_loading_05 = 2131230865;
  public static final int hhsoft_loading_06 = 2131230866;
  public static final int hhsoft_loading_07 = 2131230867;
  public static final int hhsoft_loading_08 = 2131230868;
  public static final int hhsoft_loading_09 = 2131230869;
  public static final int hhsoft_loading_10 = 2131230870;
  public static final int hhsoft_loading_11 = 2131230871;
  public static final int hhsoft_loading_12 = 2131230872;
  /**
   * The three hhsoft_loading_anim entries, the progress bar and the two state entries continue the
   * same run up to 2131230878.
   */
  public static final int hhsoft_loading_anim = 2131230873;
  public static final int hhsoft_loading_anim1 = 2131230874;
  public static final int hhsoft_loading_anim2 = 2131230875;
  public static final int hhsoft_loading_progress_bar = 2131230876;
  public static final int hhsoft_loading_state_error = 2131230877;
  public static final int hhsoft_loading_state_no_data = 2131230878;
  /**
   * The remaining hhsoft_ entries extend the run without a gap from 2131230879 to 2131230892, so
   * all 32 hhsoft_ constants form a single block.
   */
  public static final int hhsoft_picture_bottom_folder_arrow = 2131230879;
  public static final int hhsoft_picture_camera = 2131230880;
  public static final int hhsoft_picture_floder_checked = 2131230881;
  public static final int hhsoft_picture_floder_item_bg = 2131230882;
  public static final int hhsoft_picture_floder_video = 2131230883;
  public static final int hhsoft_picture_grid_bg = 2131230884;
  public static final int hhsoft_picture_grid_selected = 2131230885;
  public static final int hhsoft_picture_grid_unselected = 2131230886;
  public static final int hhsoft_picture_media_type_video = 2131230887;
  public static final int hhsoft_refresh_arrow = 2131230888;
  public static final int hhsoft_shape_dialog_frame_bg = 2131230889;
  public static final int hhsoft_shape_dialog_tip_bg = 2131230890;
  public static final int hhsoft_shape_share_frame_bg = 2131230891;
  public static final int hhsoft_shape_toast_custom_bg = 2131230892;
  /**
   * A gap follows: notification_action_background is 2131230938, 46 above
   * hhsoft_shape_toast_custom_bg, and the twelve notification entries through
   * notify_panel_notification_icon_bg run unbroken to 2131230949.
   */
  public static final int notification_action_background = 2131230938;
  public static final int notification_bg = 2131230939;
  public static final int notification_bg_low = 2131230940;
  public static final int notification_bg_low_normal = 2131230941;
  public static final int notification_bg_low_pressed = 2131230942;
  public static final int notification_bg_normal = 2131230943;
  public static final int notification_bg_normal_pressed = 2131230944;
  public static final int notification_icon_background = 2131230945;
  public static final int notification_template_icon_bg = 2131230946;
  public static final int notification_template_icon_low_bg = 2131230947;
  public static final int notification_tile_bg = 2131230948;
  public static final int notify_panel_notification_icon_bg = 2131230949;
  /**
   * num_oval continues that run at 2131230950, while orange_oval jumps to 2131230953.
   */
  public static final int num_oval = 2131230950;
  public static final int orange_oval = 2131230953;
  /**
   * The five picture_ entries run unbroken from 2131230956 to 2131230960, and the three retry_btn_
   * entries run from 2131230972 to 2131230974.
   */
  public static final int picture_back = 2131230956;
  public static final int picture_checkbox_selector = 2131230957;
  public static final int picture_folder_selected = 2131230958;
  public static final int picture_folder_selector = 2131230959;
  public static final int picture_folder_unselected = 2131230960;
  public static final int retry_btn_default = 2131230972;
  public static final int retry_btn_press = 2131230973;
  public static final int retry_btn_selector = 2131230974;
  /**
   * sel, the two tooltip_frame_ entries and the two weibosdk_ entries stand apart at 2131230984,
   * at 2131231051 to 2131231052 and at 2131231109 to 2131231110, ending the table at its highest
   * value.
   */
  public static final int sel = 2131230984;
  public static final int tooltip_frame_dark = 2131231051;
  public static final int tooltip_frame_light = 2131231052;
  public static final int weibosdk_common_shadow_top = 2131231109;
  public static final int weibosdk_empty_failed = 2131231110;
}
