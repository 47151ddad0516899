package com.lanravo.mallLib.helper;

/**
 * Adds nothing to util.ShareStatHelper; it only makes it available under this package.
 */
public class ShareStatHelper extends com.lanravo.mallLib.util.ShareStatHelper {
}
