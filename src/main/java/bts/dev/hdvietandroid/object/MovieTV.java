/*
 * Mutable holder for a movie's ID, name, time and an error message, each a String that stays null
 * until its setter runs; setMessageFromError and getMessageFromError write and read the field
 * named message.
 */
package bts.dev.hdvietandroid.object;

public class MovieTV {
	private String movieID;
	private String movieName;
	private String movieTime;
	private String message;

	public String getMovieID() {
		return movieID;
	}

	public void setMovieID(String _movieID) {
		this.movieID = _movieID;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieTime(String _movieTime) {
		this.movieTime = _movieTime;
	}

	public String getMovieTime() {
		return movieTime;
	}

	public void setMessageFromError(String _message) {
		this.message = _message;
	}

	public String getMessageFromError() {
		return message;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}
}
