/*
 * Stand-in for the vendor's subtitle decoder library (com.example.hdvdecoderandroid): decodes
 * nothing and gives the text back unchanged; the API stand-in serves plain subtitles.
 */
package com.example.hdvdecoderandroid;

public class HDVDecoder {

	public static String decode(String text, int index, int movieId) {
		return text;
	}
}
