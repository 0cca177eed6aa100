package bts.dev.hdvietandroid.control.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import apistub.TestServer;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.MoviesByCates;
import bts.dev.hdvietandroid.object.UserInfo;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One request per job family through the app's JSONParser, answered by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
	private JSONParser json;

	@Before
	public void setUp() throws Exception {
		TestServer.ensureStarted();
		GlobalVariable.shared = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		json = new JSONParser();
	}

	private UserInfo login(String email, String password) throws Exception {
		return json.checkLanreDorLogin(GlobalVariable.urlLoginUser + "?email=" + URLEncoder.encode(email, "UTF-8")
				+ "&password=" + Utility.md5pass(password) + "&sign=sign");
	}

	@Test
	public void homeHasBannersAndCategoryRows() {
		assertEquals(5, json.loadJsonImgPannel(GlobalVariable.urlHome).size());
		ArrayList<MoviesByCates> rows = json.loadJsonMoviesByCates(GlobalVariable.urlHome);
		assertEquals("Phim bộ Mỹ", rows.get(0).getCategoryName());
		assertFalse(rows.get(0).getMovies().isEmpty());
	}

	@Test
	public void listPagesByLimitAndOffset() {
		String after = GlobalVariable.urlGetcategoryMoviesOrMovieDetail + "4" + GlobalVariable.urlGetcategoryMoviesOrMovieDetailSequence
				+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailLimit + 5 + GlobalVariable.urlGetcategoryMoviesOrMovieDetailOffset;
		String before = GlobalVariable.urlGetcategoryMoviesOrMovieDetailSign + GlobalVariable.sign
				+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailToken + GlobalVariable.accessToken;
		assertEquals(5, json.loadJsonMoviesForListScreen(after + 0 + before).size());
		assertEquals(2, json.loadJsonMoviesForListScreen(after + 5 + before).size());
	}

	@Test
	public void searchFindsNamesWithoutTheirAccents() throws Exception {
		ArrayList<Movie> found = json.loadJsonMoviesForSearchScreen(GlobalVariable.urlGetMoviesSearch
				+ URLEncoder.encode("thanh pho", "UTF-8") + GlobalVariable.urlGetMoviesSearchSign + GlobalVariable.sign);
		assertEquals(3, found.size());
		assertEquals("Thành phố không ngủ - Phần 1", found.get(0).getMovieName());
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		UserInfo user = login("an.nguyen@example.com", "matkhau1");
		assertEquals("1001", user.getUserId());
		assertEquals("1", user.getVip());
		assertEquals(GlobalVariable.accessToken, user.getAccessTokenKey());
		assertFalse(user.getAccessTokenKey().isEmpty());
		UserInfo refused = login("an.nguyen@example.com", "matkhau9");
		assertEquals("80", refused.getUserId());
		assertEquals("", refused.getAccessTokenKey());
	}

	@Test
	public void favouriteAddedBySignedPostIsListed() throws Exception {
		String token = login("binh.tran@example.com", "matkhau2").getAccessTokenKey();
		ArrayList<KeyValueObj> params = new ArrayList<KeyValueObj>();
		String[][] pairs = {{"movieid", "108"}, {"accesstokenkey", token}, {"sign", GlobalVariable.sign}};
		for (String[] pair : pairs) {
			KeyValueObj obj = new KeyValueObj();
			obj.init(pair[0], pair[1]);
			params.add(obj);
		}
		assertEquals(0, json.sendToServer(GlobalVariable.urlAddMovieInDetailMovie, params).geterrorCode());
		ArrayList<Movie> list = json.loadJsonMoviesForListScreen(GlobalVariable.urlGetMoviesLikeWatchedWatching + GlobalVariable.sign
				+ GlobalVariable.urlGetMoviesLikeWatchedWatchingOffset + 0 + GlobalVariable.urlGetMoviesLikeWatchedWatchingTokenkey + token);
		assertEquals("108", list.get(0).getMovieID());
	}
}
