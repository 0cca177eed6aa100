/*
 * Holds one movie's details as a mutable bean: each private field has a public getter that returns
 * it and a setter that assigns the argument unchanged, with no validation, parsing or copying.
 * Reference fields stay null and int fields stay 0 until a setter runs, so callers must handle
 * both. Three list fields, including lists of Category and RelativeOrSeason, are held by
 * reference, so a caller's later edits to a passed list show through the getter. Fields may be set
 * in any order, since each method touches only its own field.
 */
package bts.dev.hdvietandroid.object;

import java.util.ArrayList;

public class Movie {
	private String movieID;
	private String movieName;
	private String currentSeason;
	/**
	 * Favorite flag kept as an int rather than a boolean; no range is enforced, so any int is
	 * stored as given and the default is 0.
	 */
	private int isFavorite;
	public int getIsFavorite() {
		return isFavorite;
	}

	/**
	 * Any int is accepted, including negatives; nothing here maps the value to 0 or 1.
	 */
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getCurrentSeason() {
		return currentSeason;
	}

	public void setCurrentSeason(String currentSeason) {
		this.currentSeason = currentSeason;
	}

	private String categoryID;
	private String knownAs;
	private String cover;
	private String cover945x530;
	private String poster;
	private String poster100x149;
	private String poster124x184;
	private String poster155x230;
	private String poster214x321;
	/**
	 * The setter keeps the caller's list itself, not a copy, and the getter hands that same list
	 * back, so adding to it through either side changes this movie; null until set.
	 */
	private ArrayList<String> thumbs;
	private String movielink;
	private String linkPlay;
	private String linkPlayBackup;
	/**
	 * child and hd are plain ints defaulting to 0; their setters store any value without checking
	 * it.
	 */
	private int child;
	private int hd;
	private String categoryName;
	private String wrapLink;
	/**
	 * The only boolean field; it is read through isTag rather than a get-prefixed accessor, and is
	 * false until set.
	 */
	private boolean tag;
	private ArrayList<Category> categoryList;
	/**
	 * sequence, episode and runtime are Strings, unlike Season's int sequence, so any numeric use
	 * needs parsing by the caller, which must handle null and non-numeric text.
	 */
	private String sequence;
	private String episode;
	private String runtime;
	private String cast;
	private String creator;
	private String director;
	private String plotVI;
	private String plotEN;
	/**
	 * Ratings and vote counts are also kept as text; nothing here parses or formats them.
	 */
	private String imdbRating;
	private String imdbVotes;
	private String country;
	private String releaseDate;
	private String newBackdrop;
	private String newBackdrop945x530;
	private String backdrop;
	private String banner;
	private String audioDub;
	private String audio;
	/**
	 * Shared by reference like thumbs and categoryList; getRelativeOrSeason returns null until a
	 * list is set.
	 */
	private ArrayList<RelativeOrSeason> relativeOrSeason;
	/**
	 * Reads seasonName, which is declared further down; Java fields are visible across the whole
	 * class body, so this order compiles, and the value is null until setSeasonName runs.
	 */
	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	private String facebookComment;
	private String seasonName;

	/**
	 * linkPlay and linkPlayBackup are independent fields; nothing here falls back from one to the
	 * other when one is null.
	 */
	public String getLinkPlay() {
		return linkPlay;
	}

	public void setLinkPlay(String linkPlay) {
		this.linkPlay = linkPlay;
	}

	public String getLinkPlayBackup() {
		return linkPlayBackup;
	}

	public void setLinkPlayBackup(String linkPlayBackup) {
		this.linkPlayBackup = linkPlayBackup;
	}

	public String getMovieID() {
		return movieID;
	}

	public void setMovieID(String movieID) {
		this.movieID = movieID;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getKnownAs() {
		return knownAs;
	}

	public void setKnownAs(String knownAs) {
		this.knownAs = knownAs;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover945x530() {
		return cover945x530;
	}

	public void setCover945x530(String cover945x530) {
		this.cover945x530 = cover945x530;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getPoster100x149() {
		return poster100x149;
	}

	public void setPoster100x149(String poster100x149) {
		this.poster100x149 = poster100x149;
	}

	public String getPoster124x184() {
		return poster124x184;
	}

	public void setPoster124x184(String poster124x184) {
		this.poster124x184 = poster124x184;
	}

	public String getPoster155x230() {
		return poster155x230;
	}

	public void setPoster155x230(String poster155x230) {
		this.poster155x230 = poster155x230;
	}

	public String getPoster214x321() {
		return poster214x321;
	}

	public void setPoster214x321(String poster214x321) {
		this.poster214x321 = poster214x321;
	}

	public ArrayList<String> getThumbs() {
		return thumbs;
	}

	public void setThumbs(ArrayList<String> thumbs) {
		this.thumbs = thumbs;
	}

	public String getMovielink() {
		return movielink;
	}

	public void setMovielink(String movielink) {
		this.movielink = movielink;
	}

	public int getChild() {
		return child;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public int getHd() {
		return hd;
	}

	public void setHd(int hd) {
		this.hd = hd;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getWrapLink() {
		return wrapLink;
	}

	public void setWrapLink(String wrapLink) {
		this.wrapLink = wrapLink;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public ArrayList<Category> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<Category> categoryList) {
		this.categoryList = categoryList;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getPlotVI() {
		return plotVI;
	}

	public void setPlotVI(String plotVI) {
		this.plotVI = plotVI;
	}

	public String getPlotEN() {
		return plotEN;
	}

	public void setPlotEN(String plotEN) {
		this.plotEN = plotEN;
	}

	public String getImdbRating() {
		return imdbRating;
	}

	public void setImdbRating(String imdbRating) {
		this.imdbRating = imdbRating;
	}

	public String getImdbVotes() {
		return imdbVotes;
	}

	public void setImdbVotes(String imdbVotes) {
		this.imdbVotes = imdbVotes;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getNewBackdrop() {
		return newBackdrop;
	}

	public void setNewBackdrop(String newBackdrop) {
		this.newBackdrop = newBackdrop;
	}

	public String getNewBackdrop945x530() {
		return newBackdrop945x530;
	}

	public void setNewBackdrop945x530(String newBackdrop945x530) {
		this.newBackdrop945x530 = newBackdrop945x530;
	}

	public String getBackdrop() {
		return backdrop;
	}

	public void setBackdrop(String backdrop) {
		this.backdrop = backdrop;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getAudioDub() {
		return audioDub;
	}

	public void setAudioDub(String audioDub) {
		this.audioDub = audioDub;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public ArrayList<RelativeOrSeason> getRelativeOrSeason() {
		return relativeOrSeason;
	}

	/**
	 * Replaces the stored list reference outright; passing null clears it, and the previous list
	 * is neither merged nor changed.
	 */
	public void setRelativeOrSeason(
			ArrayList<RelativeOrSeason> relativeOrSeason) {
		this.relativeOrSeason = relativeOrSeason;
	}

	public String getFacebookComment() {
		return facebookComment;
	}

	public void setFacebookComment(String facebookComment) {
		this.facebookComment = facebookComment;
	}

}
