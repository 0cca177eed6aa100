/*
 * Mutable holder of fifteen string values. Each value is read and written only through its own
 * getter and setter pair, with no validation, so a getter returns null until its matching setter
 * has run. The class also declares fifteen private key-name constants alongside the fields.
 */
package bts.dev.hdvietandroid.object;

public class ConfigLanredor {

	/**
	 * All fifteen fields start null and can be overwritten any number of times; the last setter
	 * call wins.
	 */
	private String mTV, mChannel, mChannelLink, mConfirmExit, mLogLink, mMovie, mExit,
			mWapLink, mAdverLink, mSignOut, mCategory, mConfirmSignOut, mProfile, mEpisode,
			mSubtitle;

	/**
	 * The key names are private, so only code inside this class can refer to them.
	 */
	private static final String FIELD_TV = "TV";

	private static final String FIELD_CHANNEL_LINK = "ChannelLink";

	private static final String FIELD_CONFIRM_EXIT = "ConfirmExit";

	/**
	 * This key is plural ("Channels") while the field is mChannel and its accessors are singular,
	 * and likewise for Movies, Episodes and Subtitles. Any code that maps keys to setters must
	 * bridge that difference.
	 */
	private static final String FIELD_CHANNELS = "Channels";

	private static final String FIELD_LOG_LINK = "LogLink";

	private static final String FIELD_MOVIES = "Movies";

	private static final String FIELD_EXIT = "Exit";

	private static final String FIELD_WAP_LINK = "WapLink";

	private static final String FIELD_ADVER_LINK = "AdverLink";

	private static final String FIELD_SIGN_OUT = "SignOut";

	private static final String FIELD_CATEGORY = "Category";

	private static final String FIELD_CONFIRM_SIGN_OUT = "ConfirmSignOut";

	private static final String FIELD_PROFILE = "Profile";

	private static final String FIELD_EPISODES = "Episodes";

	private static final String FIELD_SUBTITLES = "Subtitles";

	/**
	 * Setters store the reference as given, including null or an empty string.
	 */
	public void setConfirmSignOut(String confirmSignOut) {
		this.mConfirmSignOut = confirmSignOut;
	}

	public String getConfirmSignOut() {
		return mConfirmSignOut;
	}

	public void setCategory(String category) {
		this.mCategory = category;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setSubtitle(String subtitle) {
		this.mSubtitle = subtitle;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setProfile(String profile) {
		this.mProfile = profile;
	}

	public String getProfile() {
		return mProfile;
	}

	public void setEpisode(String episode) {
		this.mEpisode = episode;
	}

	public String getEpisode() {
		return mEpisode;
	}

	public void setSignOut(String signOut) {
		this.mSignOut = signOut;
	}

	public String getSignOut() {
		return mSignOut;
	}

	public void setChannel(String channel) {
		this.mChannel = channel;
	}

	public String getChannel() {
		return mChannel;
	}

	public void setTV(String tV) {
		this.mTV = tV;
	}

	public String getTV() {
		return mTV;
	}

	public void setChannelLink(String channelLink) {
		this.mChannelLink = channelLink;
	}

	public String getChannelLink() {
		return mChannelLink;
	}

	public void setConfirmExit(String confirmExit) {
		this.mConfirmExit = confirmExit;
	}

	public String getConfirmExit() {
		return mConfirmExit;
	}

	public void setLogLink(String logLink) {
		this.mLogLink = logLink;
	}

	public String getLogLink() {
		return mLogLink;
	}

	public void setMovie(String movie) {
		this.mMovie = movie;
	}

	public String getMovie() {
		return mMovie;
	}

	public void setExit(String exit) {
		this.mExit = exit;
	}

	public String getExit() {
		return mExit;
	}

	public void setWapLink(String wapLink) {
		this.mWapLink = wapLink;
	}

	public String getWapLink() {
		return mWapLink;
	}

	public void setAdverLink(String adverLink) {
		this.mAdverLink = adverLink;
	}

	public String getAdverLink() {
		return mAdverLink;
	}
}
