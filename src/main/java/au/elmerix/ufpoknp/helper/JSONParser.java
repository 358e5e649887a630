package au.elmerix.ufpoknp.helper;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON from a web address or from the assets, and turns the product list into Products.
 */
public class JSONParser {

	/**
	 * GETs url, with agent as User-Agent when it isn't null, and parses the body; an answer
	 * other than 200 throws IOException.
	 */
	public static JSONObject getJSONObject(String url, String agent) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading get 10 s each, so an unresponsive server ends in IOException
		// rather than holding the task.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (agent != null) {
			conn.setRequestProperty("User-Agent", agent);
		}
		try {
			// getResponseCode sends the request. A body with any status other than 200 is never
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			return new JSONObject(read(conn.getInputStream()));
		} finally {
			conn.disconnect();
		}
	}

	/** Parses the asset at path. */
	public static JSONObject getJSONObject(Context ctx, String path) throws IOException, JSONException {
		return new JSONObject(read(ctx.getAssets().open(path)));
	}

	/** Turns data's "home" array into products, in order. */
	public static List<Product> getHome(JSONObject data) throws JSONException {
		JSONArray home = data.getJSONArray("home");
		List<Product> products = new ArrayList<Product>();
		for (int i = 0; i < home.length(); i++) {
			// Each entry must be an object with a string "image". One bad entry throws
			// JSONException, and the whole list fails.
			products.add(new Product(home.getJSONObject(i).getString("image")));
		}
		return products;
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			// The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
			// across two reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
