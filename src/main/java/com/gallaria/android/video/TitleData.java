package com.gallaria.android.video;

import com.gallaria.android.Api.Api;

import java.util.ArrayList;

/**
 * One subtitle language of a film: its link and, once LoadDataSub has run, its cues. The API
 * serves one cue a line, "start ms|end ms|text", where the text may hold HTML such as <br>.
 */
public class TitleData {
	/** True when the cues come encoded (see setEncode); TitleDisplay then decodes each one. */
	public boolean NEWEST_ENCRYPT_SUB = false;
	private String mLanguage;
	private String mLinkSub;
	private String mHash;
	private int mMask;
	private ArrayList<Title> mTitles = new ArrayList<Title>();
	private volatile boolean mLoaded = false;

	/** A cue: its number in the file (from 1), its start and end in ms, and its text. */
	public static class Title {
		public int mIndex;
		public int mTimeStart;
		public int mTimeEnd;
		public String mTitle;
	}

	public void setLanguage(String language) {
		mLanguage = language;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLinkSub(String linkSub) {
		mLinkSub = linkSub;
	}

	public String getLinkSub() {
		return mLinkSub;
	}

	public void setEncode(boolean isEncode) {
		NEWEST_ENCRYPT_SUB = isEncode;
	}

	public void setHash(String hash) {
		mHash = hash;
	}

	public void setMask(int mask) {
		mMask = mask;
	}

	public boolean getStatusLoaded() {
		return mLoaded;
	}

	public Title getTitle(int key) {
		return mTitles.get(key);
	}

	/** Downloads and reads the cues; on failure they stay unloaded. */
	public void LoadDataSub() {
		String data = Api.download(mLinkSub);
		if (data == null)
			return;
		ArrayList<Title> titles = new ArrayList<Title>();
		StreamText stream = new StreamText(data);
		for (String line = stream.readLine(); line != null; line = stream.readLine()) {
			String[] parts = line.split("\\|", 3);
			Title title = new Title();
			title.mIndex = titles.size() + 1;
			title.mTimeStart = Integer.parseInt(parts[0]);
			title.mTimeEnd = Integer.parseInt(parts[1]);
			title.mTitle = parts[2];
			titles.add(title);
		}
		mTitles = titles;
		mLoaded = true;
	}

	/** The cue shown at time (ms), or -1 when none is. */
	public int getKeyOnTime(int time) {
		return getNextKeyOnTime(0, time);
	}

	/** The cue shown at time, searched from cue key on (playback moves forward), or -1. */
	public int getNextKeyOnTime(int key, int time) {
		for (int i = key; i < mTitles.size() && mTitles.get(i).mTimeStart <= time; i++) {
			if (time <= mTitles.get(i).mTimeEnd)
				return i;
		}
		return -1;
	}

	/** The last cue that starts at or before time, or -1 before the first one. */
	public int getNearKeyOnTime(int time) {
		int key = -1;
		for (int i = 0; i < mTitles.size() && mTitles.get(i).mTimeStart <= time; i++)
			key = i;
		return key;
	}
}
