/* Stand-in for the iFlytek speech SDK's RecognizerResult: a piece of recognised text. */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
}
