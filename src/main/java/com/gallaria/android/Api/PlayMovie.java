/*
 * Holds the playback details for one movie episode: its name, id, access token, primary and backup
 * links, and current and total episode counts. Callers append subtitle entries and adverts after
 * construction. The two constructors differ only in audio handling: the seven-argument one leaves
 * the TM audio value at -1 with the audio check off, while the eight-argument one stores the given
 * value and turns the check on. Setters can change the message, links, audio label and audio
 * numbers later.
 */
package com.gallaria.android.Api;

import com.gallaria.android.video.TitleData;

import java.util.ArrayList;

public class PlayMovie {
	
	private String m_MovieID;
	private String m_accessToken;
	private String m_LinkPlay;
	private String m_LinkBackup;
	private int m_curEpisode;
	private int m_totalEpisode;
	/**
	 * Stays null until SetMessage is called, and both constructors reset it to null.
	 */
	private String m_Message = null;
	private String m_MovieName;
	private ArrayList<TitleData> m_lstSubtitleData;
	private ArrayList<Adver> m_lstAdver = null;
	private String m_audio_label;
	/**
	 * Stays 0 unless SetAudio is called; m_audio_dub likewise defaults to 0 as an unset int field.
	 */
	private int m_audio = 0;
	private int m_audio_dub;
	
	private boolean isCheckAudio = false;
	
	/**
	 * -1 means no TM audio value was supplied; only the eight-argument constructor or SetAudioTM
	 * change it.
	 */
	private int m_tm_audio = -1;
	
	public boolean isCheckAudio() {
		return isCheckAudio;
	}

	public void setCheckAudio(boolean isCheckAudio) {
		this.isCheckAudio = isCheckAudio;
	}

	public PlayMovie(String MovieName, String MovieID, String accessToken, String LinkPlay, String LinkBackup, int curEpisode, int TotalEpisode){
		m_MovieName = MovieName;
		m_LinkPlay = LinkPlay;
		m_LinkBackup = LinkBackup;
		m_totalEpisode = TotalEpisode;
		m_lstSubtitleData = new ArrayList<TitleData>();
		m_lstAdver = new ArrayList<Adver>();
		
		m_curEpisode = curEpisode;
		m_MovieID = MovieID;
		m_accessToken = accessToken;
		m_Message = null;
		isCheckAudio = false;
	}
	
	public PlayMovie(String MovieName, String MovieID, String accessToken, String LinkPlay, String LinkBackup, int curEpisode, int TotalEpisode, int audio_){
		m_MovieName = MovieName;
		m_LinkPlay = LinkPlay;
		m_LinkBackup = LinkBackup;
		m_totalEpisode = TotalEpisode;
		m_lstSubtitleData = new ArrayList<TitleData>();
		m_lstAdver = new ArrayList<Adver>();
		
		m_curEpisode = curEpisode;
		m_MovieID = MovieID;
		m_accessToken = accessToken;
		m_Message = null;
		
		m_tm_audio = audio_;
		isCheckAudio = true;
	}
	
	public int GetAudioTM() {
		return m_tm_audio;
	}
	
	public void SetAudioTM(int audio_) {
		m_tm_audio = audio_;
	}
	
	public void SetMessage(String message){
		m_Message = message;
	}
	
	public String GetMessage(){
		return m_Message;
	}
	public int GetCurrentEpisode() {
		return m_curEpisode;
	}

	public String GetMovieID() {
		return m_MovieID;
	}

	public String GetAccessToken() {
		return m_accessToken;
	}

	public int GetTotalEpisode() {
		return m_totalEpisode;
	}
	
	/**
	 * Adds a subtitle entry that is not encoded and has no mask set, through the three-argument
	 * boolean overload.
	 */
	public void SetTitleData(String language, String ulrSub){
		SetTitleData(language, ulrSub, false);
	}
	
	/**
	 * Same as the encode-and-mask overload with encode turned off.
	 */
	public void SetTitleData(String language, String ulrSub, int mask){
		SetTitleData(language, ulrSub, false, mask);
	}
	
	/**
	 * This is the only overload that records a hash, and the entry it adds is always marked as not
	 * encoded.
	 */
	public void SetTitleData(String language, String urlSub, String hash, int mask){
		TitleData titleData = new TitleData();
		titleData.setLanguage(language);
		titleData.setLinkSub(urlSub);
		titleData.setEncode(false);
		titleData.setHash(hash);
		titleData.setMask(mask);
		m_lstSubtitleData.add(titleData);
	}
	
	/**
	 * Each call appends a new entry with no check for a language already in the list, so
	 * duplicates are kept in insertion order.
	 */
	public void SetTitleData(String language, String urlSub, boolean isEncode, int mask){
		TitleData titleData = new TitleData();
		titleData.setLanguage(language);
		titleData.setLinkSub(urlSub);
		titleData.setEncode(isEncode);
		titleData.setMask(mask);
		m_lstSubtitleData.add(titleData);
	}
	
	public void SetTitleData(String language, String urlSub, boolean isEncode){
		TitleData titleData = new TitleData();
		titleData.setLanguage(language);
		titleData.setLinkSub(urlSub);
		titleData.setEncode(isEncode);
		m_lstSubtitleData.add(titleData);
	}
	/**
	 * Appends one advert, and entries stay in call order.
	 */
	public void SetAdver(String Link, String Source, int timeDuration){
		m_lstAdver.add(new Adver(Link, Source, timeDuration));
	}
	/**
	 * Returns the list field itself, so changes the caller makes show up in this object.
	 */
	public ArrayList<TitleData> GetListTitleData(){
		return m_lstSubtitleData;
	}
	
	public ArrayList<Adver> GetListAdver(){
		return m_lstAdver;
	}
	
	public void SetLinkPlay(String link_play){
		m_LinkPlay =  link_play;
	}
	public String GetLinkPlay(){
		return m_LinkPlay;
	}
	public void SetLinkPlayBackup(String link_play){
		m_LinkBackup =  link_play;
	}
	public String GetLinkBackup(){
		return m_LinkBackup;
	}
	public String GetMovieName(){
		return m_MovieName;
	}
	public void SetAudioLabel( String audio_label) {
		m_audio_label = audio_label;
	}
	
	public String GetAudioLabel(){
		return m_audio_label;
	}

	public void SetAudio(int audio_params){
		m_audio = audio_params;
	}

	public int GetAudio(){
		return m_audio;
	}
	
	public void SetAudioDub(int audio_dub_params){
		m_audio_dub = audio_dub_params;
	}

	public int GetAudioDub(){
		return m_audio_dub;
	}
}
