/*
 * Names a page loader type whose pages are lists of DataHolder rows.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import common.framework.adapter.holder.DataHolder;

public interface PageLoader extends PagedAdapter.Loader<DataHolder> {
}
