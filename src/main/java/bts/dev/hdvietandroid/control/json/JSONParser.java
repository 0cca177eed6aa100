/*
 * Fetches JSON from the app's server and turns it into model objects such as Movie, Category,
 * ChannelTV and UserInfo. Most public loaders download a URL with
 * ConnectionManagement.DownloadData, read it with convertStreamToString, pass the text to a
 * matching parser and return that result, falling back to an empty list or blank object when
 * something throws. Most responses are read as an envelope where integer e is 0 on success and r
 * holds the payload or a message. Each read through convertStreamToString also copies e and r into
 * shared preferences. sendToServer instead builds a signed GET URL or a signed POST form, and its
 * POST path uses the static httpClient, which only the constructor assigns.
 */
package bts.dev.hdvietandroid.control.json;

import android.net.Uri;
import android.util.Log;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.Category;
import bts.dev.hdvietandroid.object.ChannelTV;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.MovieTV;
import bts.dev.hdvietandroid.object.MoviesByCates;
import bts.dev.hdvietandroid.object.UserHDVIP;
import bts.dev.hdvietandroid.object.UserInfo;
import bts.dev.hdvietandroid.object.UserInfoShopBap;
import bts.dev.hdvietandroid.object.responseInfo;

import com.lanredor.libs.sign.LanreDorSign;
import com.gallaria.android.Api.Api;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	private static final String TAG = JSONParser.class.getName();

	public static final String __ERR_NO_RECEIPT = "001";
	public static final String __ERR_NOT_FREE = "008";
	public static final String __ERR_NOT_EXIST = "009";
	public static final String __ERR_NO_FILE = "010";
	public static final String __ERR_NO_INDEX ="013";
	public static final String __ERR_XOPEN_INDEX = "014";
	public static final String __ERR_DIFF_NUMBER = "015";

	/**
	 * Static, so there is one instance for all parsers, and each new JSONParser replaces it.
	 */
	static ConnectionManagement connection = new ConnectionManagement();
	/**
	 * Used only by the POST branch of sendToServer. It stays null until some JSONParser is
	 * constructed, and each construction reassigns it from
	 * HttpClientFactory.getThreadSafeClient().
	 */
	static HttpClient httpClient;
	public JSONParser() {
		connection = new ConnectionManagement();
		httpClient = HttpClientFactory.getThreadSafeClient();
	}

	/**
	 * Reads the whole stream into a string and returns it unchanged. As a side effect it records
	 * the envelope's e and r in shared preferences, so other code can read the last server status
	 * after any load that goes through here.
	 */
	public static String convertStreamToString(InputStream is) {

		// No charset is passed, so bytes are decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so each line gets "\n" back. The text always
				// ends in "\n" when it is not empty, and CRLF input comes out as LF.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs even after a read failure, so the text read up to that point is still
				// returned and parsed below.
				is.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String json = sb.toString();
		try {

			// This parse only records the status. A body that is not a JSON object, or that has no
			// integer e, throws JSONException, which is printed and leaves both preferences as
			// they were.
			JSONObject jObj = new JSONObject(json);
			int json_error = jObj.getInt("e");

			Utility.saveSharedPreferences(GlobalVariable.key_json_error,
					String.valueOf(json_error));

			// For example {"e":9,"r":"msg"} saves "9" and "msg". If r is missing, getString throws
			// after the error code has already been saved, so key_json_r keeps its earlier value.
			if (json_error != 0) {
				String json_r = jObj.getString("r");
				Utility.saveSharedPreferences(GlobalVariable.key_json_r, json_r);
			} else {
				// Success clears any message left by an earlier failed response.
				Utility.saveSharedPreferences(GlobalVariable.key_json_r, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The raw text is returned whatever the parse outcome, and callers parse it again.
		return json;

	}

	// HttpURLConnection
	HttpURLConnection urlConnection;

	HttpPost httpPost = null;
	HttpResponse httpResponse = null;
	HttpEntity httpEntity = null;

	/**
	 * Sends listParam to the given URL and wraps the server's e and r in a responseInfo. Pairs are
	 * sent in list order, and a null or empty list sends no parameters. Exceptions inside either
	 * request block give errorCode -1 and the exception text as response, so the method does not
	 * return null.
	 */
	public responseInfo sendToServer(String HTTP_DOMAIN_SEND_ALL,
			ArrayList<KeyValueObj> listParam, boolean isGETMethod) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		if(listParam != null && listParam.size() >0){
			for(int i =0;i< listParam.size();i++){
				// Logs every parameter value as plain text at info level.
				Log.i(TAG,"value listParam[i]: "+ listParam.get(i).getValue());
				params.add(new BasicNameValuePair(listParam.get(i).getKey(),listParam.get(i).getValue()));
			}
		}
		responseInfo result = null;

		if(isGETMethod){
			//request to server by link HTTP (GET method)
			String linkRequest = HTTP_DOMAIN_SEND_ALL + "?";
			// This joins all but the last pair with "&", then the last pair is added without one.
			// For example, a=1 and b=2 give "url?a=1&b=2", and no params give "url?". Names are
			// inserted as given, values URL-encoded.
			for(int i=0;i< params.size()-1;i++){
				linkRequest = linkRequest + params.get(i).getName()+"="+Uri.encode(params.get(i).getValue()) +"&";
			}
			int size_param = params.size();
			if(size_param > 0){
				linkRequest = linkRequest + params.get(size_param-1).getName()+"="+Uri.encode(params.get(size_param-1).getValue());
			}
			
			//sign request
			linkRequest = LanreDorSign.LanreDorSign(linkRequest);
			
			// The signed URL is fetched through ConnectionManagement.DownloadData rather than
			// httpClient, so the GET path does not depend on a constructor having run.
			try {
				InputStream instream = new BufferedInputStream(
						ConnectionManagement.DownloadData(linkRequest));
				// This read also updates the stored e and r preferences before the envelope is
				// parsed again below.
				String json_string = convertStreamToString(instream);
				result = parserJsonResultSendAll(json_string);
			} catch (Exception e) {
				Log.e(TAG,Log.getStackTraceString(e));
				
				// Failure is reported in the result itself: errorCode -1 and a response starting
				// "Error in http connection " followed by the exception text.
				result = new responseInfo();
				result.seterrorCode(-1);
				result.setresponse("Error in http connection "+e.toString());
			}

		}else{
			//Request to server by POST method
			params = LanreDorSign.LanreDorSign(params);

			try {
				// The parameter list was signed just above and is sent as a UTF-8 form body. If no
				// constructor has set httpClient, execute throws NullPointerException, which the
				// catch turns into errorCode -1.
				HttpPost httppost = new HttpPost(HTTP_DOMAIN_SEND_ALL);
				HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
				httppost.setEntity(entity);

				HttpResponse response = httpClient.execute(httppost);

				// convertStreamToString drains and closes this entity stream.
				InputStream instream = response.getEntity().getContent();

				String json = convertStreamToString(instream);
				// Logs the whole response body.
				Log.i(TAG,"json: " + json);
				/*==== parser json ====*/
				result = parserJsonResultSendAll(json);

			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
				result = new responseInfo();
				result.seterrorCode(-1);
				result.setresponse("Error in http connection "+e.toString());
			}
		}


		
		return result;
	}

	/**
	 * The two-argument form always uses POST.
	 */
	public responseInfo sendToServer(String HTTP_DOMAIN_SEND_ALL,
			ArrayList<KeyValueObj> listParam) {
		return sendToServer(HTTP_DOMAIN_SEND_ALL,listParam,false);
	}

	/**
	 * Copies integer e and string r into a new responseInfo. If the text is not JSON or e is
	 * missing, the fields keep responseInfo's defaults. If e parses but r is missing, only the
	 * error code is set. It never returns null.
	 */
	private static responseInfo parserJsonResultSendAll(String json) {
		responseInfo result = new responseInfo();

		try {

			JSONObject jObj = new JSONObject(json);


			result.seterrorCode(jObj.getInt("e"));
			result.setresponse(jObj.getString("r"));

		} catch (Exception e) {
			Log.i(TAG,Log.getStackTraceString(e));
		}

		return result;
	}

		/**
		 * Returns banner Movies from r.Movies_Banners, or an empty list when the download or read
		 * fails.
		 */
		public ArrayList<Movie> loadJsonImgPannel(String HTTP_DOMAIN_LOAD_IMG_PANNEL_ACTIVITY) {
			ArrayList<Movie> result = new ArrayList<Movie>();
		
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_IMG_PANNEL_ACTIVITY));
					String json_string = convertStreamToString(instream);
	
					/*==== parser json ====*/
					result = parserJsonImgPannel(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*==== load multi Movies advance category ====*/
		public ArrayList<MoviesByCates> loadJsonMoviesAdvanceCategory(String HTTP_DOMAIN_LOAD_MOVIES_ADVANCE_CATEGORY_FRAGMENT, int categoryID){
			// categoryID only goes on to the parser, where a positive value changes which
			// per-group array is read. The URL alone decides what is fetched.
			ArrayList<MoviesByCates> result = new ArrayList<MoviesByCates>();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIES_ADVANCE_CATEGORY_FRAGMENT));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesAdvanceCategory(json_string, categoryID);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*==== Load MoviesByCates ====*/
		public ArrayList<MoviesByCates> loadJsonMoviesByCates(String HTTP_DOMAIN_LOAD_MOVIES_BY_CATES_ACTIVITY){
			// Returns category groups from r.MoviesByCates, or an empty list when the download
			// fails.
			ArrayList<MoviesByCates> result = new ArrayList<MoviesByCates>();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIES_BY_CATES_ACTIVITY));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesByCates(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*======= LOAD CATEGORY =====*/
		
		public ArrayList<Category> loadJsonCategory(String HTTP_DOMAIN_LOAD_CATEGORY){
			// Categories come from the top-level r array. The list is empty when the request
			// fails.
			ArrayList<Category> result = new ArrayList<Category>();
				
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_CATEGORY));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonCategory(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		/*======= LOAD MOVIE DETAIL =======*/
		
		public Movie loadJsonMovieOrMoviesDetail(String HTTP_DOMAIN_LOAD_MOVIE_DETAIL){
			// Starts from a blank Movie, so callers get an object rather than null even when the
			// download or parse fails.
			Movie result = new Movie();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIE_DETAIL));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesOrMovieDetail(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*======= LOAD Movies Concern for Part Movie Detail =======*/
		
		public ArrayList<Movie> loadJsonMoviesConcernForPartMovie(String HTTP_DOMAIN_LOAD_MOVIE_DETAIL){
			// Returns the related movies listed in r, or an empty list on failure.
			ArrayList<Movie> result = new ArrayList<Movie>();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIE_DETAIL));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesConcernForPartMovie(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*======= LOAD MOVIES FOR LIST SCREEN =======*/
		
		public ArrayList<Movie> loadJsonMoviesForListScreen(String HTTP_DOMAIN_LOAD_MOVIES_FOR_LIST_SCREEN){
			// Returns all movies from every group's Data array, flattened into one list.
			ArrayList<Movie> result = new ArrayList<Movie>();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIES_FOR_LIST_SCREEN));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesForListScreen(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*======= Load Movies for Seach screen =======*/
		
		public ArrayList<Movie> loadJsonMoviesForSearchScreen(String HTTP_DOMAIN_LOAD_MOVIES_FOR_SEARCH_SCREEN){
			// Returns search hits carrying only ID, name and KnownAs.
			ArrayList<Movie> result = new ArrayList<Movie>();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIES_FOR_SEARCH_SCREEN));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesForSeachScreen(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*======= Load Movies for Season =========*/
		
		public ArrayList<Movie> loadJsonMoviesForSeason(String HTTP_DOMAIN_LOAD_MOVIES_FOR_SEASON){
			// Returns one Movie per season entry of the r object.
			ArrayList<Movie> result = new ArrayList<Movie>();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_MOVIES_FOR_SEASON));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonMoviesForSeason(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/*======= Link For Movie ========*/
		
		public Movie loadJsonLinkForMovie(String HTTP_DOMAIN_LOAD_LINK_FOR_MOVIE){
			// Only the two playback links are filled. All other Movie fields stay at their
			// defaults.
			Movie result = new Movie();
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_LINK_FOR_MOVIE));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonLinkForMovie(json_string);
					
				}catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		/*===== Get Access Token Not User ====*/
		
		public String loadJsonGetAccessTokenNotUser(String HTTP_DOMAIN_GET_ACCESS_TOKEN_NOT_USER){
			// Returns the token, or "" on any failure, so callers test for an empty string rather
			// than null.
			String result = "";
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_GET_ACCESS_TOKEN_NOT_USER));
					String json_string = convertStreamToString(instream);
					/*==== parser json ====*/
					result = parserJsonGetAccessTokenNotUser(json_string);
		
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		
		
		
		
		/*===== COMMON =======*/
		
		/*===== PARSER LOAD MULTI IMG PANNEL =====*/
		private ArrayList<Movie> parserJsonImgPannel(String json) {
			// Reads {e, r:{Movies_Banners:[...]}}. A bad entry is logged and skipped, so one
			// malformed banner does not drop the rest.
			ArrayList<Movie> result = new ArrayList<Movie>();
			try {
				/*==== Parser JSON ====*/
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				/*==== if error == 0 ---> success ====*/
				if (error == 0) {
					JSONObject r = jObj.getJSONObject("r");
					JSONArray movies_banners = r.getJSONArray("Movies_Banners");
					/*==== load list img ====*/
					for (int i = 0; i < movies_banners.length(); i++) {
						try {
							Movie movie = new Movie();
							JSONObject objJsonMovieBanner = movies_banners.getJSONObject(i);
							// isNull is true for both a missing key and a JSON null, so each
							// guarded field becomes "" in either case.
							movie.setMovieID(objJsonMovieBanner.isNull("MovieID")?"":objJsonMovieBanner.getString("MovieID"));
							movie.setCover(objJsonMovieBanner.isNull("Cover")?"":objJsonMovieBanner.getString("Cover"));
							movie.setCover945x530(objJsonMovieBanner.isNull("Cover945x530")?"":objJsonMovieBanner.getString("Cover945x530"));
							
							result.add(movie);
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
		
		/*==== LOAD PARSER MULTI Movies By Categories ====*/
		private ArrayList<MoviesByCates> parserJsonMoviesAdvanceCategory(String json, int categoryID){
			// Expects r to be an array of groups, each with CategoryName and a movie array. A
			// group that fails to parse is skipped whole, and a movie that fails is skipped alone.
			ArrayList<MoviesByCates> result = new ArrayList<MoviesByCates>();

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONArray r = jObj.getJSONArray("r");
					Log.e(TAG, "r: "+r.length());
					for (int i = 0; i < r.length(); i++) {
						try {
							MoviesByCates movieByCates = new MoviesByCates();
							JSONObject objJsonR = r.getJSONObject(i);
							movieByCates.setCategoryName(objJsonR.isNull("CategoryName")?"":objJsonR.getString("CategoryName"));
							//  parser movies
							ArrayList<Movie> listMovies = new ArrayList<Movie>();
							boolean isCategoryID = false;
							JSONArray movies = null;
							// With a positive categoryID the group's CategoryID is read and
							// stored. If that throws, movies come from "Movie"; otherwise they
							// come from "Data". For example categoryID 5 with
							// {"CategoryID":"12","Data":[...]} reads Data. With categoryID 0 or
							// less, CategoryID is not read and "Movie" is used.
							if(categoryID > 0){
								try {
									movieByCates.setCategoryIDAd(objJsonR.isNull("CategoryID")?"":objJsonR.getString("CategoryID"));
								} catch (Exception e) {
									isCategoryID = true;
								}								
								if(isCategoryID)
									movies = objJsonR.getJSONArray("Movie");
								else
									movies = objJsonR.getJSONArray("Data");
							}else{
								movies = objJsonR.getJSONArray("Movie");
							}
							// If the chosen array is absent, getJSONArray throws and the outer
							// catch skips the whole group.
							for (int j = 0; j < movies.length(); j++) {
								try {
									Movie movie = new Movie();
									JSONObject objJsonMovieJ = movies.getJSONObject(j);
									movie.setMovieID(objJsonMovieJ.isNull("MovieID")?"":objJsonMovieJ.getString("MovieID"));
									movie.setMovieName(objJsonMovieJ.isNull("MovieName")?"":objJsonMovieJ.getString("MovieName"));
	
									movie.setPoster(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster100x149(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster124x184(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster155x230(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster214x321(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									
									listMovies.add(movie);
								} catch (Exception e) {
									Log.i(TAG,Log.getStackTraceString(e));
								}
							}
							movieByCates.setMovies(listMovies);
							//add result
							result.add(movieByCates);
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}
		
		
		/**
		 * Expects r to be an object holding MoviesByCates, an array of groups with CategoryName,
		 * CategoryID and a Movies array. Each Movie also gets its own CategoryID and KnownAs.
		 */
		private ArrayList<MoviesByCates> parserJsonMoviesByCates(String json){
			ArrayList<MoviesByCates> result = new ArrayList<MoviesByCates>();

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONObject r = jObj.getJSONObject("r");
					// Parser movies by cates
					JSONArray moviesByCates = r.getJSONArray("MoviesByCates");
					Log.e(TAG, "moviesByCates: "+moviesByCates.length());
					for (int i = 0; i < moviesByCates.length(); i++) {
						try {
							MoviesByCates movieByCates = new MoviesByCates();
							JSONObject objJsonMovieByCates = moviesByCates.getJSONObject(i);
							movieByCates.setCategoryName(objJsonMovieByCates.isNull("CategoryName")?"":objJsonMovieByCates.getString("CategoryName"));
							movieByCates.setCategoryIDAd(objJsonMovieByCates.isNull("CategoryID")?"":objJsonMovieByCates.getString("CategoryID"));
							//  parser movies
							ArrayList<Movie> listMovies = new ArrayList<Movie>();
							// A group without a Movies array throws here and is skipped entirely
							// rather than added with an empty list.
							JSONArray movies = objJsonMovieByCates.getJSONArray("Movies");
							for (int j = 0; j < movies.length(); j++) {
								try {
									Movie movie = new Movie();
									JSONObject objJsonMovieJ = movies.getJSONObject(j);
									movie.setMovieID(objJsonMovieJ.isNull("MovieID")?"":objJsonMovieJ.getString("MovieID"));
									movie.setMovieName(objJsonMovieJ.isNull("MovieName")?"":objJsonMovieJ.getString("MovieName"));
									movie.setCategoryID(objJsonMovieJ.isNull("CategoryID")?"":objJsonMovieJ.getString("CategoryID"));
									movie.setKnownAs(objJsonMovieJ.isNull("KnownAs")?"":objJsonMovieJ.getString("KnownAs"));
	
									movie.setPoster(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster100x149(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster124x184(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster155x230(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									movie.setPoster214x321(objJsonMovieJ.isNull("Poster100x149")?"":objJsonMovieJ.getString("Poster100x149"));
									
									listMovies.add(movie);
								} catch (Exception e) {
									Log.i(TAG,Log.getStackTraceString(e));
								}
							}
							movieByCates.setMovies(listMovies);
							//add result
							result.add(movieByCates);
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}
		
		/*====== PARSER LOAD CATEGORY =======*/
		
		private ArrayList<Category> parserJsonCategory(String json){
			// Reads r as a top-level array. A null or missing CategoryID or Subcate becomes 0 and
			// CategoryName becomes "". getInt also accepts numeric strings such as "7".
			ArrayList<Category> result = new ArrayList<Category>();

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					// Parser categories
					JSONArray r = jObj.getJSONArray("r");
					for (int i = 0; i < r.length(); i++) {
						try {
							Category category = new Category();
							JSONObject objJsonCategory = r.getJSONObject(i);
							category.setCategoryID(objJsonCategory.isNull("CategoryID")?0:objJsonCategory.getInt("CategoryID"));
							category.setCategoryName(objJsonCategory.isNull("CategoryName")?"":objJsonCategory.getString("CategoryName"));
							category.setSubcate(objJsonCategory.isNull("Subcate")?0:objJsonCategory.getInt("Subcate"));
							
							//add result
							result.add(category);
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}
		
		/*========== PARSER LOAD MOVIE DETAIL =====*/
		private Movie parserJsonMoviesOrMovieDetail(String json){
			// Fills one Movie from the r object. The catch wraps all the assignments, so a failure
			// partway leaves a partly filled Movie that is still returned.
			Movie result = new Movie(); 

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONObject r = jObj.getJSONObject("r");
					result.setMovieID(r.isNull("MovieID")?"":r.getString("MovieID"));
					result.setMovieName(r.isNull("MovieName")?"":r.getString("MovieName"));
					result.setKnownAs(r.isNull("KnownAs")?"":r.getString("KnownAs"));
					result.setWrapLink(r.isNull("WrapLink")?"":r.getString("WrapLink"));
					//parser category
					ArrayList<Category> listCategory = new ArrayList<Category>();
					// Category is required. If it is missing, getJSONArray throws and every field
					// from the posters to HD stays unset.
					JSONArray categories = r.getJSONArray("Category");
					for (int i = 0; i < categories.length(); i++) {
						try {
							Category category = new Category();
							JSONObject objJsonCategory = categories.getJSONObject(i);
							category.setCategoryID(objJsonCategory.isNull("CategoryID")?0:objJsonCategory.getInt("CategoryID"));
							category.setCategoryMap(objJsonCategory.isNull("CategoryMap")?"":objJsonCategory.getString("CategoryMap"));
							category.setCategoryName(objJsonCategory.isNull("CategoryName")?"":objJsonCategory.getString("CategoryName"));
							category.setCategoryOrder(objJsonCategory.isNull("CategoryOrder")?"":objJsonCategory.getString("CategoryOrder"));
							category.setCategoryStatus(objJsonCategory.isNull("CategoryStatus")?"":objJsonCategory.getString("CategoryStatus"));
							category.setDescription(objJsonCategory.isNull("Description")?"":objJsonCategory.getString("Description"));
							category.setWrapLink(objJsonCategory.isNull("WrapLink")?"":objJsonCategory.getString("WrapLink"));
							
							//add result
							listCategory.add(category);
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}
					result.setCategoryList(listCategory);
					result.setPoster(r.isNull("Poster100x149")?"":r.getString("Poster100x149"));
					result.setPoster100x149(r.isNull("Poster100x149")?"":r.getString("Poster100x149"));
					result.setPoster124x184(r.isNull("Poster100x149")?"":r.getString("Poster100x149"));
					result.setPoster155x230(r.isNull("Poster100x149")?"":r.getString("Poster100x149"));
					result.setPoster214x321(r.isNull("Poster100x149")?"":r.getString("Poster100x149"));
					// Sequence and CurrentSeason default to the text "0" rather than "".
					result.setSequence(r.isNull("Sequence")?"0":r.getString("Sequence"));
					result.setCurrentSeason(r.isNull("CurrentSeason")?"0":r.getString("CurrentSeason"));
					// isFavorite and HD are read as ints with 0 as the default.
					result.setIsFavorite(r.isNull("isFavorite")?0:r.getInt("isFavorite"));
					result.setEpisode(r.isNull("Episode")?"":r.getString("Episode"));
					result.setRuntime(r.isNull("Runtime")?"":r.getString("Runtime"));
					result.setCast(r.isNull("Cast")?"":r.getString("Cast"));
					result.setCreator(r.isNull("Creator")?"":r.getString("Creator"));
					result.setDirector(r.isNull("Director")?"":r.getString("Director"));

					result.setPlotVI(r.isNull("PlotVI")?"":r.getString("PlotVI"));
					result.setPlotEN(r.isNull("PlotEN")?"":r.getString("PlotEN"));
					result.setImdbRating(r.isNull("ImdbRating")?"":r.getString("ImdbRating"));
					result.setImdbVotes(r.isNull("ImdbVotes")?"":r.getString("ImdbVotes"));
					result.setCountry(r.isNull("Country")?"":r.getString("Country"));
					result.setReleaseDate(r.isNull("ReleaseDate")?"":r.getString("ReleaseDate"));
					result.setNewBackdrop(r.isNull("NewBackdrop")?"":r.getString("NewBackdrop"));
					result.setNewBackdrop945x530(r.isNull("NewBackdrop945x530")?"":r.getString("NewBackdrop945x530"));
					result.setBackdrop(r.isNull("Backdrop")?"":r.getString("Backdrop"));
					result.setBanner(r.isNull("Banner")?"":r.getString("Banner"));
					// Audio is read without an isNull check, so a missing key throws here and
					// leaves Facebook_Comment and HD unset.
					result.setAudio(r.getString("Audio"));
					result.setFacebookComment(r.isNull("Facebook_Comment")?"":r.getString("Facebook_Comment"));
					result.setHd(r.isNull("HD")?0:r.getInt("HD"));
					
					
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}
		
		/*===== PARSER MOVIES CONCERN FOR PART MOVIE ======*/
		
		private ArrayList<Movie> parserJsonMoviesConcernForPartMovie(String json){
			// r is a flat array of movies. A bad entry is skipped and the rest still load.
			ArrayList<Movie> result = new ArrayList<Movie>(); 

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONArray r = jObj.getJSONArray("r");
					// Parser movies
					for (int i = 0; i < r.length(); i++) {
						try {
							Movie movie = new Movie();
							JSONObject objJsonMovie = r.getJSONObject(i);
							movie.setMovieID(objJsonMovie.isNull("MovieID")?"":objJsonMovie.getString("MovieID"));
							movie.setMovieName(objJsonMovie.isNull("MovieName")?"":objJsonMovie.getString("MovieName"));
							movie.setKnownAs(objJsonMovie.isNull("KnownAs")?"":objJsonMovie.getString("KnownAs"));

							movie.setPoster(objJsonMovie.isNull("Poster100x149")?"":objJsonMovie.getString("Poster100x149"));
							movie.setPoster100x149(objJsonMovie.isNull("Poster100x149")?"":objJsonMovie.getString("Poster100x149"));
							movie.setPoster124x184(objJsonMovie.isNull("Poster100x149")?"":objJsonMovie.getString("Poster100x149"));
							movie.setPoster155x230(objJsonMovie.isNull("Poster100x149")?"":objJsonMovie.getString("Poster100x149"));
							movie.setPoster214x321(objJsonMovie.isNull("Poster100x149")?"":objJsonMovie.getString("Poster100x149"));
							
							result.add(movie);
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}

				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}

		
		/*===== PARSER MOVIES FOR LIST SCREEN =======*/
		private ArrayList<Movie> parserJsonMoviesForListScreen(String json){
			// r is an array of groups, each with a Data array, and all groups' movies go into one
			// list in order. For example groups of 2 and 3 movies give 5. Only MovieID and the
			// poster fields are set.
			ArrayList<Movie> result = new ArrayList<Movie>(); 

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONArray r = jObj.getJSONArray("r");
					// Parser movies
					for(int i =0;i< r.length();i++){
						try {
							JSONObject objJsonR = r.getJSONObject(i);
							// A group without Data is skipped here, and the other groups still
							// load.
							JSONArray data = objJsonR.getJSONArray("Data");
							for (int j = 0; j < data.length(); j++) {
								try {
									Movie movie = new Movie();
									JSONObject objJsonDataJ = data.getJSONObject(j);
									movie.setMovieID(objJsonDataJ.isNull("MovieID")?"":objJsonDataJ.getString("MovieID"));
									movie.setPoster(objJsonDataJ.isNull("Poster100x149")?"":objJsonDataJ.getString("Poster100x149"));
									movie.setPoster100x149(objJsonDataJ.isNull("Poster100x149")?"":objJsonDataJ.getString("Poster100x149"));
									movie.setPoster124x184(objJsonDataJ.isNull("Poster100x149")?"":objJsonDataJ.getString("Poster100x149"));
									movie.setPoster155x230(objJsonDataJ.isNull("Poster100x149")?"":objJsonDataJ.getString("Poster100x149"));
									movie.setPoster214x321(objJsonDataJ.isNull("Poster100x149")?"":objJsonDataJ.getString("Poster100x149"));
									
									result.add(movie);
								} catch (Exception e) {
									Log.i(TAG,Log.getStackTraceString(e));
								}
							}
						} catch (Exception e) {
							Log.i(TAG,Log.getStackTraceString(e));
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}
		
		/*===== PARSER Movies For Seach Screen====*/
		
		private ArrayList<Movie> parserJsonMoviesForSeachScreen(String json){
			// Same group/Data shape as the list screen, but it keeps the names rather than the
			// posters.
			ArrayList<Movie> result = new ArrayList<Movie>(); 

			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONArray r = jObj.getJSONArray("r");
					// Parser movies
					try {
						// The whole group loop sits inside one try, so a group without Data stops
						// the loop. Movies from earlier groups are kept.
						for(int i =0;i< r.length();i++){
							JSONObject objJsonRI = r.getJSONObject(i);
							JSONArray data = objJsonRI.getJSONArray("Data");
							for (int j = 0; j < data.length(); j++) {
								try {
									Movie movie = new Movie();
									JSONObject objJsonDataJ = data.getJSONObject(j);
									movie.setMovieID(objJsonDataJ.isNull("MovieID")?"":objJsonDataJ.getString("MovieID"));
									movie.setMovieName(objJsonDataJ.isNull("MovieName")?"":objJsonDataJ.getString("MovieName"));
									movie.setKnownAs(objJsonDataJ.isNull("KnownAs")?"":objJsonDataJ.getString("KnownAs"));
									
									result.add(movie);
								} catch (Exception e) {
									Log.i(TAG,Log.getStackTraceString(e));
								}
							}
						}
					} catch (Exception e) {
						Log.i(TAG,Log.getStackTraceString(e));
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}

			return result;
		}
		
		/*===== PARSER Movies For Season ======*/

		private ArrayList<Movie> parserJsonMoviesForSeason(String json){
			// r is an object whose keys are iterated with names(), and each value is a season
			// object. An empty r makes names() return null. The exception that follows is caught
			// below, and the empty list is returned.
			ArrayList<Movie> result = new ArrayList<Movie>();
			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONObject r = jObj.getJSONObject("r");
					try {
						JSONArray names = r.names();
						for(int i = 0;i< names.length();i++){
							try {
								String name = names.getString(i);
								// A value that is not an object throws here, and only that entry
								// is skipped.
								JSONObject objJsonSeason = r.getJSONObject(name);
								Movie movie = new Movie();
								movie.setMovieID(objJsonSeason.isNull("MovieID")?"":objJsonSeason.getString("MovieID"));
								movie.setMovieName(objJsonSeason.isNull("MovieName")?"":objJsonSeason.getString("MovieName"));
								movie.setSequence(objJsonSeason.isNull("Sequence")?"":objJsonSeason.getString("Sequence"));
								// Season text goes to seasonName. The full Poster and Backdrop
								// fields are read here, not Poster100x149.
								movie.setSeasonName(objJsonSeason.isNull("Season")?"":objJsonSeason.getString("Season"));
								movie.setPoster(objJsonSeason.isNull("Poster")?"":objJsonSeason.getString("Poster"));									
								movie.setBackdrop(objJsonSeason.isNull("Backdrop")?"":objJsonSeason.getString("Backdrop"));
								result.add(movie);
							} catch (Exception e) {
								Log.i(TAG,Log.getStackTraceString(e));
							}
						}
						return result;
					} catch (Exception e) {
						Log.i(TAG,Log.getStackTraceString(e));
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
		
		
		/*===== PARSER LINK For MOVIE ======*/
		
		private Movie parserJsonLinkForMovie(String json){
			Movie result = new Movie();
			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					// If r is missing, the getJSONObject call throws and both links keep Movie's
					// defaults.
					JSONObject r = jObj.getJSONObject("r");
					result.setLinkPlayBackup(r.isNull("LinkPlayBackup")?"":r.getString("LinkPlayBackup"));
					result.setLinkPlay(r.isNull("LinkPlay")?"":r.getString("LinkPlay"));
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
		
		
		/*==== PARSER GET ACCESS TOKEN NOT USER =====*/
		
		private String parserJsonGetAccessTokenNotUser(String json){
			// The token sits in a nested envelope: outer e must be 0 and r.e must read as the
			// string "0". For example {"e":0,"r":{"e":"0","r":{"token":"t1"}}} yields "t1". An
			// inner numeric 0 also matches, because getString turns it into "0".
			String result = "";
			try {
				//Parser JSON
				JSONObject jObj = new JSONObject(json);
				int error = jObj.getInt("e");
				//error == 0 --> success
				if (error == 0) {
					JSONObject r = jObj.getJSONObject("r");
					String e = r.getString("e");
					if(e.equals("0")){
						JSONObject objR = r.getJSONObject("r");
						result = objR.getString("token");
					}
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
		
		/*===== ACTIVITY CHANNEL =====*/
		
		public ArrayList<ChannelTV> loadJsonChannelTivi(String HTTP_DOMAIN_LOAD_CHANNEL_TIVI) {
			// Besides returning the parsed channels, this replaces the static Api.m_lstChannel
			// with a list built from them, even when that list is empty.
			ArrayList<ChannelTV> result = new ArrayList<ChannelTV>();
		
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_LOAD_CHANNEL_TIVI));
					String json_string = convertStreamToString(instream);
	
					/*==== parser json ====*/
					result = parseJsonChannelTivi(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Api.m_lstChannel = new ArrayList<com.gallaria.android.Api.ChannelTV>();
			for(int i =0;i< result.size();i++){
				ChannelTV channel = result.get(i);
				// ChannelID must be an integer string. parseInt otherwise throws
				// NumberFormatException, which nothing here catches, so it leaves the method with
				// Api.m_lstChannel only partly filled.
				Api.m_lstChannel.add(new com.gallaria.android.Api.ChannelTV(Integer.parseInt(channel.getChannelId()), channel.getChannelName(), channel.getChannelImage()));
			}
			return result;
		}
		
		
		/**
		 * Does not check e and reads r directly as an array. All three fields are required. One
		 * bad entry ends the loop, and the channels parsed before it are returned.
		 */
		public ArrayList<ChannelTV> parseJsonChannelTivi(String json){
			ArrayList<ChannelTV> listChannelTV = new ArrayList<ChannelTV>();
			try {
				JSONObject object = new JSONObject(json);
				JSONArray r = object.getJSONArray("r");
				for(int i =0;i< r.length();i++){
					JSONObject obj = r.getJSONObject(i);
					ChannelTV channelTV = new ChannelTV();
					channelTV.setChannelName(obj.getString("ChannelName"));
					channelTV.setChannelImage(obj.getString("ChannelImage"));
					channelTV.setChannelId(obj.getString("ChannelID"));
					listChannelTV.add(channelTV);
				}
				return listChannelTV;
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return listChannelTV;
		}
		
		
		/*=============LOAD MOVIE CHANNEL TV==============*/
		public ArrayList<MovieTV> loadJsonMovieChannel(String HTTP_DOMAIN_MOVIES_CHANNEL_TV) {
			ArrayList<MovieTV> result = new ArrayList<MovieTV>();
		
			try {
				try {
					InputStream instream = new BufferedInputStream(
							ConnectionManagement.DownloadData(HTTP_DOMAIN_MOVIES_CHANNEL_TV));
					String json_string = convertStreamToString(instream);
	
					/*==== parser json ====*/
					result = parseJsonMovieChannelTivi(json_string);
				} catch (Exception e) {
					Log.e(TAG,Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Malformed text throws JSONException to loadJsonMovieChannel, which logs it and returns
		 * an empty list. On a non-zero e the server message is wrapped in a single MovieTV through
		 * setMessageFromError, so callers get a one-item list rather than an empty one.
		 */
		public ArrayList<MovieTV> parseJsonMovieChannelTivi(String json) throws JSONException{
			
			ArrayList<MovieTV> listMovieChannelTV = new ArrayList<MovieTV>();
			JSONObject object = new JSONObject(json);

				try {
					int error = object.getInt("e");
					if(error == 0){
						JSONArray r = object.getJSONArray("r");
						for(int i =0;i< r.length();i++){
							JSONObject obj = r.getJSONObject(i);
							MovieTV movieChannelTV = new MovieTV();
							movieChannelTV.setMovieName(obj.getString("MovieName"));
							movieChannelTV.setMovieTime(obj.getString("MovieTime"));
							listMovieChannelTV.add(movieChannelTV);
						}
					}else{
						String message = object.getString("r");
						MovieTV movieMessage = new MovieTV();
						movieMessage.setMessageFromError(message);
						listMovieChannelTV.add(movieMessage);
						return listMovieChannelTV;
					}
					return listMovieChannelTV;
				} catch (Exception e) {
					Log.e(TAG,e.getStackTrace().toString());
				}
			
			
			
			return listMovieChannelTV;
		}
		
		/*======User Info Shop Bap===========*/
		
		public UserInfoShopBap loadJsonShopBap(String HTTP_DOMAIN_USER_INFO_SHOP_BAP){
			// Stays blank when the download fails or the body is not JSON.
			UserInfoShopBap result = new UserInfoShopBap();
			
			try {
				try{
				InputStream instream = new BufferedInputStream(
						ConnectionManagement.DownloadData(HTTP_DOMAIN_USER_INFO_SHOP_BAP));
				String json_string = convertStreamToString(instream);
				
					result = parseJsonShopBap(json_string);
				}catch(Exception e){
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
			
		}
		
		/**
		 * On e 0 it reads r.Shop and then r.UserInfo, and every field is required. A missing field
		 * stops reading there, and the earlier setters stay applied. On any other e only the error
		 * message is set from r.
		 */
		public UserInfoShopBap parseJsonShopBap(String json) throws JSONException{
			
			UserInfoShopBap result = new UserInfoShopBap();
				JSONObject jObj = new JSONObject(json);
				try {
					int error = jObj.getInt("e");
					if(error == 0){
						JSONObject r = jObj.getJSONObject("r");
						JSONObject userInfo = r.getJSONObject("UserInfo");
						JSONObject shop = r.getJSONObject("Shop");
						result.setAvailable(shop.getInt("available"));
						result.setMessageShopBap(shop.getString("message"));
						result.setDisplayName(userInfo.getString("DisplayName"));
						result.setIdUser(userInfo.getString("UserID"));
						result.setStatusUser(userInfo.getInt("IsVIP"));
						result.setDateLimit(userInfo.getInt("ExpiredTime"));
					} else{
						String message = jObj.getString("r");
						result.setErrorMessage(message);
					}
				} catch (Exception e) {
					Log.e(TAG,e.getStackTrace().toString());
				}
			
			
			return result;
			
		}
		
		/*===============Active Code Vip Shop Bap=================*/
		public responseInfo ActiveCodeVipShopBap(String urlRequest){
			// Stays blank when the download fails or the body is not JSON.
			responseInfo result = new responseInfo();
			
			try {
				try{
					
				InputStream instream = new BufferedInputStream(
						ConnectionManagement.DownloadData(urlRequest));
				String json_string = convertStreamToString(instream);
				
					result = parserJsonActiveCodeVipShopBap(json_string);
				}catch(Exception e){
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
			
		}
		
		
		/**
		 * Copies the envelope the same way as parserJsonResultSendAll, but malformed text throws
		 * to ActiveCodeVipShopBap, which then returns a blank responseInfo.
		 */
		public responseInfo parserJsonActiveCodeVipShopBap(String json) throws JSONException{
			
			responseInfo result = new responseInfo();
			JSONObject jObj = new JSONObject(json);
			try {
					result.seterrorCode(jObj.getInt("e"));
					result.setresponse(jObj.getString("r"));
				
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
		
		/*=============Turn on or off Adver=================*/
		public ArrayList<UserHDVIP> loadJsonTurnOnOrOffAd(String urlRequest){
			// Returns whatever parseJsonTurnOnOrOffAd gives, including null, or an empty list if
			// the download fails.
			ArrayList<UserHDVIP> result = new ArrayList<UserHDVIP>();
			
			try {
				try{
				InputStream instream = new BufferedInputStream(
						ConnectionManagement.DownloadData(urlRequest));
				String json_string = convertStreamToString(instream);
				
				result = parseJsonTurnOnOrOffAd(json_string);
				}catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
			
			
		}
		
		
		/**
		 * Returns null, not an empty list, when r is an empty array, so callers must check for
		 * null. Otherwise there is one UserHDVIP per ItemID. e is not checked. A missing r returns
		 * an empty list, and a missing ItemID returns the items collected so far.
		 */
		public ArrayList<UserHDVIP> parseJsonTurnOnOrOffAd(String json) throws JSONException{
			
			ArrayList<UserHDVIP> listData = new ArrayList<UserHDVIP>();
			JSONObject object = new JSONObject(json);
			try {
				JSONArray r = object.getJSONArray("r");
				if(r.length() == 0)
					return listData = null;
				else{
					for(int i =0;i< r.length();i++){
						JSONObject obj = r.getJSONObject(i);
						UserHDVIP userHDVIP = new UserHDVIP();
						userHDVIP.setItemId(obj.getString("ItemID"));
						listData.add(userHDVIP);
					}
					
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			
			return listData;
			
		}
		
		/*===========Check HDVI===========*/
		
		public UserInfo checkLanreDorLogin(String HTTP_DOMAIN_CHECK_LANREDOR_LOGIN){
			// Uses a single try, so a failed download or a malformed body both return the blank
			// UserInfo.
			UserInfo result = new UserInfo();
			
			try {
				
				InputStream inStream = new BufferedInputStream(
					ConnectionManagement.DownloadData(HTTP_DOMAIN_CHECK_LANREDOR_LOGIN));
				String json_string = convertStreamToString(inStream);
				
				result = parserJsonCheckLanreDorLogin(json_string);
					
			}catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			
			return result;
			
		}
		
		/**
		 * On failure the numeric error code goes into userId and the server message into userName,
		 * with an empty token. For example {"e":3,"r":"msg"} gives userId "3". On success r's
		 * fields are copied with defaults of "" or "0".
		 */
		public UserInfo parserJsonCheckLanreDorLogin(String json) throws JSONException
		{
			JSONObject object = new JSONObject(json);
			UserInfo user = new UserInfo();
			try {
				
				int error = object.getInt("e");
				
				if(error != 0){
					user.setUserId(String.valueOf(error));
					user.setUserName(object.getString("r"));
					user.setAccessTokenKey("");
				}else{		
					JSONObject r = object.getJSONObject("r");
			
					user.setUserId(r.isNull("UserID")?"":r.getString("UserID"));
					user.setUserName(r.isNull("UserName")?"":r.getString("UserName"));
					user.setDisplayName(r.isNull("DisplayName")?"":r.getString("DisplayName"));
					user.setAccessTokenKey(r.isNull("AccessTokenKey")?"":r.getString("AccessTokenKey"));
					// Runs even when AccessTokenKey is absent, replacing any earlier global token
					// with "".
					GlobalVariable.accessToken = user.getAccessTokenKey();
					user.setVip(r.isNull("Vip")?"0":r.getString("Vip"));
					user.setAvatar(r.isNull("Avatar")?"":r.getString("Avatar"));
					user.setPassword(r.isNull("Password")?"":r.getString("Password"));
					user.setForeign(r.isNull("foreign")?"0":r.getString("foreign"));
					user.setExpiredTime(r.isNull("ExpiredTime")?"0":r.getString("ExpiredTime"));
				
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			
			return user;
			
		}
		
		/*=======Check DOI MATKHAU=======*/
		
		public responseInfo ChangePass(String HTTP_DOMAIN_CHANGEPASS){
			// Starts as null, unlike most loaders, so a failed download also returns null.
			responseInfo result = null;
			
			try {
				try{
					
				InputStream instream = new BufferedInputStream(
						ConnectionManagement.DownloadData(HTTP_DOMAIN_CHANGEPASS));
				String json_string = convertStreamToString(instream);
				
					result = parserJsonCheckChangePass(json_string);
				}catch(Exception e){
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
			
		}
		
		public responseInfo parserJsonCheckChangePass(String json) throws JSONException{
			
			responseInfo result = new responseInfo();
			// Malformed text throws from here and is caught by ChangePass, which returns null.
			JSONObject jObj = new JSONObject(json);
			try {
					result.seterrorCode(jObj.getInt("e"));
					result.setresponse(jObj.getString("r"));
				
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
		
		/*=============Link Captcha=================*/
			
		public String LinkCaptcha(String HTTP_DOMAIN_LINK_CAPTCHA){
			// Fetches through gallaria's HTTPConnection instead of ConnectionManagement, so this
			// body skips convertStreamToString and does not update the stored e and r preferences.
			String result = "";
			
			try {
				
				com.gallaria.android.Online.HTTPConnection connection = new com.gallaria.android.Online.HTTPConnection(HTTP_DOMAIN_LINK_CAPTCHA);
				result = parserJsonLinkCaptcha(connection.getStringContent());
					
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
			
		}
		
		/**
		 * Returns r as text when e is 0 and "" otherwise. Malformed text throws to LinkCaptcha,
		 * which also returns "".
		 */
		public String parserJsonLinkCaptcha(String json) throws JSONException
		{
			String result = "";
			JSONObject object = new JSONObject(json);
			try {
				
				int error = object.getInt("e");
				
				if(error == 0){
						
					result = object.getString("r");
										
				}
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			
			return result;
			
		}
		
		/*=======Check KHOIPHUC MATKHAU=======*/
		
		public responseInfo CheckRestorePass(String HTTP_DOMAIN_PASS){
			// Stays blank when the download fails or the body is not JSON.
			responseInfo result = new responseInfo();
			
			try {
				try{
					
				InputStream instream = new BufferedInputStream(
						ConnectionManagement.DownloadData(HTTP_DOMAIN_PASS));
				String json_string = convertStreamToString(instream);
				
					result = parserJsonCheckRestorePass(json_string);
				}catch(Exception e){
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
			
		}
		
		/**
		 * Copies e and r as-is. Malformed text throws to CheckRestorePass, which returns a blank
		 * responseInfo.
		 */
		public responseInfo parserJsonCheckRestorePass(String json) throws JSONException{
			
			responseInfo result = new responseInfo();
			JSONObject jObj = new JSONObject(json);
			try {
					result.seterrorCode(jObj.getInt("e"));
					result.setresponse(jObj.getString("r"));
				
			} catch (Exception e) {
				Log.e(TAG,e.getStackTrace().toString());
			}
			return result;
		}
				
		/*===========Check HDVI FB===========*/
		
			public UserInfo checkLanreDorLoginFB(String HTTP_DOMAIN_CHECK_LANREDOR_FB){
				// Same flow as checkLanreDorLogin with another URL. It shares that parser, so
				// success also sets GlobalVariable.accessToken.
				UserInfo result = new UserInfo();
				
				try {
					
					InputStream inStream = new BufferedInputStream(
						ConnectionManagement.DownloadData(HTTP_DOMAIN_CHECK_LANREDOR_FB));
					String json_string = convertStreamToString(inStream);
					
					result = parserJsonCheckLanreDorLogin(json_string);
						
				}catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				
				return result;
				
			}
}
