/*
 * Saves a location message using ReceivedMessageSaveThread's behaviour unchanged.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

class LocationSaveThread extends ReceivedMessageSaveThread {
	LocationSaveThread(SendSecretSmsNew chat, GroupChatMsgDb m) {
		super(chat, m);
	}
}
