/*
 * Stand-in for android.net.http.AndroidHttpClient, which neither android-all 15 nor a served
 * package holds. RequestQueueFactory names it only below SDK 9; this is an Apache HttpClient that
 * sends the given user agent.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		return client;
	}
}
