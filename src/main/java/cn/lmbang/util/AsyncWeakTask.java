package cn.lmbang.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds the objects it reports to (views, activities) weakly: when one of them
 * is gone by the time a callback is due, the callback is skipped. An exception thrown in the
 * background goes to onException instead of onPostExecute.
 */
public abstract class AsyncWeakTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private final WeakReference<?>[] mRefs;
	private Exception mException;

	public AsyncWeakTask(Object... objs) {
		mRefs = new WeakReference<?>[objs.length];
		for (int i = 0; i < objs.length; i++) {
			mRefs[i] = new WeakReference<Object>(objs[i]);
		}
	}

	protected abstract Result doInBackgroundImpl(Params... params) throws Exception;

	protected void onPreExecute(Object[] objs) {
	}

	protected void onPostExecute(Object[] objs, Result result) {
	}

	protected void onException(Object[] objs, Exception e) {
	}

	private Object[] objs() {
		Object[] objs = new Object[mRefs.length];
		for (int i = 0; i < objs.length; i++) {
			objs[i] = mRefs[i].get();
			if (objs[i] == null) {
				return null;
			}
		}
		return objs;
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return doInBackgroundImpl(params);
		} catch (Exception e) {
			mException = e;
			return null;
		}
	}

	@Override
	protected final void onPreExecute() {
		Object[] objs = objs();
		if (objs != null) {
			onPreExecute(objs);
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		Object[] objs = objs();
		if (objs == null) {
			return;
		}
		if (mException != null) {
			onException(objs, mException);
		} else {
			onPostExecute(objs, result);
		}
	}
}
