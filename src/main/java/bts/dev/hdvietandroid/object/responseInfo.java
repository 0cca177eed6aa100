/*
 * Pairs a response String, null until set, with an int errorCode that defaults to 0; the accessors
 * add no checks.
 */
package bts.dev.hdvietandroid.object;

public class responseInfo {
 private String response;
 private int errorCode;
 
 public String getresponse() {
	return response;
 }

 public void setresponse(String _response) {
	this.response = _response;
 }
 public int geterrorCode() {
	  return errorCode;
 }

 public void seterrorCode(int _errorCode) {
	this.errorCode = _errorCode;
 }
}
