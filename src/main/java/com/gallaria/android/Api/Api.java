package com.gallaria.android.Api;

import android.app.Activity;
import android.content.Intent;

import com.gallaria.android.Online.HTTPConnection;
import com.gallaria.app.android.VideoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The player's calls to the API at mLinkHostRequest. Each reply is {"e":code,"r":...}: code 0
 * with the data, or the error's code with its message; -1 stands for no reply. The calls that
 * return a result wait for it: their callers read the fields right after.
 */
public class Api {
	public static final String DETECT_PREFIX_LINK_FILM = "lanredor://";
	/** The config's code for an app version that must be updated. */
	public static final int CODE_ERROR_OTA = 426;
	/** Tracking's "sub" value for each subtitle entry: the two languages, then none. */
	public static final String[] ARRAY_VALUE_SUB = {"vi", "en", "none"};
	/** The subtitle languages the API gives, in lower case, in the order of ARRAY_VALUE_SUB. */
	public static final String[] ARRAY_VALUE_SUB_RETURN = {"vietnamese", "english"};

	public static String mLinkHostRequest;
	public static InfoConfig m_infoConfig;
	public static ArrayList<Category> m_lstCategory;
	public static ArrayList<ChannelTV> m_lstChannel = new ArrayList<ChannelTV>();
	public static PlayMovie m_playMovie;
	public static ChannelPlay m_playChannel;

	public static int valueErrorGetConfig = 0;
	public static int valueErrorGetLstCategory = 0;
	public static int valueErrorGetLstChannel = 0;
	public static int valueErrorGetPlayChannel = 0;
	public static int valueErrorGetPlayMovies = 0;
	public static String msgErrorGetConfig;
	public static String msgErrorGetLstCategory;
	public static String msgErrorGetLstChannel;
	public static String msgErrorGetPlayChannel;
	public static String msgErrorGetPlayMovies;

	/**
	 * Fetches the config in the background from the host set now: its texts go to InfoConfig and its
	 * adverts to AdvDB. An app older than the API allows gets CODE_ERROR_OTA.
	 */
	public static void getConfigAsync(Activity activity, String version) {
		final String url = mLinkHostRequest + "config?version=" + encode(version);
		new Thread() {
			public void run() {
				JSONObject json = request(url);
				valueErrorGetConfig = error(json);
				msgErrorGetConfig = message(json);
				if (valueErrorGetConfig != 0)
					return;
				try {
					JSONObject r = json.getJSONObject("r");
					m_infoConfig = new InfoConfig(r.getString("Subtitles"), r.getString("Episode"), r.getString("Episodes"), r.getString("Exit"), r.getString("ConfirmExit"));
					AdvDB.mTimeOut = r.getLong("AdsTimeOut");
					JSONObject ad = r.optJSONObject("Preroll");
					AdvDB.mPrerollDB = ad == null ? null : new PrerollDB(ad.getString("Link"), ad.getInt("CountView"), ad.getInt("MaxFaile"));
					ad = r.optJSONObject("Midroll");
					AdvDB.mMidrollDB = ad == null ? null : new MidrollDB(ad.getString("Link"), ad.getInt("CountView"), ad.getInt("MaxFaile"), ad.getInt("Frequency"));
					ad = r.optJSONObject("DropBanner");
					AdvDB.mDropBoxBanner = ad == null ? null : new DropBannerDB(ad.getString("Link"), ad.getInt("Duration"), ad.getInt("MaxFaile"), ad.getInt("Frequency"));
				} catch (Exception e) {
					valueErrorGetConfig = -1;
				}
			}
		}.start();
	}

	public static int GetPlayMovie(Activity activity, String idFilm, String accessToken, int episode, int width, int sdk, String device) {
		return GetPlayMovie(-1, activity, idFilm, accessToken, episode, width, sdk, device);
	}

	/**
	 * Fetches the play data of the film's episode into m_playMovie (null on error), with audio track
	 * audio when it is 0 or more. The film's subtitles follow in the API's order, then an entry with
	 * no link that turns them off; the first one is loaded.
	 */
	public static int GetPlayMovie(int audio, Activity activity, String idFilm, String accessToken, int episode, int width, int sdk, String device) {
		String url = mLinkHostRequest + "player/movie?movieid=" + encode(idFilm) + "&ep=" + episode + "&accesstoken=" + encode(accessToken)
				+ "&width=" + width + "&sdk=" + sdk + "&device=" + encode(device) + (audio < 0 ? "" : "&audio=" + audio);
		JSONObject json = request(url);
		m_playMovie = null;
		valueErrorGetPlayMovies = error(json);
		msgErrorGetPlayMovies = message(json);
		if (valueErrorGetPlayMovies == 0) {
			try {
				JSONObject r = json.getJSONObject("r");
				String name = r.getString("MovieName");
				String link = r.getString("LinkPlay");
				String backup = r.getString("LinkPlayBackup");
				int total = r.getInt("Sequence");
				PlayMovie movie = audio < 0 ? new PlayMovie(name, idFilm, accessToken, link, backup, episode, total)
						: new PlayMovie(name, idFilm, accessToken, link, backup, episode, total, audio);
				movie.SetAudioLabel(r.getString("Audio"));
				JSONArray subtitles = r.getJSONArray("Subtitles");
				for (int i = 0; i < subtitles.length(); i++)
					movie.SetTitleData(subtitles.getJSONObject(i).getString("Language"), subtitles.getJSONObject(i).getString("Link"));
				if (subtitles.length() > 0) {
					movie.SetTitleData("Tắt", null);
					movie.GetListTitleData().get(0).LoadDataSub();
				}
				m_playMovie = movie;
			} catch (Exception e) {
				valueErrorGetPlayMovies = -1;
			}
		}
		return valueErrorGetPlayMovies;
	}

	/**
	 * Fetches the channel's play data into m_playChannel (null on error), then hands the activity
	 * over to the player.
	 */
	public static int GetPlayChannel(Activity activity, int idChannel, String accessToken, int width, int sdk) {
		JSONObject json = request(mLinkHostRequest + "player/channel?channelid=" + idChannel + "&accesstoken=" + encode(accessToken) + "&width=" + width + "&sdk=" + sdk);
		m_playChannel = null;
		valueErrorGetPlayChannel = error(json);
		msgErrorGetPlayChannel = message(json);
		if (valueErrorGetPlayChannel == 0) {
			try {
				JSONObject r = json.getJSONObject("r");
				m_playChannel = new ChannelPlay(r.getInt("ChannelID"), r.getString("ChannelName"), r.getString("ChannelImage"), r.getString("LinkPlay"), r.getString("LinkPlayBackup"));
			} catch (Exception e) {
				valueErrorGetPlayChannel = -1;
			}
		}
		activity.finish();
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		return valueErrorGetPlayChannel;
	}

	/** Sends the pairs to the API's tracking in the background. */
	public static void sendTracking(ArrayList<KeyValueObj> params) {
		StringBuilder url = new StringBuilder(mLinkHostRequest + "tracking?");
		for (KeyValueObj param : params)
			url.append(param.mKey).append('=').append(encode(param.mValue)).append('&');
		send(url.toString());
	}

	/** Calls url in the background, for what it records. */
	static void send(final String url) {
		new Thread() {
			public void run() {
				download(url);
			}
		}.start();
	}

	/** The reply at url as JSON, or null. */
	static JSONObject request(String url) {
		try {
			return new JSONObject(download(url));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The body at url as UTF-8 text, or null when it cannot be had. It is fetched on a thread of its
	 * own, so callers on the UI thread may wait for it.
	 */
	public static String download(final String url) {
		final String[] body = new String[1];
		Thread worker = new Thread() {
			public void run() {
				body[0] = new HTTPConnection(url).getStringContent();
			}
		};
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
		}
		return body[0];
	}

	private static int error(JSONObject json) {
		return json == null ? -1 : json.optInt("e", -1);
	}

	private static String message(JSONObject json) {
		return error(json) > 0 ? json.optString("r") : null;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
