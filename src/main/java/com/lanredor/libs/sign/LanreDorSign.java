/*
 * Computes a "sign" parameter by joining the non-sign parameters as name=value pairs with '&',
 * Base64-encoding that text with Base64Coder and hashing it with MD5.md5Text. The String overload
 * works on a URL's query text, and the two list overloads write the sign back into a NameValuePair
 * list.
 */
package com.lanredor.libs.sign;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LanreDorSign {
	public static String LanreDorSign(String link)
	{
		String outPut = "";
		// A '?' at index 0, or none at all, returns the link unchanged.
		int idx = link.indexOf('?');
		if (idx > 0) {
			outPut = link.substring(0,idx + 1);
			String query = link.substring(idx + 1); 
			int idxSign = query.indexOf("&sign=");
			String queryEN = "";
			String queryDE = "";
			
			// Cuts out an existing "&sign=..." segment up to the next '&': "a=1&sign=x&b=2"
			// becomes "a=1&b=2", and the result is "...?a=1&b=2&sign=" plus the hash.
			if (idxSign >= 0) {
				queryEN += query.substring(0 ,idxSign);
				// Lấy phần sau chữ ký này ==> param1=xxx&param2=yyy .v.v
				idx = query.indexOf('&',idxSign + 1);
				if (idx >= 0) {
					queryEN += query.substring(idx);
				}
			}else {
				queryEN += query;
			}
			System.out.println("queryEN::" + queryEN);
			queryDE += URLDecoder.decode(queryEN);
			System.out.println("queryDE::" + queryDE);

			String signEN = "";
			String signDE = "";
			// The hash covers the URL-decoded query, while the returned URL keeps queryEN still
			// encoded.
			String strSign = MD5.md5Text(Base64Coder.encodeString(URLDecoder.decode(queryEN)));
			signEN += strSign;
			System.out.println("signEN::" + signEN);
			signDE += MD5.md5Text(Base64Coder.encodeString(URLDecoder.decode(queryEN)));
			System.out.println("signDE::" + signDE);
			strSign = outPut + queryEN + "&sign=" + signEN;
			return strSign;
		}
		return link;
	}

	public static ArrayList<NameValuePair> LanreDorSign(ArrayList<NameValuePair> params) {
		String sign = "";
		String decode = "";
		int indexParamSign = -1;
		int i = 0;
		for (i = 0; i < params.size();i++)
		{
			NameValuePair pair = params.get(i);
			if (!pair.getName().equals("sign")) // Nếu không phải là giá trị sign
			{
				decode += pair.getName();
				decode += "=";
				decode += pair.getValue();
				// break skips the loop's own i++, so this moves past the pair just added; the next
				// loop then adds each later pair with a leading '&'.
				i++;
				break;
			}
			else
			{
				indexParamSign = i;
			}
		}
		for (;i<params.size();i++)
		{
			NameValuePair pair = params.get(i);
			if (pair.getName().equals("sign")) 
			{
				indexParamSign = i;
				continue;
			}
			else
			{
				decode += "&";
				decode += pair.getName();
				decode += "=";
				decode += pair.getValue();
			}
		}
		sign = MD5.md5Text(Base64Coder.encodeString(decode));
		// indexParamSign holds the last "sign" pair seen, which is overwritten in place; with no
		// sign pair, an empty list included, the hash is appended. The list passed in is changed
		// and returned.
		if (indexParamSign >= 0) {
			params.set(indexParamSign, new BasicNameValuePair("sign", sign));
		}
		else
		{
			params.add(new BasicNameValuePair("sign", sign));
		}
		return params;
	}
	/**
	 * Same steps as the ArrayList overload, chosen when the argument's static type is List.
	 */
	public static List<NameValuePair> LanreDorSign(List<NameValuePair> params) {
		String sign = "";
		String decode = "";
		int indexParamSign = -1;
		int i = 0;
		for (i = 0; i < params.size();i++)
		{
			NameValuePair pair = params.get(i);
			if (!pair.getName().equals("sign")) // Nếu không phải là giá trị sign
			{
				decode += pair.getName();
				decode += "=";
				decode += pair.getValue();
				i++;
				break;
			}
			else
			{
				indexParamSign = i;
			}
		}
		for (;i<params.size();i++)
		{
			NameValuePair pair = params.get(i);
			if (pair.getName().equals("sign")) 
			{
				indexParamSign = i;
				continue;
			}
			else
			{
				decode += "&";
				decode += pair.getName();
				decode += "=";
				decode += pair.getValue();
			}
		}
		sign = MD5.md5Text(Base64Coder.encodeString(decode));
		if (indexParamSign >= 0) {
			params.set(indexParamSign, new BasicNameValuePair("sign", sign));
		}
		else
		{
			params.add(new BasicNameValuePair("sign", sign));
		}
		return params;
	}
}
