/* Stand-in for the obfuscated file uploader: posts the file to the server stand-in's /upload and hands back its URL. */
package com.e.b;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class a {

	/** Uploads file under key on a worker thread; callback runs on the main thread. */
	public static void a(final String token, final String key, final File file, final d extra, final c callback) {
		new Thread() {
			public void run() {
				String url = null;
				Exception error = null;
				try {
					Charset utf8 = Charset.forName("UTF-8");
					MultipartEntity entity = new MultipartEntity();
					entity.addPart("token", new StringBody(token, utf8));
					entity.addPart("key", new StringBody(key, utf8));
					if (extra != null && extra.a != null)
						for (Map.Entry<String, String> en : extra.a.entrySet())
							entity.addPart(en.getKey(), new StringBody(en.getValue(), utf8));
					entity.addPart("Filedata", new FileBody(file));
					HttpPost post = new HttpPost(com.lanravo.mallLib.MaMaHelp.Define.host + "/upload");
					post.setEntity(entity);
					JSONObject data = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())).getJSONObject("data");
					url = data.optString("picture");
					if (!url.contains("http"))
						url = data.getString("original");
				} catch (Exception e) {
					error = e;
				}
				final String result = url;
				final Exception failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.a(result, failure);
					}
				});
			}
		}.start();
	}
}
