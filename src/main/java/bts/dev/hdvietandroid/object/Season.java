/*
 * Plain bean for one season: six String fields and an int sequence, each with a getter returning
 * it and a setter storing the argument unchecked.
 */
package bts.dev.hdvietandroid.object;

public class Season {
	private String numSeason;
	private String linkPlay;
	private String linkPlayBackup;
	private String nameSeason;
	private String imageSeason;
	private String linkWatchMovie;
	/**
	 * Unlike Movie's String sequence this is an int, so it defaults to 0 rather than null and
	 * needs no parsing; any int, including negatives, is accepted.
	 */
	private int sequence;

	public String getNumSeason() {
		return numSeason;
	}

	public void setNumSeason(String numSeason) {
		this.numSeason = numSeason;
	}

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

	public String getNameSeason() {
		return nameSeason;
	}

	public void setNameSeason(String nameSeason) {
		this.nameSeason = nameSeason;
	}

	public String getImageSeason() {
		return imageSeason;
	}

	public void setImageSeason(String imageSeason) {
		this.imageSeason = imageSeason;
	}

	public String getLinkWatchMovie() {
		return linkWatchMovie;
	}

	public void setLinkWatchMovie(String linkWatchMovie) {
		this.linkWatchMovie = linkWatchMovie;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

}
