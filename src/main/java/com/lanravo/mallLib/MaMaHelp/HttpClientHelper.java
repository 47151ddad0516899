/*
 * Adds nothing; the factory's static builders can be reached through this name as well.
 */
package com.lanravo.mallLib.MaMaHelp;

public class HttpClientHelper extends HttpClientFactory {
}
