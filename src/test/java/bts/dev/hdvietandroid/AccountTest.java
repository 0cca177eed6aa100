/*
 * Robolectric tests that drive the account screens with taps and typing through the AppRun
 * helpers, against the test API server. They check toasts, dialogs, fragments and the left menu
 * against what the server answers to the same requests. Every test opens the home through start,
 * some after a login made with AppRun.logIn. tapForToast and tapForDialog tap, then run the looper
 * until a toast or a new dialog appears. The password change test puts the old password back in a
 * finally block.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import apistub.TestServer;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in (account, Facebook, Google), logging out, restoring and changing the password, VIP, region. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Controller of the activity that start opened; aForeignUserGetsTheForeignScreen uses it to
	 * destroy that activity before starting again.
	 */
	private ActivityController<? extends Activity> app;
	private Activity activity;

	@Test
	public void accountLoginChecksTheFieldsThenShowsTheUserInTheMenu() throws Exception {
		start();
		menu(R.id.txt_user_name);
		tap(R.id.img_main_login_hdv);
		// Checked in order: empty fields, then a short password, then a wrong password whose toast
		// is the server's own error text, then the right one.
		assertEquals(GlobalVariable.login_empty_error, tapForToast(R.id.btn_login_login));
		type(R.id.edittext_login_account, "an.nguyen@example.com");
		type(R.id.edittext_login_password, "matkh");
		assertEquals(GlobalVariable.pass_invalid_error, tapForToast(R.id.btn_login_login));
		type(R.id.edittext_login_password, "matkhau9");
		// The expected text comes from sending the same login to the server directly, so the toast
		// has to repeat the server's r field, and nobody is logged in afterwards.
		assertEquals(AppRun.get(AppRun.login("an.nguyen@example.com", "matkhau9")).getString("r"), tapForToast(R.id.btn_login_login));
		assertNull(Utility.checkLogin());
		type(R.id.edittext_login_password, "matkhau1");
		assertEquals(GlobalVariable.login_success, tapForToast(R.id.btn_login_login));
		// A successful login closes the login screen.
		assertNull(fm().findFragmentByTag("LoginScreen"));
		assertMenuShows(AppRun.get(AppRun.login("an.nguyen@example.com", "matkhau1")).getJSONObject("r"));
	}

	@Test
	public void facebookLoginOffersTheAppWhenMissingThenLogsIn() throws Exception {
		start();
		menu(R.id.txt_user_name);
		tap(R.id.img_main_login_fb);
		// With no Facebook app installed, the app offers it in a dialog, and accepting opens its
		// store page.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.bao_loi_khong_co_facebook_app), shadowOf(offer).getMessage());
		AppRun.tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
		String facebookApp = activity.getString(R.string.package_facebook_app_login);
		assertEquals("market://details?id=" + facebookApp, shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(Utility.checkLogin());

		AppRun.install(facebookApp);
		AppRun.run(5000); // the time to install it: the button takes taps again 5 s after the last
		assertEquals(GlobalVariable.login_success, tapForToast(R.id.img_main_login_fb));
		// The expected user is read from the server with the same Facebook login query.
		assertMenuShows(AppRun.get("facebook/login?access_token=fb-stand-in-token&user_id=100000000000001&sign=sign").getJSONObject("r"));
	}

	@Test
	public void googleLoginShowsTheAccountInTheMenu() throws Exception {
		start();
		menu(R.id.txt_user_name);
		// Google login needs no form, and the tap alone ends with the success toast.
		assertEquals(GlobalVariable.login_success, tapForToast(R.id.img_main_login_google));
		assertMenuShows(AppRun.get("googlem/login?access_token=&email=google.user%40example.com&sign=sign").getJSONObject("r"));
	}

	@Test
	public void logoutAsksThenEndsTheSessionAndShowsTheLoginLink() throws Exception {
		// Logged in before the home opens, so the menu starts with the user.
		AppRun.logIn(AppRun.login("an.nguyen@example.com", "matkhau1"));
		start();
		menu(R.id.txt_thoat);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dang_xuat_app), shadowOf(ask).getMessage());
		AppRun.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		// Logout ends asynchronously, so the looper runs until no user is logged in, and then the
		// stored token has to be gone too.
		AppRun.runUntil(() -> Utility.checkLogin() == null);
		assertNull(GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null));
		assertEquals(activity.getString(R.string.dangnhap), text(R.id.txt_user_name));
		assertEquals(View.GONE, activity.findViewById(R.id.txt_thoat).getVisibility());
		menu(R.id.txt_user_name);
		assertNotNull(fm().findFragmentByTag("MainLoginScreen"));
	}

	@Test
	public void restorePasswordChecksTheFieldsAndTheServersCaptcha() throws Exception {
		start();
		menu(R.id.txt_user_name);
		tap(R.id.img_main_login_hdv);
		tap(R.id.btn_login_forgetpassword);
		ImageView image = activity.findViewById(R.id.img_restore_pass_captcha);
		// The captcha is fetched from the server, and the looper runs until it shows as a bitmap
		// 150 pixels wide.
		AppRun.runUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		Object first = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(150, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		String firstText = captchaText();
		// Tapping the image asks for a new captcha, which has to differ both as a bitmap and as
		// the server's text.
		tap(R.id.img_restore_pass_captcha);
		AppRun.runUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != first);
		assertNotEquals(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
		assertNotEquals(firstText, captchaText());

		// Form checks come first: empty fields, a malformed email, then a three-letter captcha.
		// After those, a wrong six-character captcha reaches the server, whose message becomes the
		// toast.
		assertEquals(GlobalVariable.restore_empty_error, tapForToast(R.id.btn_restore_pass));
		type(R.id.edittext_restore_pass_email, "binh.tran");
		type(R.id.edittext_restore_pass_captcha, "ABCDEF");
		assertEquals(GlobalVariable.email_invalid_error, tapForToast(R.id.btn_restore_pass));
		type(R.id.edittext_restore_pass_email, "binh.tran@example.com");
		type(R.id.edittext_restore_pass_captcha, "ABC");
		assertEquals(GlobalVariable.captcha_invalid_error, tapForToast(R.id.btn_restore_pass));
		type(R.id.edittext_restore_pass_captcha, "000000");
		assertEquals("Mã bảo mật không đúng", tapForToast(R.id.btn_restore_pass));
		// The server's current captcha text is typed back, and success comes as a dialog rather
		// than a toast.
		type(R.id.edittext_restore_pass_captcha, captchaText());
		tap(R.id.btn_restore_pass);
		AppRun.runUntil(() -> GlobalVariable.restore_pass_success.equals(dialogMessage()));
		AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Gives the screen time to close after the dialog is accepted.
		AppRun.run(300);
		assertNull(fm().findFragmentByTag("RestorePassScreen"));
	}

	@Test
	public void changePasswordAsksToLogInThenTheServerChecksTheOldOne() throws Exception {
		start();
		menu(R.id.txt_cai_dat);
		tap(R.id.layout_change_password);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Logged out, the setting first asks to log in, and accepting opens the login choices that
		// logIn then uses.
		assertEquals(activity.getString(R.string.thongbaologin), shadowOf(ask).getMessage());
		AppRun.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		logIn("binh.tran@example.com", "matkhau2");
		tap(R.id.layout_change_password);
		assertNotNull(fm().findFragmentByTag("ChangePasswordScreen"));
		// a new password under six characters, which the login would refuse
		type(R.id.edittext_pass_old, "matkhau2");
		type(R.id.edittext_pass_new, "abc");
		type(R.id.edittext_pass_new_re, "abc");
		assertEquals(GlobalVariable.pass_invalid_error, tapForToast(R.id.btn_change_pass));
		type(R.id.edittext_pass_old, "matkhau9");
		type(R.id.edittext_pass_new, "matkhau22");
		type(R.id.edittext_pass_new_re, "matkhau22");
		assertEquals("Mật khẩu cũ không đúng", tapForToast(R.id.btn_change_pass));
		type(R.id.edittext_pass_old, "matkhau2");
		// The URL is swapped for one out of reach to get the failure toast, and put back in
		// finally so later requests reach the server.
		String url = GlobalVariable.urlUserChangePassword;
		GlobalVariable.urlUserChangePassword = "http://127.0.0.1:1/user/changepassword"; // the server out of reach
		try {
			assertEquals(GlobalVariable.change_pass_fail, tapForToast(R.id.btn_change_pass));
		} finally {
			GlobalVariable.urlUserChangePassword = url;
		}
		try {
			assertEquals(GlobalVariable.change_pass_success, tapForToast(R.id.btn_change_pass));
			// The server's e codes then show the change: 0 for the new password and 80 for the old
			// one.
			assertEquals(0, AppRun.get(AppRun.login("binh.tran@example.com", "matkhau22")).getInt("e"));
			assertEquals(80, AppRun.get(AppRun.login("binh.tran@example.com", "matkhau2")).getInt("e"));
		} finally {
			// Sets the old password back through the server's API, with new and confirm both the
			// old hash, so the account logs in as before even when an assertion failed.
			String back = Utility.md5pass("matkhau2");
			AppRun.get("user/changepassword?confirmpassword=" + back + "&email=binh.tran%40example.com&newpassword=" + back
					+ "&oldpassword=" + Utility.md5pass("matkhau22") + "&sign=sign");
		}
	}

	@Test
	public void hdVipAsksALoggedOutUserToLogInAndOpensTheSignUpPage() throws Exception {
		start();
		menu(R.id.txt_hd_vip);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.warning_message), shadowOf(ask).getMessage());
		// Logged out, the VIP entry only warns, and the negative button closes the warning without
		// opening the screen.
		AppRun.tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertNull(fm().findFragmentByTag("HDVipScreen"));
		logIn("an.nguyen@example.com", "matkhau1");
		menu(R.id.txt_hd_vip);
		assertNotNull(fm().findFragmentByTag("HDVipScreen"));
		// The sign-up page URL carries the user's ID and email.
		assertEquals("https://mmovie.example/dang-ky-hdvip-app.html?id=1001&email=an.nguyen@example.com",
				shadowOf((WebView) activity.findViewById(R.id.webView_hdvip)).getLastLoadedUrl());
	}

	@Test
	public void shopShowsTheUsersVipAndAPromoCodeThatTheServerHolds() throws Exception {
		// The access token of this Facebook login is kept to ask the server for the same user's
		// shop info.
		String token = AppRun.logIn("facebook/login?access_token=fb-stand-in-token&user_id=100000000000001&sign=sign").getString("AccessTokenKey");
		start();
		GlobalVariable.managerFrag.createShopBapScreen(fm());
		// The shop fills in asynchronously, so the looper runs until the ID field has text.
		AppRun.runUntil(() -> activity.findViewById(R.id.txt_id_value) != null && text(R.id.txt_id_value).length() > 0);
		assertEquals(0, assertShopShows(token).getInt("IsVIP")); // unpaid
		type(R.id.editText, "HDVIP90");
		assertEquals("Mã khuyến mãi không tồn tại", tapForDialog(R.id.btn_xacnhan));

		// A code the server doesn't hold is refused with the server's message. Once TestServer
		// adds it, the same code activates VIP and the status turns to VIP with an expiry.
		TestServer.addPromoCode("HDVIP90", 90);
		assertEquals(activity.getString(R.string.thongbao_activecode_vip_thanhcong), tapForDialog(R.id.btn_xacnhan));
		AppRun.runUntil(() -> text(R.id.txt_status_value).equals(" VIP"));
		assertTrue(assertShopShows(token).getLong("ExpiredTime") > 0);
		// the screen left while the server still answers a code
		Runnable answer = AppRun.hold();
		tap(R.id.btn_xacnhan);
		AppRun.back(activity);
		// Lets the held server answer arrive only after back was pressed, so the app handles a
		// reply for a screen already left.
		answer.run();
		AppRun.run(1000);
		assertNull(fm().findFragmentByTag("ShopBapScreen"));
	}

	@Test
	public void aForeignUserGetsTheForeignScreen() throws Exception {
		start();
		menu(R.id.txt_user_name);
		logIn("john.smith@example.com", "matkhau3");
		assertNotNull(fm().findFragmentByTag("ForeignScreen"));
		assertEquals(GlobalVariable.default_foreign_link, shadowOf((WebView) activity.findViewById(R.id.web_foreign)).getLastLoadedUrl());
		// and again on the next start, once the home has loaded
		app.pause().stop().destroy();
		start();
		// The foreign screen comes back without a new login.
		AppRun.runUntil(() -> fm().findFragmentByTag("ForeignScreen") != null);
		assertNotNull(fm().findFragmentByTag("ForeignScreen"));
	}

	/** The launcher to the home with its left menu; the tutorial was seen before. */
	private void start() throws Exception {
		app = AppRun.home();
		activity = app.get();
	}

	/** From MainLoginScreen, through the account login screen. */
	private void logIn(String email, String password) throws Exception {
		tap(R.id.img_main_login_hdv);
		type(R.id.edittext_login_account, email);
		type(R.id.edittext_login_password, password);
		assertEquals(GlobalVariable.login_success, tapForToast(R.id.btn_login_login));
	}

	private void assertMenuShows(JSONObject user) throws Exception {
		assertEquals(user.getString("UserID"), Utility.checkLogin());
		assertEquals(user.getString("DisplayName"), text(R.id.txt_user_name));
		// A Vip value of "0" hides both VIP rows, and any other value shows them.
		int vip = user.getString("Vip").equals("0") ? View.GONE : View.VISIBLE;
		assertEquals(vip, activity.findViewById(R.id.txt_ac_hd_vip).getVisibility());
		assertEquals(vip, activity.findViewById(R.id.txt_hd_vip_day_remain).getVisibility());
		assertEquals(user.getString("ExpiredTime"), text(R.id.txt_hd_vip_day_remain));
	}

	/** Checks the shop's fields against popcorn/mobileapp and gives its user info. */
	private JSONObject assertShopShows(String token) throws Exception {
		JSONObject info = AppRun.get("popcorn/mobileapp?accesstokenkey=" + token + "&sign=sign").getJSONObject("r").getJSONObject("UserInfo");
		assertEquals(info.getString("DisplayName"), text(R.id.txt_name));
		assertEquals(info.getString("UserID"), text(R.id.txt_id_value));
		assertEquals(info.getInt("IsVIP") == 1 ? " VIP" : "", text(R.id.txt_status_value));
		long expiry = info.getLong("ExpiredTime");
		// ExpiredTime is in seconds, shown as dd/MM/yyyy after a space, or empty when 0; in UTC,
		// 86400 gives " 02/01/1970".
		assertEquals(expiry > 0 ? " " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(expiry * 1000)) : "", text(R.id.txt_exp_date_value));
		return info;
	}

	private static String captchaText() throws Exception {
		// The captcha the server currently expects, read by reflection from its users.
		return (String) TestServer.users("captchaText");
	}

	private FragmentManager fm() {
		return AppRun.fm(activity);
	}

	private void tap(int id) throws Exception {
		AppRun.tap(activity.findViewById(id));
	}

	private void menu(int id) throws Exception {
		AppRun.menu(activity, id);
	}

	private String tapForToast(int id) throws Exception {
		// Reset first so that a toast from an earlier step is not taken for this tap's.
		ShadowToast.reset();
		tap(id);
		AppRun.runUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private String tapForDialog(int id) throws Exception {
		// Compared by identity with the dialog shown before the tap, since an older dialog may
		// still be the latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(id);
		AppRun.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return dialogMessage();
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown yet, so runUntil can poll it before one exists.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private void type(int id, String text) throws Exception {
		AppRun.type(activity.findViewById(id), text);
	}

	private String text(int id) {
		// Searched from the window's decor view, so it also finds views in fragments and the menu.
		return AppRun.text(activity.getWindow().getDecorView(), id);
	}
}
