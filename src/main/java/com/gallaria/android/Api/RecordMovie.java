package com.gallaria.android.Api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Where a film was left for one access token: the episode last played and the position in each
 * episode. It is kept on the device (preferences "RecordMovie", key "id;token", value
 * "curEp;ep:seek;ep:seek...") so that the film resumes there.
 */
public class RecordMovie {
	private int m_ID;
	private String m_AccessToken;
	private int m_CurEp = 1;
	private int m_CurSeek = 0;
	private ArrayList<RecordEpisode> m_lstEpisode = new ArrayList<RecordEpisode>();
	private SharedPreferences m_Prefs;

	public RecordMovie(Context context, int id, String accessToken) {
		m_ID = id;
		m_AccessToken = accessToken;
		m_Prefs = context.getSharedPreferences("RecordMovie", Context.MODE_PRIVATE);
	}

	public int getID() {
		return m_ID;
	}

	public String getAccessToken() {
		return m_AccessToken;
	}

	public int getCurEp() {
		return m_CurEp;
	}

	public int getCurSeek() {
		return m_CurSeek;
	}

	/**
	 * Reads the record from the device; the current episode and its position become the ones
	 * last played (episode 1 at 0 for a film never played).
	 */
	public void getRecordMovie() {
		String[] parts = m_Prefs.getString(m_ID + ";" + m_AccessToken, "1").split(";");
		m_lstEpisode.clear();
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split(":");
			m_lstEpisode.add(new RecordEpisode(Integer.parseInt(pair[0]), Integer.parseInt(pair[1])));
		}
		getSeekRecordMovie(Integer.parseInt(parts[0]), String.valueOf(m_ID), m_AccessToken);
	}

	/**
	 * Makes ep the current episode with the position recorded for it (0 if none) in this record,
	 * which is the one of film id and accessToken.
	 */
	public void getSeekRecordMovie(int ep, String id, String accessToken) {
		m_CurEp = ep;
		m_CurSeek = 0;
		for (RecordEpisode episode : m_lstEpisode) {
			if (episode.m_Ep == ep)
				m_CurSeek = episode.m_Seek;
		}
	}

	/** Records seek as the position in episode ep, which becomes the current one. */
	public void setSeekEp(int ep, int seek) {
		m_CurEp = ep;
		m_CurSeek = seek;
		for (RecordEpisode episode : m_lstEpisode) {
			if (episode.m_Ep == ep) {
				episode.m_Seek = seek;
				return;
			}
		}
		m_lstEpisode.add(new RecordEpisode(ep, seek));
	}

	/** Keeps the record on the device. */
	public void setRecordMovie() {
		StringBuilder value = new StringBuilder().append(m_CurEp);
		for (RecordEpisode episode : m_lstEpisode)
			value.append(';').append(episode.m_Ep).append(':').append(episode.m_Seek);
		m_Prefs.edit().putString(m_ID + ";" + m_AccessToken, value.toString()).commit();
	}
}
