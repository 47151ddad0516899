/*
 * Puts AsyncWeakTask under this package; constructor objects go straight to it.
 */
package common.framework.task;

import cn.lmbang.util.AsyncWeakTask;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncWeakTask<Params, Progress, Result> {
	public SafeAsyncTask(Object... objs) {
		super(objs);
	}
}
