package bts.dev.hdvietandroid.object;

import java.util.ArrayList;

/**
 * One row of films under a category name (home screen and advanced category screen).
 */
public class MoviesByCates {
	private String categoryName;
	private String categoryIDAd;
	private ArrayList<Movie> movies;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String _categoryName) {
		this.categoryName = _categoryName;
	}

	public String getCategoryIDAd() {
		return categoryIDAd;
	}

	public void setCategoryIDAd(String _categoryIDAd) {
		this.categoryIDAd = _categoryIDAd;
	}

	public ArrayList<Movie> getMovies() {
		return movies;
	}

	public void setMovies(ArrayList<Movie> _movies) {
		this.movies = _movies;
	}
}
