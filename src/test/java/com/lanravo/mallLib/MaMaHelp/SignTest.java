/*
 * Checks that HttpRequest.sign orders the pairs by key whatever their insertion order, and that it
 * keeps a pair whose value is empty.
 */
package com.lanravo.mallLib.MaMaHelp;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;

import org.junit.Test;

import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

public class SignTest {

	@Test
	public void signIsMd5OfSortedPairsAndKey() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("b", "2");
		params.put("c", "");
		params.put("a", "1");
		// md5("a=1&b=2&c=&key=mall_local_sign_key")
		assertEquals("1bca511ccd12d8a89d9c217aee595011", HttpRequest.sign(params));
	}
}
