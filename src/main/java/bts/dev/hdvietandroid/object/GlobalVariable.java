/*
 * Holds application-wide state and constants as public static fields. These cover runtime objects
 * such as the context, preferences, parser and session tokens, which other code assigns and reads.
 * They also cover request URL prefixes, query-parameter fragments, key names, font asset paths and
 * Vietnamese user messages. Every URL prefix is built once during class initialization by
 * appending a path to urlApi. A request is formed either by concatenating a prefix, its values and
 * the matching fragments, or by passing a %s or %d template to String.format with its arguments in
 * placeholder order.
 */
package bts.dev.hdvietandroid.object;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import bts.dev.hdvietandroid.control.json.JSONParser;

import com.facebook.android.Facebook;

public class GlobalVariable {

	/**
	 * This is the only final field in the class; every other field can be reassigned by any code
	 * at runtime.
	 */
	public static final int PADDING_TUT = 4;

	/**
	 * Static fields without initializers start as null, false or 0 until some code assigns them,
	 * and every reader shares that one value.
	 */
	public static Context context;

	public static Activity mActivityMain;

	public static Point mSizeMenu, mPointMenu, mSizeSearch, mPointSearch;

	public static SharedPreferences shared;

	public static Facebook mFB;

	public static String UDID;

	public static boolean TABLET_MODE;

	public static JSONParser json;

	/**
	 * Appending sign to a URL while it is still null inserts the text "null", because Java string
	 * concatenation converts a null reference that way.
	 */
	public static String sign;

	/**
	 * Defaults to 0 and is independent of the versionApp string below.
	 */
	public static int version;

	public static ManagerChangeFragment managerFrag;

	/**
	 * Reads the api.config.url system property once at class initialization and falls back to the
	 * default when the property is unset. A System.setProperty call made after the class has
	 * loaded has no effect here.
	 */
	public static String urlApiGetConfig = System.getProperty("api.config.url", "https://api.vendor.example/");

	/**
	 * Uses the same lookup for api.url. Every prefix below is concatenated from this value while
	 * static initializers run in textual order, so this declaration must stay above them.
	 * Reassigning urlApi later leaves those prefixes on the old base.
	 */
	public static String urlApi = System.getProperty("api.url", "https://api-v2.vendor.example/");

	public static String versionApp = "2.1.6";

	/**
	 * Ends at sequence=, so the caller appends the sequence value directly, with no separator.
	 */
	public static String urlGetCategory = GlobalVariable.urlApi
			+ "category/menu?mini=1&sequence=";

	public static String urlHome = GlobalVariable.urlApi + "movie/homepage";

	// url lay thong tin phim phim bo
	public static String urlMovieOrMoviesDetail = GlobalVariable.urlApi
			+ "movie?movieid=";
	/**
	 * Each fragment carries its own leading ampersand, so values are appended without separators.
	 * Example: urlMovieOrMoviesDetail + "123" + urlMovieOrMoviesDetailEP + "2" gives the base
	 * followed by movie?movieid=123&ep=2.
	 */
	public static String urlMovieOrMoviesDetailEP = "&ep=";
	public static String urlMovieOrMoviesDetailSequence = "&sequence=";
	public static String urlMovieOrMoviesDetailSign = "&sign=";
	public static String urlMovieOrMoviesDetailAccesstoken = "&accesstoken=";

	// lấy các phim liên quan
	public static String urlMoviesConcern = GlobalVariable.urlApi
			+ "movie/suggestrelative?movieid=";
	public static String urlMoviesConcernLimit = "&limit=";
	public static String urlMoviesConcernOffset = "&offset=";
	public static String urlMoviesConcernSign = "&sign=";
	public static String urlMoviesConcernAccessToken = "&accesstoken=";

	// Lấy phim theo category
	public static String urlGetcategoryMoviesOrMovieDetail = GlobalVariable.urlApi
			+ "movie/getbycategory?categoryid=";
	public static String urlGetcategoryMoviesOrMovieDetailSequence = "&sequence=";
	public static String urlGetcategoryMoviesOrMovieDetailLimit = "&limit=";
	public static String urlGetcategoryMoviesOrMovieDetailOffset = "&offset=";
	public static String urlGetcategoryMoviesOrMovieDetailSign = "&sign=";
	public static String urlGetcategoryMoviesOrMovieDetailToken = "&accesstoken=";

	// Phim moi xem
	public static String urlGetMoviesRecentWatchedWatching = GlobalVariable.urlApi
			+ "movie/recent?limit=70&sign=";

	// phim xem yeu thich
	public static String urlGetMoviesLikeWatchedWatching = GlobalVariable.urlApi
			+ "favorite/getmovies?limit=70&sign=";
	/**
	 * The favorite prefix already fixes limit=70 and ends at sign=, so the sign value comes next
	 * and this offset fragment follows it.
	 */
	public static String urlGetMoviesLikeWatchedWatchingOffset = "&offset=";
	/**
	 * This endpoint names its token parameter accesstokenkey, unlike the accesstoken used by most
	 * other fragments. Choosing the wrong fragment changes the parameter name that is sent.
	 */
	public static String urlGetMoviesLikeWatchedWatchingTokenkey = "&accesstokenkey=";

	// phim tim kiem
	public static String urlGetMoviesSearch = GlobalVariable.urlApi
			+ "movie/search?key=";
	public static String urlGetMoviesSearchSign = "&sign=";

	// gety tat ca cac mua
	public static String urlGetMoviesSeason = GlobalVariable.urlApi
			+ "movie/getallseason?movieid=";
	public static String urlGetMoviesSeasonToken = "&accesstoken=";
	public static String urlGetMoviesSeasonSign = "&sign=";

	// post data add phim
	public static String urlAddMovieInDetailMovie = GlobalVariable.urlApi
			+ "favorite/add";
	// remove phim
	public static String urlRemoveMovieInDetailMovie = GlobalVariable.urlApi
			+ "favorite/remove";

	// user logout
	public static String urlLogoutUser = GlobalVariable.urlApi + "user/logout";

	// url lay link phim

	public static String urlLinkMovie = GlobalVariable.urlApi
			+ "movie/play?movieid=";
	public static String urlLinkMovieEp = "&ep=";
	public static String urlLinkMovieSequence = "&sequence=";
	public static String urlLinkMovieSign = "&sign=";
	public static String urlLinkMovieToken = "&accesstoken=";

	// Lay accesstokenNotUser

	public static String urlGetAccesstokenNotUser = GlobalVariable.urlApi
			+ "token?uid=";

	/**
	 * Appended after the uid value to add the ip parameter.
	 */
	public static String urlGetAccesstokenNotUserIP = "&ip=";

	// Lay Phim theo gian the loai va nam, Phim le

	public static String urlGetAdvanceCategory = GlobalVariable.urlApi
			+ "movie/getadvancecategory?offset=";
	/**
	 * The advance-category prefix ends at offset=, so the offset value comes first. The category
	 * id, token, sign, limit and sequence then follow through these fragments in any order the
	 * caller builds.
	 */
	public static String urlGetAdvanceCategoryID = "&categoryid=";
	public static String urlGetAdvanceCategoryToken = "&accesstokenkey=";
	public static String urlGetAdvanceCategorySign = "&sign=";
	public static String urlGetAdvanceCategoryLimit = "&limit=";
	public static String urlGetAdvanceCategorySequence = "&sequence=";

	// dang nhap
	public static String urlLoginUser = GlobalVariable.urlApi + "user/login";
	
	//goi api de lay thong tin danh sach channel
	public static String urlGetListChannel = GlobalVariable.urlApi + "channel";
	
	// goi api google dang nhap
	public static String urlGooglemLogin = GlobalVariable.urlApi
			+ "googlem/login";

	// FB Login
	public static String urlFacebookLogin = GlobalVariable.urlApi
			+ "facebook/login";

	// user restore password
	public static String urlUserRestorePassword = GlobalVariable.urlApi
			+ "user/restorepassword";

	// movie error alert
	public static String urlMovieErrorAlert = GlobalVariable.urlApi
			+ "movie/erroralert";

	// user captcha
	public static String urlUserCaptcha = GlobalVariable.urlApi
			+ "user/generatecaptcha";

	// user change password
	public static String urlUserChangePassword = GlobalVariable.urlApi
			+ "user/changepassword";
	
	//user lay thong tin kenh
	public static String urlShowTime = GlobalVariable.urlApi
			+ "channel/showtime?sign=sign&channelid=%d&day=%d";

	// get User info
	public static String urlUserInfo = GlobalVariable.urlApi
			+ "popcorn/mobileapp?accesstokenkey=%s&sign=%s";

	// kich hoat code
	public static String urlActiveCodeVip = GlobalVariable.urlApi
			+ "popcorn/promotioncode?accesstokenkey=%s&sign=%s&promotioncode=%s";

	// Lay comment play
	public static String urlCommentPlay = GlobalVariable.urlApi
			+ "movie/getfacebookcomment?movieid=";

	// RemoveAds user
	public static String urlTurnOfOrOffAd = GlobalVariable.urlApi
			+ "user/getuseritem?userid=%s&sign=%s";

	// pushNotification
	public static String urlPushNotification = GlobalVariable.urlApi + "gcm";

	/**
	 * Ends at channelid= and expects the channel id to be appended, the same pattern
	 * urlCommentPlay uses with a movie id.
	 */
	public static String urlCommentTivi = GlobalVariable.urlApi
			+ "channel/getfacebookcomment?channelid=";

	/**
	 * Mutable shared count. The recent and favorite prefixes hard-code limit=70 instead of reading
	 * it, so changing LIMIT does not affect them.
	 */
	public static int LIMIT = 24;

	public static int onOffAdvertise = 0;

	public static boolean googleInterAllow = true;

	public static boolean flagNotCategory = false;

	public static String fbAppId = "YOUR_FACEBOOK_APP_ID";

	public static String googlePlusClientId = "YOUR_GOOGLE_CLIENT_ID";

	/**
	 * Both tokens start null and must be assigned before they are concatenated into a URL;
	 * otherwise the literal text "null" is sent.
	 */
	public static String accessToken;

	public static String accessTokenFree;

	//setting
	public static String key_hd_home_screen = "hd_home_screen";

	public static String key_hd_left_menu = "hd_left_menu";
	
	public static String key_hd_movie_detail_screen = "hd_movie_detail_screen";

	/**
	 * The key_ strings are names, while the sub_size_ strings hold sizes as text. Numeric use
	 * needs parsing, e.g. Integer.parseInt("16") gives 16.
	 */
	public static String key_sub_size = "sub_size";

	public static String sub_size_small = "12";

	public static String sub_size_normal = "16";

	public static String sub_size_large = "20";

	public static String key_sub_language_setup = "sub_language";

	public static String key_sub_en_language_setup = "en_sub_language";

	public static String key_sub_vn_language_setup = "vie_sub_language";

	public static String key_quality_setup = "quality_setup";

	/**
	 * These quality choices are also plain text ("480", "800"), despite the key_ prefix on their
	 * names.
	 */
	public static String key_quality_setup_480 = "480";

	public static String key_quality_setup_800 = "800";

	public static String key_font_setup = "font_setup";

	public static String key_font_setup_myriadpro = "myriadpro";
	public static String key_font_setup_tahoma = "tahoma";
	public static String key_font_setup_corben = "corben";
	public static String key_font_setup_arial = "arial";

	/** Path Font */

	public static String path_font_my = "fonts/MYRIADPRO-REGULAR.OTF";
	/**
	 * Asset paths are matched case-sensitively and differ in extension (OTF, TTF, ttf), so each
	 * must be used exactly as written.
	 */
	public static String path_font_arial = "fonts/ARLRDBD.TTF";
	public static String path_font_corben = "fonts/corbelz.ttf";
	public static String path_font_tahoma = "fonts/tahoma.ttf";

	public static String key_color_setup = "color_setup";

	public static String key_color_setup_red = "color_setup_red";
	public static String key_color_setup_white = "color_setup_white";
	public static String key_color_setup_pin = "color_setup_pin";
	public static String key_color_setup_yellow = "color_setup_yellow";
	public static String key_color_setup_blue = "color_setup_blue";
	public static String key_color_setup_green = "color_setup_green";

	/** Login ***/
	public static String key_login_userid = "userId";
	public static String key_login_username = "userName";
	public static String key_login_displayname = "displayName";
	public static String key_login_accesstoken = "accesstoken";
	public static String key_login_avatar = "avatar";
	public static String key_login_vip = "vip";
	public static String key_login_foreign = "foreign";
	public static String key_login_password = "password";
	/**
	 * Capitalized ExpiredTime, unlike the camel-case login keys above, so any lookup must use this
	 * exact spelling.
	 */
	public static String key_vip_expiredtime = "ExpiredTime";
	

	/** String Toast Login ***/
	public static String login_empty_error = "Tên đăng nhập và mật khẩu"
			+ " không được trống";
	/**
	 * Says email and security code must not be empty; each split literal is joined at compile time
	 * into one constant string.
	 */
	public static String restore_empty_error = "Email và mã bảo mật" + " không được trống";
	public static String email_invalid_error = "Email không đúng " + "định dạng";
	/**
	 * States a six-character minimum for the password, and the next message does the same for the
	 * security code. These strings hold only message text and enforce no rule themselves.
	 */
	public static String pass_invalid_error = "Mật khẩu không được"
			+ " ít hơn 6 kí tự";
	public static String captcha_invalid_error = "Mã bảo mật không được"
			+ " ít hơn 6 kí tự";
	public static String login_fail = "Đăng nhập thất bại";
	public static String login_success = "Đăng nhập thành công";
	public static String restore_pass_fail = "Khôi phục mật khẩu thất bại";
	public static String restore_pass_success = "Khôi phục mật khẩu thành công. " +
			"Vui lòng kiểm tra mail";
	public static String change_pass_success = "Thay đổi mật khẩu thành công";
	public static String change_pass_fail = "Thay đổi mật khẩu thất bại";
	public static String share_fb_success = "Chia sẻ thành công";
	
	public static String dang_nhap = "Đăng nhập";
	public static String khoi_phuc_mat_khau = "Khôi phục mật khẩu";
	public static String vui_long_cho = "Vui lòng chờ......";

	public static String key_foreign_web = "foreign_web";
	public static String key_foreign_link = "foreign_link";
	public static String default_foreign_link = "http://mobile.vendor.example/youtube.html";
	public static String key_json_error = "json_error";
	public static String key_json_r = "json_r";

}
