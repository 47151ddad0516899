/*
 * An interface that declares no methods.
 */
package com.lanravo.mallLib.view;

public interface PageListener {
}
