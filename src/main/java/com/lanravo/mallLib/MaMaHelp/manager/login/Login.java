/*
 * Two-method contract each login provider implements: start a login and start a share.
 */
package com.lanravo.mallLib.MaMaHelp.manager.login;

public interface Login {

	void login();

	void share();
}
