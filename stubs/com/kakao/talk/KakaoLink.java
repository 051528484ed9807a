// Replacement for the KakaoLink SDK (KakaoTalk's share link, not served by Maven Central): only
// what App uses.
package com.kakao.talk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// The share intent for KakaoTalk, a kakaolink: URI that carries the link's fields, each encoded
// in the given encoding.
public class KakaoLink {
	final Context context;
	final Intent intent;
	
	public KakaoLink(Context context, String url, String appId, String appVer, String msg, String encoding)
			throws UnsupportedEncodingException {
		this.context = context;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://sendurl?msg=" + URLEncoder.encode(msg, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding) + "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)));
	}
	
	// Whether an installed activity takes the intent.
	public boolean isAvailable() {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
	
	public Intent getIntent() {
		return intent;
	}
}
