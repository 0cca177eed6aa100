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
		int idx = link.indexOf('?');
		if (idx > 0) {
			outPut = link.substring(0,idx + 1);
			String songong = link.substring(idx + 1); 
			int idxSign = songong.indexOf("&sign=");
			String songognsogEN = "";
			String songognsogDE = "";
			
			if (idxSign >= 0) {
				songognsogEN += songong.substring(0 ,idxSign);
				// Lấy phần sau chữ ký này ==> param1=xxx&param2=yyy .v.v
				idx = songong.indexOf('&',idxSign + 1);
				if (idx >= 0) {
					songognsogEN += songong.substring(idx);
				}
			}else {
				songognsogEN += songong;
			}
			System.out.println("songognsogEN::" + songognsogEN);
			songognsogDE += URLDecoder.decode(songognsogEN);
			System.out.println("songognsogDE::" + songognsogDE);

			String signEN = "";
			String signDE = "";
			String strSign = MD5.md5Text(Base64Coder.encodeString(URLDecoder.decode(songognsogEN)));
			signEN += strSign;
			System.out.println("signEN::" + signEN);
			signDE += MD5.md5Text(Base64Coder.encodeString(URLDecoder.decode(songognsogEN)));
			System.out.println("signDE::" + signDE);
			strSign = outPut + songognsogEN + "&sign=" + signEN;
			return strSign;
		}
		return link;
	}

	public static ArrayList<NameValuePair> LanreDorSign(ArrayList<NameValuePair> params) {
		String oldSign = "";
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
		oldSign = MD5.md5Text(Base64Coder.encodeString(decode));
		if (indexParamSign >= 0) {
			params.set(indexParamSign, new BasicNameValuePair("sign", oldSign));
		}
		else
		{
			params.add(new BasicNameValuePair("sign", oldSign));
		}
		return params;
	}
	public static List<NameValuePair> LanreDorSign(List<NameValuePair> params) {
		String oldSign = "";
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
		oldSign = MD5.md5Text(Base64Coder.encodeString(decode));
		if (indexParamSign >= 0) {
			params.set(indexParamSign, new BasicNameValuePair("sign", oldSign));
		}
		else
		{
			params.add(new BasicNameValuePair("sign", oldSign));
		}
		return params;
	}
}
