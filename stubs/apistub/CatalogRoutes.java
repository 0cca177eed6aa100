/*
 * Part of the API stand-in (see ApiServer): the catalogue, answered from data.json: home page,
 * category menu, films by category and by sub-category rows, search, film detail, seasons,
 * related films, play links, TV channels and their schedules, comment pages and the images
 * (plain PNGs drawn here).
 */
package apistub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static apistub.ApiServer.error;
import static apistub.ApiServer.ok;

public final class CatalogRoutes {

	private final ApiServer server;
	private final JSONArray films;
	private final JSONArray categories;

	private CatalogRoutes(ApiServer server) throws Exception {
		this.server = server;
		films = server.data().getJSONArray("films");
		categories = server.data().getJSONArray("categories");
	}

	public static void register(ApiServer s) throws Exception {
		CatalogRoutes c = new CatalogRoutes(s);
		UserRoutes.open(s, "movie/homepage", c::home);
		UserRoutes.open(s, "category/menu", c::menu);
		UserRoutes.open(s, "movie/getbycategory", c::byCategory);
		UserRoutes.open(s, "movie/getadvancecategory", c::advanceCategory);
		UserRoutes.open(s, "movie/search", c::search);
		UserRoutes.open(s, "movie", c::detail);
		UserRoutes.open(s, "movie/getallseason", c::seasons);
		UserRoutes.open(s, "movie/suggestrelative", c::related);
		UserRoutes.open(s, "movie/play", c::play);
		UserRoutes.open(s, "channel", c::channels);
		UserRoutes.open(s, "channel/showtime", c::showtime);
		s.route("movie/getfacebookcomment", c::movieComments);
		s.route("channel/getfacebookcomment", c::channelComments);
		s.route("img/", c::image);
	}

	/** The film with this MovieID, or null. */
	public static JSONObject film(ApiServer server, String movieId) throws Exception {
		return ApiServer.find(server.data().getJSONArray("films"), "MovieID", movieId);
	}

	/** A film as the lists show it, with its poster's absolute URL. */
	public static JSONObject brief(ApiServer server, JSONObject film) throws Exception {
		return new JSONObject().put("MovieID", film.getString("MovieID")).put("MovieName", film.getString("MovieName"))
				.put("KnownAs", film.getString("KnownAs")).put("CategoryID", film.getJSONArray("CategoryIDs").get(0))
				.put("Poster100x149", server.base() + film.getString("Poster"));
	}

	/** The films from offset to offset+limit (both from the call, when given), as brief films. */
	public static JSONArray page(ApiServer server, List<JSONObject> list, ApiServer.Call call) throws Exception {
		int offset = number(call.param("offset"), 0);
		int limit = number(call.param("limit"), list.size());
		JSONArray out = new JSONArray();
		for (int i = offset; i < list.size() && i < offset + limit; i++) {
			out.put(brief(server, list.get(i)));
		}
		return out;
	}

	/** The list answer: r = [{"Data": page}]. */
	public static JSONObject listAnswer(ApiServer server, List<JSONObject> list, ApiServer.Call call) throws Exception {
		return ok(new JSONArray().put(new JSONObject().put("Data", page(server, list, call))));
	}

	private static int number(String text, int otherwise) {
		return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text);
	}

	private JSONObject category(int id) throws Exception {
		return ApiServer.find(categories, "CategoryID", id);
	}

	private List<JSONObject> subCategories(int parent) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getInt("Parent") == parent) {
				out.add(categories.getJSONObject(i));
			}
		}
		return out;
	}

	/** Films of a category or of its sub-categories; sequence "1" keeps series, "0" single films. */
	private List<JSONObject> filmsOf(int categoryId, String sequence) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < films.length(); i++) {
			JSONObject film = films.getJSONObject(i);
			boolean series = film.has("Season");
			if (("1".equals(sequence) && !series) || ("0".equals(sequence) && series)) {
				continue;
			}
			JSONArray ids = film.getJSONArray("CategoryIDs");
			for (int j = 0; j < ids.length(); j++) {
				JSONObject c = category(ids.getInt(j));
				if (ids.getInt(j) == categoryId || (c != null && c.getInt("Parent") == categoryId)) {
					out.add(film);
					break;
				}
			}
		}
		return out;
	}

	private Object home(ApiServer.Call call) throws Exception {
		JSONObject home = server.data().getJSONObject("home");
		JSONArray banners = new JSONArray();
		JSONArray given = home.getJSONArray("Banners");
		for (int i = 0; i < given.length(); i++) {
			String cover = server.base() + given.getJSONObject(i).getString("Cover");
			banners.put(new JSONObject().put("MovieID", given.getJSONObject(i).getString("MovieID"))
					.put("Cover", cover).put("Cover945x530", cover));
		}
		JSONArray rows = new JSONArray();
		JSONArray ids = home.getJSONArray("Rows");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = category(ids.getInt(i));
			JSONArray movies = new JSONArray();
			for (JSONObject film : filmsOf(c.getInt("CategoryID"), "")) {
				movies.put(brief(server, film));
			}
			rows.put(new JSONObject().put("CategoryName", c.getString("CategoryName"))
					.put("CategoryID", c.getInt("CategoryID")).put("Movies", movies));
		}
		return ok(new JSONObject().put("Movies_Banners", banners).put("MoviesByCates", rows));
	}

	private Object menu(ApiServer.Call call) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject c : subCategories(0)) {
			if (String.valueOf(c.getInt("Sequence")).equals(call.param("sequence"))) {
				out.put(new JSONObject().put("CategoryID", c.getInt("CategoryID")).put("CategoryName", c.getString("CategoryName"))
						.put("Subcate", subCategories(c.getInt("CategoryID")).size()));
			}
		}
		return ok(out);
	}

	private Object byCategory(ApiServer.Call call) throws Exception {
		int id = number(call.param("categoryid"), 0);
		if (category(id) == null) {
			return error(202, "Thể loại không tồn tại");
		}
		return listAnswer(server, filmsOf(id, call.param("sequence")), call);
	}

	/** Rows per sub-category ("Data"); for a category id of 0 or less, rows per top category ("Movie"). */
	private Object advanceCategory(ApiServer.Call call) throws Exception {
		int id = number(call.param("categoryid"), 0);
		String sequence = call.param("sequence");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (id <= 0) {
			for (JSONObject c : subCategories(0)) {
				if (String.valueOf(c.getInt("Sequence")).equals(sequence)) {
					rows.add(c);
				}
			}
		} else if (category(id) == null) {
			return error(202, "Thể loại không tồn tại");
		} else {
			rows = subCategories(id);
			if (rows.isEmpty()) {
				rows.add(category(id));
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject c : rows) {
			out.put(new JSONObject().put("CategoryName", c.getString("CategoryName")).put("CategoryID", c.getInt("CategoryID"))
					.put(id <= 0 ? "Movie" : "Data", page(server, filmsOf(c.getInt("CategoryID"), sequence), call)));
		}
		return ok(out);
	}

	/** Lower case without diacritics, so "thanh pho" finds "Thành phố". */
	private static String plain(String text) {
		return Normalizer.normalize(text.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	private Object search(ApiServer.Call call) throws Exception {
		String key = call.param("key") == null ? "" : plain(call.param("key").trim());
		JSONArray data = new JSONArray();
		for (int i = 0; i < films.length() && !key.isEmpty(); i++) {
			JSONObject film = films.getJSONObject(i);
			if (plain(film.getString("MovieName")).contains(key) || plain(film.getString("KnownAs")).contains(key)) {
				data.put(new JSONObject().put("MovieID", film.getString("MovieID")).put("MovieName", film.getString("MovieName"))
						.put("KnownAs", film.getString("KnownAs")));
			}
		}
		return ok(new JSONArray().put(new JSONObject().put("Data", data)));
	}

	private Object detail(ApiServer.Call call) throws Exception {
		JSONObject film = film(server, call.param("movieid"));
		if (film == null) {
			return error(200, "movie is not active");
		}
		JSONArray cats = new JSONArray();
		JSONArray ids = film.getJSONArray("CategoryIDs");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = category(ids.getInt(i));
			cats.put(new JSONObject().put("CategoryID", c.getInt("CategoryID")).put("CategoryName", c.getString("CategoryName"))
					.put("CategoryMap", String.valueOf(c.getInt("Parent"))));
		}
		String poster = server.base() + film.getString("Poster");
		String backdrop = server.base() + film.getString("Backdrop");
		JSONObject r = new JSONObject();
		for (String key : new String[] {"MovieID", "MovieName", "KnownAs", "Runtime", "Cast", "Director", "PlotVI", "ImdbRating",
				"Country", "ReleaseDate", "Episode", "Audio", "HD"}) {
			r.put(key, film.get(key));
		}
		String user = server.users().userIdOf(call.param("accesstoken"));
		return ok(r.put("Category", cats).put("Poster100x149", poster).put("Backdrop", backdrop).put("NewBackdrop", backdrop)
				.put("NewBackdrop945x530", backdrop).put("Sequence", film.optString("Sequence", "0"))
				.put("CurrentSeason", film.optString("Season", "0"))
				.put("isFavorite", user != null && server.users().favourites(user).contains(film.getString("MovieID")) ? 1 : 0)
				.put("Facebook_Comment", server.base() + "movie/getfacebookcomment?movieid=" + film.getString("MovieID")));
	}

	/** Every season of the film's show, keyed by each season's MovieID; a single film has none. */
	private Object seasons(ApiServer.Call call) throws Exception {
		JSONObject film = film(server, call.param("movieid"));
		if (film == null) {
			return error(200, "movie is not active");
		}
		JSONObject r = new JSONObject();
		for (int i = 0; i < films.length() && film.has("Show"); i++) {
			JSONObject f = films.getJSONObject(i);
			if (film.getString("Show").equals(f.optString("Show"))) {
				r.put(f.getString("MovieID"), new JSONObject().put("MovieID", f.getString("MovieID")).put("MovieName", f.getString("MovieName"))
						.put("Sequence", f.getString("Sequence")).put("Season", f.getString("Season"))
						.put("Poster", server.base() + f.getString("Poster")).put("Backdrop", server.base() + f.getString("Backdrop")));
			}
		}
		return ok(r);
	}

	/** Films sharing a category family (top category) with this one, other seasons left out. */
	private Object related(ApiServer.Call call) throws Exception {
		JSONObject film = film(server, call.param("movieid"));
		if (film == null) {
			return error(200, "movie is not active");
		}
		List<Integer> tops = new ArrayList<Integer>();
		JSONArray ids = film.getJSONArray("CategoryIDs");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = category(ids.getInt(i));
			tops.add(c.getInt("Parent") == 0 ? c.getInt("CategoryID") : c.getInt("Parent"));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int top : tops) {
			for (JSONObject f : filmsOf(top, "")) {
				boolean sameShow = film.has("Show") && film.getString("Show").equals(f.optString("Show"));
				if (f != film && !sameShow && !list.contains(f)) {
					list.add(f);
				}
			}
		}
		return ok(page(server, list, call));
	}

	/** An episode's play link (the player's own lanredor:// link); it counts as watched. */
	private Object play(ApiServer.Call call) throws Exception {
		JSONObject film = film(server, call.param("movieid"));
		if (film == null) {
			return error(200, "movie is not active");
		}
		int episode = number(call.param("sequence"), 0);
		if (film.has("Sequence") && (episode < 1 || episode > Integer.parseInt(film.getString("Sequence")))) {
			return error(201, "Tập phim không tồn tại");
		}
		server.users().watched(call.param("accesstoken"), film.getString("MovieID"));
		String link = "lanredor://" + film.getString("MovieID") + (film.has("Sequence") ? "_" + episode : "") + ";" + call.param("accesstoken");
		return ok(new JSONObject().put("LinkPlay", link).put("LinkPlayBackup", link));
	}

	/** The channel with this ChannelID, or null. */
	public static JSONObject channel(ApiServer server, int id) throws Exception {
		return ApiServer.find(server.data().getJSONArray("channels"), "ChannelID", id);
	}

	private Object channels(ApiServer.Call call) throws Exception {
		JSONArray channels = server.data().getJSONArray("channels");
		JSONArray out = new JSONArray();
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			out.put(new JSONObject().put("ChannelID", c.getInt("ChannelID")).put("ChannelName", c.getString("ChannelName"))
					.put("ChannelImage", server.base() + c.getString("ChannelImage")));
		}
		return ok(out);
	}

	/** The schedule of day -1 (yesterday), 0 (today) or 1 (tomorrow). */
	private Object showtime(ApiServer.Call call) throws Exception {
		JSONObject channel = channel(server, number(call.param("channelid"), 0));
		if (channel == null) {
			return error(203, "Kênh không tồn tại");
		}
		JSONArray day = channel.getJSONObject("Schedule").optJSONArray(String.valueOf(number(call.param("day"), 0)));
		return day == null ? error(204, "Chưa có lịch phát sóng ngày này") : ok(day);
	}

	private Object movieComments(ApiServer.Call call) throws Exception {
		JSONObject film = film(server, call.param("movieid"));
		return commentPage(film == null ? null : film.getString("MovieName"), film == null ? null : film.optJSONArray("Comments"));
	}

	private Object channelComments(ApiServer.Call call) throws Exception {
		JSONObject channel = channel(server, number(call.param("channelid"), 0));
		return commentPage(channel == null ? null : channel.getString("ChannelName"), channel == null ? null : channel.optJSONArray("Comments"));
	}

	/** A plain page of comments, with the Facebook sign-in link that the app's WebView catches. */
	private static String commentPage(String title, JSONArray comments) throws Exception {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		if (title == null) {
			return html.append("<p>Không tìm thấy nội dung.</p></body></html>").toString();
		}
		html.append("<h3>Bình luận: ").append(title).append("</h3><ul>");
		for (int i = 0; comments != null && i < comments.length(); i++) {
			html.append("<li><b>").append(comments.getJSONObject(i).getString("Name")).append("</b>: ")
					.append(comments.getJSONObject(i).getString("Text")).append("</li>");
		}
		if (comments == null || comments.length() == 0) {
			html.append("<li>Chưa có bình luận.</li>");
		}
		return html.append("</ul><a href=\"https://m.facebook.com/plugins/login_success.php\">Đăng nhập Facebook để bình luận</a>")
				.append("</body></html>").toString();
	}

	/** img/<kind>/<name>.png: a plain PNG in a colour of its own per name, sized per kind. */
	private Object image(ApiServer.Call call) throws Exception {
		String[] parts = call.path.split("/");
		if (parts.length != 3 || !parts[2].endsWith(".png")) {
			return null;
		}
		int[] size = parts[1].equals("poster") ? new int[] {100, 149}
				: parts[1].equals("backdrop") || parts[1].equals("cover") ? new int[] {192, 108}
				: parts[1].equals("channel") || parts[1].equals("avatar") ? new int[] {64, 64} : null;
		if (size == null) {
			return null;
		}
		Color colour = Color.getHSBColor((call.path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		return png(size[0], size[1], colour, null);
	}

	/** A PNG of one colour, with a line of black text on it when text is given. */
	public static byte[] png(int width, int height, Color colour, String text) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		if (text != null) {
			g.setColor(Color.BLACK);
			g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, height * 2 / 3));
			g.drawString(text, height / 5, height * 3 / 4);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
