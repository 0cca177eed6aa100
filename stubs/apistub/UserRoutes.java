/*
 * Part of the API stand-in (see ApiServer): the users of data.json and what the server keeps for
 * them in memory: logins (account, Facebook, Google) and their tokens, logout, favourites,
 * recently watched, captcha and password restore, password change, VIP state and promo codes,
 * user items, error reports, the anonymous token.
 */
package apistub;

import java.awt.Color;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static apistub.ApiServer.error;
import static apistub.ApiServer.ok;

public final class UserRoutes {

	private final ApiServer server;
	private final JSONArray users;
	private final SecureRandom random = new SecureRandom();
	/** Access token → UserID ("" for an anonymous token). */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** UserID → MovieIDs, the latest first. */
	private final Map<String, LinkedList<String>> favourites = new HashMap<String, LinkedList<String>>();
	private final Map<String, LinkedList<String>> recent = new HashMap<String, LinkedList<String>>();
	private final Set<String> usedCodes = new HashSet<String>();
	/** Captcha id → its text; only the last issued one is accepted. */
	private final Map<String, String> captchas = new HashMap<String, String>();
	private String lastCaptcha;
	/** The error reports users sent. */
	public final List<JSONObject> errorReports = new ArrayList<JSONObject>();

	private UserRoutes(ApiServer server) throws Exception {
		this.server = server;
		users = server.data().getJSONArray("users");
	}

	public static UserRoutes register(ApiServer s) throws Exception {
		UserRoutes u = new UserRoutes(s);
		open(s, "user/login", u::login);
		open(s, "facebook/login", u::facebookLogin);
		open(s, "googlem/login", u::googleLogin);
		signed(s, "user/logout", u::logout);
		signed(s, "favorite/add", u::addFavourite);
		signed(s, "favorite/remove", u::removeFavourite);
		open(s, "favorite/getmovies", u::favouriteList);
		open(s, "movie/recent", u::recentList);
		open(s, "user/generatecaptcha", u::captcha);
		s.route("user/captcha/", u::captchaImage);
		signed(s, "user/restorepassword", u::restorePassword);
		open(s, "user/changepassword", u::changePassword);
		open(s, "popcorn/mobileapp", u::shopInfo);
		open(s, "popcorn/promotioncode", u::promotionCode);
		open(s, "user/getuseritem", u::userItems);
		signed(s, "movie/erroralert", u::errorAlert);
		open(s, "token", u::anonymousToken);
		return u;
	}

	/** A route whose sign may be the app's placeholder ("null", "sign") but, if real, must be right. */
	public static void open(ApiServer s, String path, ApiServer.Route route) {
		s.route(path, call -> {
			JSONObject refused = Sign.check(call, false);
			return refused != null ? refused : route.handle(call);
		});
	}

	/** A route that the app signs (JSONParser.sendToServer): the sign must be there and right. */
	public static void signed(ApiServer s, String path, ApiServer.Route route) {
		s.route(path, call -> {
			JSONObject refused = Sign.check(call, true);
			return refused != null ? refused : route.handle(call);
		});
	}

	/** The UserID that holds this token, or null (also for an anonymous token). */
	public String userIdOf(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null || id.isEmpty() ? null : id;
	}

	/** The user with this UserID, or null. */
	public JSONObject user(String userId) throws Exception {
		return ApiServer.find(users, "UserID", userId);
	}

	private JSONObject userByEmail(String email) throws Exception {
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("Email").equalsIgnoreCase(email)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	public List<String> favourites(String userId) {
		return favourites.computeIfAbsent(userId, k -> new LinkedList<String>());
	}

	/** Counts a film as watched by the token's user (nothing for an unknown or anonymous token). */
	public void watched(String token, String movieId) {
		String userId = userIdOf(token);
		if (userId != null) {
			LinkedList<String> list = recent.computeIfAbsent(userId, k -> new LinkedList<String>());
			list.remove(movieId);
			list.addFirst(movieId);
		}
	}

	/** The last day of VIP, or null for a user who never had it. */
	private static LocalDate vipUntil(JSONObject user) {
		return user.has("VipExpire") ? LocalDate.parse(user.optString("VipExpire")) : null;
	}

	public static boolean isVip(JSONObject user) {
		LocalDate until = vipUntil(user);
		return until != null && !until.isBefore(LocalDate.now());
	}

	private static long vipDaysLeft(JSONObject user) {
		return isVip(user) ? ChronoUnit.DAYS.between(LocalDate.now(), vipUntil(user)) + 1 : 0;
	}

	private String newToken() {
		return String.format("%032x", new java.math.BigInteger(128, random));
	}

	private static JSONObject emailError(String email) throws Exception {
		if (email == null || email.isEmpty()) {
			return error(100, "email cannot be empty");
		}
		return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : error(101, "invalid email");
	}

	private Object signIn(JSONObject user) throws Exception {
		if (user.getInt("Active") != 1) {
			return error(50, "User dose not active");
		}
		String token = newToken();
		tokens.put(token, user.getString("UserID"));
		return ok(new JSONObject().put("UserID", user.getString("UserID")).put("UserName", user.getString("Email"))
				.put("DisplayName", user.getString("DisplayName")).put("AccessTokenKey", token).put("Vip", isVip(user) ? "1" : "0")
				.put("Avatar", server.base() + "img/avatar/" + user.getString("UserID") + ".png")
				.put("Password", user.getString("Password")).put("foreign", String.valueOf(user.getInt("Foreign")))
				.put("ExpiredTime", vipDaysLeft(user) + " ngày"));
	}

	private Object login(ApiServer.Call call) throws Exception {
		String password = call.param("password");
		JSONObject refused = emailError(call.param("email"));
		if (refused != null) {
			return refused;
		}
		if (password == null || password.isEmpty()) {
			return error(110, "password cannot be empty");
		}
		if (password.length() != 32) {
			return error(111, "password must be 32 string lenght");
		}
		JSONObject user = userByEmail(call.param("email"));
		if (user == null || !user.getString("Password").equalsIgnoreCase(password)) {
			return error(80, "Login false");
		}
		return signIn(user);
	}

	private Object facebookLogin(ApiServer.Call call) throws Exception {
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.optString("FacebookID").equals(call.param("user_id")) && !user.optString("FacebookToken").isEmpty()
					&& user.getString("FacebookToken").equals(call.param("access_token"))) {
				return signIn(user);
			}
		}
		return error(80, "Login false");
	}

	/** The app sends no Google token, so the Google account's e-mail decides. */
	private Object googleLogin(ApiServer.Call call) throws Exception {
		JSONObject refused = emailError(call.param("email"));
		if (refused != null) {
			return refused;
		}
		JSONObject user = userByEmail(call.param("email"));
		return user != null && user.optInt("Google") == 1 ? signIn(user) : error(80, "Login false");
	}

	private Object logout(ApiServer.Call call) throws Exception {
		String userId = userIdOf(call.param("accesstokenkey"));
		if (userId == null || !userId.equals(call.param("userid"))) {
			return error(20, "Phiên đăng nhập không hợp lệ");
		}
		tokens.remove(call.param("accesstokenkey"));
		return ok("Đăng xuất thành công");
	}

	/** The film named by movieid for the token's user; else the error to answer. */
	private Object favouriteChange(ApiServer.Call call, boolean add) throws Exception {
		String userId = userIdOf(call.param("accesstokenkey"));
		if (userId == null) {
			return error(20, "Phiên đăng nhập không hợp lệ");
		}
		String movieId = call.param("movieid");
		if (CatalogRoutes.film(server, movieId) == null) {
			return error(200, "movie is not active");
		}
		List<String> list = favourites(userId);
		list.remove(movieId);
		if (add) {
			list.add(0, movieId);
		}
		return ok(add ? "Đã thêm vào phim yêu thích" : "Đã xóa khỏi phim yêu thích");
	}

	private Object addFavourite(ApiServer.Call call) throws Exception {
		return favouriteChange(call, true);
	}

	private Object removeFavourite(ApiServer.Call call) throws Exception {
		return favouriteChange(call, false);
	}

	private Object filmList(ApiServer.Call call, List<String> ids) throws Exception {
		List<JSONObject> films = new ArrayList<JSONObject>();
		for (String id : ids) {
			films.add(CatalogRoutes.film(server, id));
		}
		return CatalogRoutes.listAnswer(server, films, call);
	}

	private Object favouriteList(ApiServer.Call call) throws Exception {
		String userId = userIdOf(call.param("accesstokenkey"));
		return userId == null ? error(20, "Phiên đăng nhập không hợp lệ") : filmList(call, favourites(userId));
	}

	private Object recentList(ApiServer.Call call) throws Exception {
		String userId = userIdOf(call.param("accesstokenkey"));
		return userId == null ? error(20, "Phiên đăng nhập không hợp lệ")
				: filmList(call, recent.computeIfAbsent(userId, k -> new LinkedList<String>()));
	}

	private Object captcha(ApiServer.Call call) throws Exception {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			text.append(letters.charAt(random.nextInt(letters.length())));
		}
		lastCaptcha = String.valueOf(captchas.size() + 1);
		captchas.put(lastCaptcha, text.toString());
		return ok(server.base() + "user/captcha/" + lastCaptcha + ".png");
	}

	/** The text that the last captcha image shows, which restorepassword accepts now; null if none. */
	public String captchaText() {
		return lastCaptcha == null ? null : captchas.get(lastCaptcha);
	}

	private Object captchaImage(ApiServer.Call call) throws Exception {
		String text = captchas.get(call.path.substring("user/captcha/".length()).replace(".png", ""));
		return text == null ? null : CatalogRoutes.png(150, 40, new Color(0xf2e6c9), text);
	}

	private Object restorePassword(ApiServer.Call call) throws Exception {
		String email = call.param("email");
		JSONObject refused = emailError(email);
		if (refused != null) {
			return refused;
		}
		String captcha = call.param("captcha");
		if (lastCaptcha == null || captcha == null || !captcha.trim().equalsIgnoreCase(captchas.get(lastCaptcha))) {
			return error(130, "Mã bảo mật không đúng");
		}
		if (userByEmail(email) == null) {
			return error(102, "Email chưa đăng ký");
		}
		lastCaptcha = null;
		return ok("Mật khẩu mới đã được gửi tới " + email);
	}

	private Object changePassword(ApiServer.Call call) throws Exception {
		JSONObject refused = emailError(call.param("email"));
		if (refused != null) {
			return refused;
		}
		for (String name : new String[] {"oldpassword", "newpassword", "confirmpassword"}) {
			String value = call.param(name);
			if (value == null || value.isEmpty()) {
				return error(110, "password cannot be empty");
			}
			if (value.length() != 32) {
				return error(111, "password must be 32 string lenght");
			}
		}
		JSONObject user = userByEmail(call.param("email"));
		if (user == null) {
			return error(80, "Login false");
		}
		if (!user.getString("Password").equalsIgnoreCase(call.param("oldpassword"))) {
			return error(120, "Mật khẩu cũ không đúng");
		}
		if (!call.param("newpassword").equalsIgnoreCase(call.param("confirmpassword"))) {
			return error(121, "Mật khẩu nhập lại không khớp");
		}
		user.put("Password", call.param("newpassword").toLowerCase());
		return ok("Thay đổi mật khẩu thành công");
	}

	/** The shop serves users at home only. */
	private Object shopInfo(ApiServer.Call call) throws Exception {
		JSONObject user = user(userIdOf(call.param("accesstokenkey")));
		if (user == null) {
			return error(20, "Phiên đăng nhập không hợp lệ");
		}
		LocalDate until = vipUntil(user);
		boolean open = user.getInt("Foreign") == 0;
		return ok(new JSONObject()
				.put("UserInfo", new JSONObject().put("DisplayName", user.getString("DisplayName")).put("UserID", user.getString("UserID"))
						.put("IsVIP", isVip(user) ? 1 : 0)
						.put("ExpiredTime", until == null ? 0 : until.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()))
				.put("Shop", new JSONObject().put("available", open ? 1 : 0)
						.put("message", open ? "Nhập mã khuyến mãi để kích hoạt VIP." : "Cửa hàng không phục vụ tài khoản ở nước ngoài.")));
	}

	/** A code adds its days of VIP (from today, or from the end of a VIP still running), once. */
	private Object promotionCode(ApiServer.Call call) throws Exception {
		JSONObject user = user(userIdOf(call.param("accesstokenkey")));
		if (user == null) {
			return error(20, "Phiên đăng nhập không hợp lệ");
		}
		String code = call.param("promotioncode") == null ? "" : call.param("promotioncode").trim();
		JSONArray codes = server.data().getJSONArray("promoCodes");
		for (int i = 0; i < codes.length(); i++) {
			if (codes.getJSONObject(i).getString("Code").equalsIgnoreCase(code)) {
				if (!usedCodes.add(codes.getJSONObject(i).getString("Code"))) {
					return error(141, "Mã khuyến mãi đã được sử dụng");
				}
				LocalDate from = isVip(user) ? vipUntil(user) : LocalDate.now().minusDays(1);
				LocalDate until = from.plusDays(codes.getJSONObject(i).getInt("Days"));
				user.put("VipExpire", until.toString());
				return ok("Kích hoạt VIP thành công, hạn dùng đến " + until.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
			}
		}
		return error(140, "Mã khuyến mãi không tồn tại");
	}

	/** For tests only (apistub.TestServer): the user with this email is VIP until that day (yyyy-MM-dd). */
	public void makeVip(String email, String until) throws Exception {
		userByEmail(email).put("VipExpire", LocalDate.parse(until).toString());
	}

	/** For tests only (apistub.TestServer): the user with this email holds the item. */
	public void giveItem(String email, String itemId) throws Exception {
		userByEmail(email).getJSONArray("Items").put(itemId);
	}

	/** For tests only (apistub.TestServer): a promo code that gives days of VIP. */
	public void addPromoCode(String code, int days) throws Exception {
		server.data().getJSONArray("promoCodes").put(new JSONObject().put("Code", code).put("Days", days));
	}

	/** The user's items ("2" = no adverts). */
	private Object userItems(ApiServer.Call call) throws Exception {
		JSONObject user = user(call.param("userid"));
		if (user == null) {
			return error(21, "Tài khoản không tồn tại");
		}
		JSONArray out = new JSONArray();
		JSONArray items = user.getJSONArray("Items");
		for (int i = 0; i < items.length(); i++) {
			out.put(new JSONObject().put("ItemID", items.getString(i)));
		}
		return ok(out);
	}

	private Object errorAlert(ApiServer.Call call) throws Exception {
		String userId = userIdOf(call.param("accesstokenkey"));
		if (userId == null) {
			return error(20, "Phiên đăng nhập không hợp lệ");
		}
		if (CatalogRoutes.film(server, call.param("movieid")) == null) {
			return error(200, "movie is not active");
		}
		JSONObject report = new JSONObject().put("UserID", userId);
		for (String name : new String[] {"movieid", "ep", "m", "suggest_bad_content", "content"}) {
			report.put(name, call.param(name));
		}
		errorReports.add(report);
		return ok("Cảm ơn bạn đã báo lỗi");
	}

	/** A token for a device without a user: r = {"e":0,"r":{"token":...}}. */
	private Object anonymousToken(ApiServer.Call call) throws Exception {
		if (call.param("uid") == null || call.param("uid").isEmpty()) {
			return ok(new JSONObject().put("e", 1).put("r", "uid cannot be empty"));
		}
		String token = newToken();
		tokens.put(token, "");
		return ok(new JSONObject().put("e", 0).put("r", new JSONObject().put("token", token)));
	}
}
