/*
 * Holds a flat table of named int constants that other code reads by name; there are no methods
 * and no mutable state. Most entries are initialized where declared. Five sc_ entries are blank
 * finals, filled in by the static initializer when the class loads.
 */
package app.fingerprint;

public final class ResourceIds {
    /**
     * Fields initialized inline with a literal are constant variables, so Java copies their values
     * into every class that reads them. Changing a value here only reaches those classes once they
     * are rebuilt too.
     */
    public static final int NO_DEBUG = 2131361798;

    public static final int SHOW_ALL = 2131361800;

    public static final int SHOW_PATH = 2131361801;

    public static final int SHOW_PROGRESS = 2131361802;

    public static final int accelerate = 2131361806;

    public static final int accessibility_action_clickable_span = 2131361807;

    /**
     * The series runs from 0 to 31 with 32 entries, listed in text order of the names. So _10
     * follows _1 and has a lower value than _2, and the number in a name does not give the value
     * order.
     */
    public static final int accessibility_custom_action_0 = 2131361808;

    public static final int accessibility_custom_action_1 = 2131361809;

    public static final int accessibility_custom_action_10 = 2131361810;

    public static final int accessibility_custom_action_11 = 2131361811;

    public static final int accessibility_custom_action_12 = 2131361812;

    public static final int accessibility_custom_action_13 = 2131361813;

    public static final int accessibility_custom_action_14 = 2131361814;

    public static final int accessibility_custom_action_15 = 2131361815;

    public static final int accessibility_custom_action_16 = 2131361816;

    public static final int accessibility_custom_action_17 = 2131361817;

    public static final int accessibility_custom_action_18 = 2131361818;

    public static final int accessibility_custom_action_19 = 2131361819;

    public static final int accessibility_custom_action_2 = 2131361820;

    public static final int accessibility_custom_action_20 = 2131361821;

    public static final int accessibility_custom_action_21 = 2131361822;

    public static final int accessibility_custom_action_22 = 2131361823;

    public static final int accessibility_custom_action_23 = 2131361824;

    public static final int accessibility_custom_action_24 = 2131361825;

    public static final int accessibility_custom_action_25 = 2131361826;

    public static final int accessibility_custom_action_26 = 2131361827;

    public static final int accessibility_custom_action_27 = 2131361828;

    public static final int accessibility_custom_action_28 = 2131361829;

    public static final int accessibility_custom_action_29 = 2131361830;

    public static final int accessibility_custom_action_3 = 2131361831;

    public static final int accessibility_custom_action_30 = 2131361832;

    public static final int accessibility_custom_action_31 = 2131361833;

    public static final int accessibility_custom_action_4 = 2131361834;

    public static final int accessibility_custom_action_5 = 2131361835;

    public static final int accessibility_custom_action_6 = 2131361836;

    public static final int accessibility_custom_action_7 = 2131361837;

    public static final int accessibility_custom_action_8 = 2131361838;

    public static final int accessibility_custom_action_9 = 2131361839;

    public static final int action_bar = 2131361855;

    public static final int action_bar_activity_content = 2131361856;

    public static final int action_bar_container = 2131361857;

    public static final int action_bar_root = 2131361858;

    public static final int action_bar_spinner = 2131361859;

    public static final int action_bar_subtitle = 2131361860;

    public static final int action_bar_title = 2131361861;

    public static final int action_container = 2131361874;

    public static final int action_context_bar = 2131361875;

    public static final int action_divider = 2131361876;

    public static final int action_image = 2131361878;

    public static final int action_menu_divider = 2131361880;

    public static final int action_menu_presenter = 2131361881;

    public static final int action_mode_bar = 2131361882;

    public static final int action_mode_bar_stub = 2131361883;

    public static final int action_mode_close_button = 2131361884;

    public static final int action_text = 2131361890;

    public static final int actions = 2131361903;

    public static final int activity_chooser_view_content = 2131361905;

    public static final int add = 2131361906;

    public static final int alertTitle = 2131361915;

    public static final int aligned = 2131361916;

    public static final int animateToEnd = 2131361921;

    public static final int animateToStart = 2131361922;

    public static final int asConfigured = 2131361927;

    public static final int async = 2131361928;

    public static final int autoComplete = 2131361931;

    public static final int autoCompleteToEnd = 2131361932;

    public static final int autoCompleteToStart = 2131361933;

    public static final int baseline = 2131361936;

    public static final int blocking = 2131361939;

    public static final int bottom = 2131361941;

    public static final int bounce = 2131361944;

    public static final int buttonPanel = 2131361948;

    public static final int center = 2131361972;

    public static final int chain = 2131361975;

    public static final int checkbox = 2131361978;

    public static final int checked = 2131361979;

    public static final int chronometer = 2131361988;

    public static final int content = 2131362005;

    public static final int contentPanel = 2131362006;

    public static final int cos = 2131362014;

    public static final int custom = 2131362019;

    public static final int customPanel = 2131362020;

    public static final int decelerate = 2131362026;

    public static final int decelerateAndComplete = 2131362027;

    public static final int decor_content_parent = 2131362028;

    public static final int default_activity_button = 2131362029;

    public static final int deltaRelative = 2131362035;

    public static final int dialog_button = 2131362043;

    public static final int dragDown = 2131362052;

    public static final int dragEnd = 2131362053;

    public static final int dragLeft = 2131362054;

    public static final int dragRight = 2131362055;

    public static final int dragStart = 2131362056;

    public static final int dragUp = 2131362057;

    public static final int easeIn = 2131362059;

    public static final int easeInOut = 2131362060;

    public static final int easeOut = 2131362061;

    public static final int edit_query = 2131362062;

    public static final int end = 2131362072;

    public static final int expand_activities_button = 2131362077;

    public static final int expanded_menu = 2131362078;

    public static final int fingerprint_container = 2131362090;

    public static final int flip = 2131362101;

    public static final int forever = 2131362107;

    public static final int fragment_container_view_tag = 2131362110;

    public static final int gone = 2131362116;

    public static final int group_divider = 2131362121;

    public static final int home = 2131362132;

    public static final int honorRequest = 2131362134;

    public static final int icon = 2131362135;

    public static final int icon_group = 2131362136;

    public static final int ignore = 2131362139;

    public static final int ignoreRequest = 2131362140;

    public static final int image = 2131362141;

    public static final int info = 2131362148;

    public static final int invisible = 2131362149;

    public static final int italic = 2131362150;

    public static final int jumpToEnd = 2131362152;

    public static final int jumpToStart = 2131362153;

    public static final int layout = 2131362161;

    public static final int left = 2131362165;

    public static final int line1 = 2131362167;

    public static final int line3 = 2131362168;

    public static final int linear = 2131362169;

    public static final int listMode = 2131362172;

    public static final int list_item = 2131362173;

    public static final int message = 2131362188;

    public static final int middle = 2131362189;

    public static final int motion_base = 2131362204;

    public static final int multiply = 2131362225;

    public static final int none = 2131362235;

    public static final int normal = 2131362236;

    public static final int notification_background = 2131362237;

    public static final int notification_main_column = 2131362238;

    public static final int notification_main_column_container = 2131362239;

    public static final int off = 2131362240;

    public static final int on = 2131362241;

    public static final int packed = 2131362243;

    public static final int parent = 2131362245;

    public static final int parentPanel = 2131362246;

    public static final int parentRelative = 2131362247;

    public static final int path = 2131362250;

    public static final int pathRelative = 2131362251;

    public static final int percent = 2131362257;

    public static final int position = 2131362268;

    public static final int postLayout = 2131362269;

    public static final int progress_circular = 2131362281;

    public static final int progress_horizontal = 2131362283;

    public static final int radio = 2131362285;

    public static final int rectangles = 2131362291;

    public static final int reverseSawtooth = 2131362301;

    public static final int right = 2131362302;

    public static final int right_icon = 2131362303;

    public static final int right_side = 2131362304;

    public static final int sawtooth = 2131362314;

    /**
     * Declared without an initializer, this is not a constant expression. Readers load it at run
     * time after the static block has run. It cannot serve as a switch case label or an annotation
     * value, and reading it triggers initialization of this class.
     */
    public static final int sc_button_auth;

    public static final int sc_button_cancel;

    /**
     * Unlike the neighbouring sc_button and sc_image entries, this one is a constant variable, as
     * are sc_layout_fingerprint and sc_text_fingerprint_description. Readers inline those values,
     * while the blank-final neighbours are read at run time.
     */
    public static final int sc_dialog_layout_fingerprint = 2131362317;

    public static final int sc_image_fingerprint_icon;

    public static final int sc_layout_fingerprint = 2131362319;

    public static final int sc_plugin_id_container;

    public static final int sc_text_fingerprint_description = 2131362321;

    public static final int sc_text_fingerprint_status;

    public static final int screen = 2131362324;

    public static final int scrollIndicatorDown = 2131362326;

    public static final int scrollIndicatorUp = 2131362327;

    public static final int scrollView = 2131362328;

    public static final int search_badge = 2131362330;

    public static final int search_bar = 2131362331;

    public static final int search_button = 2131362332;

    public static final int search_close_btn = 2131362333;

    public static final int search_edit_frame = 2131362334;

    public static final int search_go_btn = 2131362337;

    public static final int search_mag_icon = 2131362338;

    public static final int search_plate = 2131362339;

    public static final int search_src_text = 2131362340;

    public static final int search_voice_btn = 2131362341;

    public static final int select_dialog_listview = 2131362344;

    public static final int shortcut = 2131362349;

    public static final int sin = 2131362353;

    public static final int spacer = 2131362362;

    public static final int spline = 2131362368;

    public static final int split_action_bar = 2131362369;

    public static final int spread = 2131362370;

    public static final int spread_inside = 2131362371;

    public static final int square = 2131362372;

    public static final int src_atop = 2131362373;

    public static final int src_in = 2131362374;

    public static final int src_over = 2131362375;

    public static final int standard = 2131362376;

    public static final int start = 2131362377;

    public static final int startHorizontal = 2131362378;

    public static final int startVertical = 2131362379;

    public static final int staticLayout = 2131362380;

    public static final int staticPostLayout = 2131362381;

    public static final int stop = 2131362383;

    public static final int submenuarrow = 2131362385;

    public static final int submit_area = 2131362386;

    public static final int tabMode = 2131362396;

    public static final int tag_accessibility_actions = 2131362397;

    public static final int tag_accessibility_clickable_spans = 2131362398;

    public static final int tag_accessibility_heading = 2131362399;

    public static final int tag_accessibility_pane_title = 2131362400;

    public static final int tag_screen_reader_focusable = 2131362401;

    public static final int tag_transition_group = 2131362402;

    public static final int tag_unhandled_key_event_manager = 2131362403;

    public static final int tag_unhandled_key_listeners = 2131362404;

    public static final int text = 2131362413;

    public static final int text2 = 2131362414;

    public static final int textSpacerNoButtons = 2131362416;

    public static final int textSpacerNoTitle = 2131362417;

    public static final int time = 2131362438;

    public static final int title = 2131362439;

    public static final int titleDividerNoCustom = 2131362440;

    public static final int title_template = 2131362441;

    public static final int top = 2131362448;

    public static final int topPanel = 2131362449;

    public static final int triangle = 2131362463;

    public static final int unchecked = 2131362466;

    public static final int uniform = 2131362467;

    public static final int up = 2131362469;

    public static final int visible = 2131362479;

    public static final int visible_removing_fragment_view_tag = 2131362480;

    public static final int wrap = 2131362500;

    public static final int wrap_content = 2131362501;

    static {
        // Java requires each of the five blank finals to be assigned exactly once in this block.
        // Adding another blank final means adding its assignment here, or the class fails to
        // compile.
        sc_button_auth = 2131362315;
        sc_button_cancel = 2131362316;
        sc_image_fingerprint_icon = 2131362318;
        sc_plugin_id_container = 2131362320;
        sc_text_fingerprint_status = 2131362322;
    }
}
