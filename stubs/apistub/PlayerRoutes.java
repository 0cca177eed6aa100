/*
 * The API stand-in's calls of the player (com.gallaria.android.Api): config with the version check,
 * a film's and a channel's play data, subtitles, the ad server's banner, tracking, and the media
 * files the links point at. What they need is under "player" in the data file; films and channels
 * are found in the rest of the data by "MovieID" and "ChannelID".
 */
package apistub;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerRoutes {

	/** Api.CODE_ERROR_OTA: the app's version is older than the config's "minVersion". */
	static final int CODE_ERROR_OTA = 426;

	/** Every tracking call (play, subtitle choice, banner impression and click), in order. */
	public static final List<Map<String, String>> TRACKED = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	static void register(final ApiServer s) throws Exception {
		final JSONObject player = s.data().getJSONObject("player");
		final JSONObject adverts = player.getJSONObject("adverts");

		s.route("config", call -> {
			if (older(call.param("version"), player.getString("minVersion")))
				return ApiServer.error(CODE_ERROR_OTA, player.getString("updateMessage"));
			JSONObject r = new JSONObject(player.getJSONObject("texts").toString());
			r.put("AdsTimeOut", adverts.getInt("AdsTimeOut"));
			r.put("Preroll", advert(adverts, "Preroll", s.base() + media(s, "media/preroll.mp4") + "?t="));
			r.put("Midroll", advert(adverts, "Midroll", s.base() + media(s, "media/midroll.mp4") + "?t="));
			r.put("DropBanner", advert(adverts, "DropBanner", s.base() + "player/banner?t="));
			return ApiServer.ok(r);
		});

		s.route("player/movie", call -> {
			String id = call.param("movieid");
			String ep = call.param("ep");
			JSONObject film = CatalogRoutes.film(s, id);
			if (film == null)
				return ApiServer.error(200, "movie is not active");
			// playing a film counts it as watched by the token's user
			s.users().watched(call.param("accesstoken"), id);
			String audio = "1".equals(call.param("audio")) ? "?audioindex=1" : "";
			JSONArray subtitles = new JSONArray();
			for (String language : languages(player, id))
				subtitles.put(new JSONObject().put("Language", language)
						.put("Link", s.base() + "player/sub?movieid=" + id + "&ep=" + ep + "&lang=" + language.toLowerCase()));
			return ApiServer.ok(new JSONObject()
					.put("MovieID", id)
					.put("MovieName", film.getString("MovieName"))
					.put("Episode", Integer.parseInt(ep))
					.put("Sequence", Math.max(1, film.optInt("Sequence")))
					.put("LinkPlay", s.base() + media(s, "media/" + id + "_" + ep + ".mp4") + audio)
					.put("LinkPlayBackup", s.base() + media(s, "media/" + id + "_" + ep + "_sd.mp4") + audio)
					.put("Audio", audio.isEmpty() ? "0" : "1")
					.put("Subtitles", subtitles));
		});

		s.route("player/sub", call -> {
			JSONArray cues = cues(player, call.param("movieid"), call.param("lang"));
			if (cues == null)
				return null;
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < cues.length(); i++) {
				JSONArray cue = cues.getJSONArray(i);
				text.append(cue.getInt(0)).append('|').append(cue.getInt(1)).append('|').append(cue.getString(2)).append('\n');
			}
			return text.toString();
		});

		s.route("player/channel", call -> {
			String id = call.param("channelid");
			JSONObject channel = CatalogRoutes.channel(s, Integer.parseInt(id));
			if (channel == null)
				return ApiServer.error(203, "Kênh không tồn tại");
			return ApiServer.ok(new JSONObject()
					.put("ChannelID", Integer.parseInt(id))
					.put("ChannelName", channel.getString("ChannelName"))
					.put("ChannelImage", channel.optString("ChannelImage"))
					.put("LinkPlay", s.base() + media(s, "media/tv" + id + ".m3u8"))
					.put("LinkPlayBackup", s.base() + media(s, "media/tv" + id + "_sd.m3u8")));
		});

		s.route("player/banner", call -> {
			JSONObject banner = adverts.getJSONObject("DropBanner");
			return ApiServer.ok(new JSONObject()
					.put("Image", s.base() + media(s, "media/banner.png"))
					.put("Width", banner.getInt("Width"))
					.put("Height", banner.getInt("Height"))
					.put("Impression", s.base() + "tracking?action=impression&slot=banner")
					.put("Click", s.base() + "tracking?action=click&slot=banner"));
		});

		s.route("tracking", call -> {
			TRACKED.add(new LinkedHashMap<String, String>(call.params));
			return ApiServer.ok("");
		});
	}

	/** The advert's settings from the data, with the link the app requests it at. */
	private static JSONObject advert(JSONObject adverts, String name, String link) throws Exception {
		return new JSONObject(adverts.getJSONObject(name).toString()).put("Link", link);
	}

	/** Serves a 1x1 PNG at path (from now on; Robolectric's players decode nothing) and gives path back. */
	private static String media(ApiServer s, String path) {
		s.route(path, call -> CatalogRoutes.png(1, 1, Color.WHITE, null));
		return path;
	}

	/** The film's subtitle languages in the data's order: its own cues, or the "default" ones. */
	private static List<String> languages(JSONObject player, String id) throws Exception {
		JSONArray subtitles = subtitles(player, id);
		List<String> languages = new ArrayList<String>();
		for (int i = 0; i < subtitles.length(); i++)
			languages.add(subtitles.getJSONObject(i).getString("Language"));
		return languages;
	}

	private static JSONArray cues(JSONObject player, String id, String language) throws Exception {
		JSONArray subtitles = subtitles(player, id);
		for (int i = 0; i < subtitles.length(); i++) {
			if (subtitles.getJSONObject(i).getString("Language").equalsIgnoreCase(language))
				return subtitles.getJSONObject(i).getJSONArray("Cues");
		}
		return null;
	}

	private static JSONArray subtitles(JSONObject player, String id) throws Exception {
		JSONObject subtitles = player.getJSONObject("subtitles");
		return subtitles.has(id) ? subtitles.getJSONArray(id) : subtitles.getJSONArray("default");
	}

	/** Whether version (dotted numbers, e.g. "2.1.6") is older than minimum. */
	private static boolean older(String version, String minimum) {
		String[] a = version.split("\\.");
		String[] b = minimum.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}
}
