/*
 * Holds app-wide constants: intent extra keys and action tags, parallel arrays of string and
 * drawable resource ids for share menus, home and course grids and detail headers, sort keys and
 * page size for course lists, API request parameters and a set of small int codes. Arrays meant to
 * be read together are indexed in step, so entry i of a text array goes with entry i of its icon
 * or subtitle array. Inserting or reordering an entry in one array without the other shifts every
 * later pairing.
 */
package com.lorribex.util;

import com.lorribex.R;

public class Config {

    public static final String ISONE = "2";
	
	//分享文字、图标
	public static final int[] ShareTextArray = new int[] {
		R.string.share_qq,
		R.string.share_wechat,
		R.string.share_friend,
		R.string.share_qq_space,
		R.string.share_sina_weibo,
	};
	
	/**
	 * Five entries, in the same order as ShareTextArray: index 0 pairs the QQ text with the QQ
	 * icon, and index 4 pairs the Sina Weibo ones.
	 */
	public static final int[] ShareIconArray = new int[] {
		R.drawable.share_qq,
		R.drawable.share_wechat,
		R.drawable.share_friend,
		R.drawable.share_qq_space,
		R.drawable.share_sina_weibo
	};

	/**
	 * Same text as NORMAL_API_CLIENTTYPE but a separate constant, so changing one leaves the other
	 * unchanged.
	 */
	public static final String REGISTER_SOURCE_TYPE = "Android";
	
	//IntentKey
	public static final String ADDRESS_ORDER_ID = "address_order_id";
	/**
	 * Unlike the keys around it, this value is not a readable name. Treat it as opaque and keep it
	 * exactly as is, since the side that puts the extra and the side that reads it must use the
	 * identical string.
	 */
	public static final String FAQ_ID = "VHP<1%>EX;^3}/;MY8@){-";
	public static final String WEB_VIEW_URL = "web_view_url";

	//客服电话
	public static final String CONTACT_US_PHONE = "400-555-0100";
	
	//IntentKey
	public static final String ADD_ORDER_COURSE_ID = "add_order_course_id";
	
	//GridView Data
	public static final int[] HomeTopicTextArray = new int[] {
		R.string.english,
		R.string.midlit_school,
		R.string.multi_language,
		R.string.accountant,
		R.string.postgraduate,
		R.string.interest,
	};
	
	/**
	 * Six entries, indexed in step with HomeTopicTextArray.
	 */
	public static final int[] HomeTopicIconArray = new int[] {
		R.drawable.english_ctg,
		R.drawable.mlschool_ctg,
		R.drawable.multilag_ctg,
		R.drawable.account_ctg,
		R.drawable.postgrad_ctg,
		R.drawable.interest_ctg,
	};
	
	/**
	 * The first four entries of HomeTopicTextArray in the same order, so its indices 0 to 3 line
	 * up with HomeTopicIconArray 0 to 3.
	 */
	public static final int[] HomeGridTextArray = new int[] {
		R.string.english,
		R.string.midlit_school,
		R.string.multi_language,
		R.string.accountant,
	};
	
	//Refresh Code
	public static final int REFRESH_CODE = 0x1;
	
	//CoursesTopic Data
	public static final int[] CoursesChooseTextArray = new int[] {
		R.string.english,
		R.string.midlit_school,
		R.string.multi_language,
		R.string.accountant,
		R.string.postgraduate,
		R.string.interest,
	};
	
	// One icon per row of the Courses tab (FragmentCoursesLvAdapter), which repeats K-12 at index 2
	// for its second level with the header hidden, so this array has seven entries for six texts.
	public static final int[] CoursesChooseIconsaArray = new int[] {
		R.drawable.english,
		R.drawable.midlit_school,
		R.drawable.midlit_school,
		R.drawable.multi_language,
		R.drawable.accountant,
		R.drawable.postgraduate,
		R.drawable.interest,
	};
	
	//Courses Page Size
	public static final int PAGE_MAX = 10;
	
	//CoursesChooseOrderType
	public static final String ORDER_BY_XUEFEN = "xuefen";
	public static final String ORDER_BY_ZUIJIN = "zuijin";
	public static final String ORDER_BY_ZONGHE = "zonghe";
	public static final String ORDER_ASC = "asc";
	public static final String ORDER_DESC = "desc";
	
	//DetailIndexData
	public static final int[] DetailsIndTextArray = new int[] {
		R.string.course_introduce,
		R.string.teaching_goal,
		R.string.material_introduce,
		R.string.course_strength,
		R.string.teacher_introduce,
	};
	
	/**
	 * One subtitle per header in DetailsIndTextArray; both hold five entries and must stay in the
	 * same order.
	 */
	public static final int[] DetailsIndSubTextArray = new int[] {
		R.string.sub_course_introduce,
		R.string.sub_teaching_goal,
		R.string.sub_material_introduce,
		R.string.sub_course_strength,
		R.string.sub_teacher_introduce,
	};
	
	//IntentDataKey
	public static final String COURSES_DETAIL_ID = "courses_id";
	
	//NetWorkApiKey
	public static final String NORMAL_API_KEY = "";
	/**
	 * Version and client type are kept as strings, not numbers.
	 */
	public static final String NORMAL_API_VERSION = "1";
	public static final String NORMAL_API_CLIENTTYPE = "Android";
	
	//Negative
	public static final int MY_ITEM = -1;
	
	/**
	 * MY_ codes run from -1 through 10 with each value used once. A new code needs an unused value
	 * so that a check against one code never matches another.
	 */
	public static final int MY_CANCEL = 0;

	//PositiveStart
	public static final int MY_STUDY = 1;
	
	public static final int MY_BUY = 2;
	
	public static final int MY_PAY = 3;
	
	/**
	 * A string extra key placed among the int codes; it is not one of them.
	 */
	public static final String IS_NOTE_TAG = "is_note_tag";
	
	public static final String IS_INFOED = "is_infoed";
	
	public static final int MY_NOTE = 4;
	
	public static final int MY_QUESTION = 5;
	
	public static final int MY_DETAILS_STUDY = 6;
	
	public static final int MY_CTG_MORE = 7;
	
	public static final int MY_CTG_GV = 8;
	
	public static final int MY_DOWN = 9;
	
	public static final int MY_ADDRESS = 10;

	//SettingMineIconResource
	public static final int[] SettingMineIconArray = new int[] {
		R.drawable.my_courses,
		R.drawable.my_orders,
		R.drawable.my_collects
	};
	
	//SettingMineTitleResource
	public static final int[] SettingMineTitleArray = new int[] {
		R.string.my_courses,
		R.string.my_orders,
		R.string.my_favorites
	};
	
	//IntentAction
	public static final String TAG_REGISTER = "tag_register";
	public static final String TAG_FORGOT_PWD = "tag_forgot_pwd";
	public static final String TAG_CHANGE_PWD = "tag_change_pwd";

	public static final String TAG_COURSES = "tag_courses";

	//CodeTag
	public static final String CODE_REGISTER = "sms";
	public static final String CODE_FORGOT_CHANGE = "forgetpwdsms";
	
	//DesTag
	public static final String USER_ICON_POP_TAG = "user_icon_pop_tag";
	
	public static final String COURSES_SELECT_POP_TAG = "courses_select_pop_tag";
	
	public static final String COURSES_CATEGORY = "courses_category";
	
	public static final String COURSES_SECOND = "courses_second";
	
	public static final String COURSES_LINGUAL = "courses_lingual";
	
	public static final String COURSES_LIST_PAGE_REFRESH = "courses_list_page_refresh";
	
	public static final String COURSES_TITLE_SHOW = "courses_title_show";
	
	public static final String STUDY_PROGRESS_TAG = "study_progress_tag";

	//热门搜索
	public static final int[] HotSearchTextArray = new int[] {
		R.string.english,
		R.string.accountant,
		R.string.hot_math,
		R.string.four_grade,
		R.string.korean,
		};
	
	//随堂笔记video对应章节id
	public static final String NOTE_CHAPTID = "note_chaptid";
	
	//随堂笔记video对应playtime
	public static final String NOTE_VIDEO_TIME = "note_video_time";

	//随堂笔记、提问对应课程id
    public static final String NOTE_QUES_COURSEID = "note_ques_courseid";

	//下载视频
	public static final String DOWNLOADED_VIDEO_ID = "downloaded_video_id";
	public static final String DOWNLOADED_VIDEO_TITLE = "downloaded_video_title";
	public static final String DOWNLOADED_VIDEO_COURSE_ID = "downloaded_video_course_id";
}
