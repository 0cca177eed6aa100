package com.lanredor.libs.sign;

import static org.junit.Assert.assertEquals;

import apistub.TestServer;
import bts.dev.hdvietandroid.control.json.ConnectionManagement;
import bts.dev.hdvietandroid.control.json.HttpClientFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server takes requests signed as JSONParser.sendToServer signs them and refuses a wrong sign. */
@RunWith(RobolectricTestRunner.class)
public class LanreDorSignTest {

	private static JSONObject read(InputStream in) throws Exception {
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	private static JSONObject post(String url, ArrayList<NameValuePair> params) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return read(HttpClientFactory.getThreadSafeClient().execute(post).getEntity().getContent());
	}

	@Test
	public void signedRequestsPassAndWrongSignsAreRefused() throws Exception {
		String base = TestServer.ensureStarted();
		String login = LanreDorSign.LanreDorSign(base + "user/login?email=an.nguyen%40example.com&password="
				+ MD5.md5Text("matkhau1") + "&sign=sign");
		JSONObject user = read(ConnectionManagement.DownloadData(login));
		assertEquals(0, user.getInt("e"));
		assertEquals(13, read(ConnectionManagement.DownloadData(login.replace("an.nguyen", "binh.tran"))).getInt("e"));

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("movieid", "101"));
		params.add(new BasicNameValuePair("accesstokenkey", user.getJSONObject("r").getString("AccessTokenKey")));
		params.add(new BasicNameValuePair("sign", null));
		LanreDorSign.LanreDorSign(params);
		assertEquals(0, post(base + "favorite/add", params).getInt("e"));
		params.set(0, new BasicNameValuePair("movieid", "102"));
		assertEquals(13, post(base + "favorite/add", params).getInt("e"));
	}
}
