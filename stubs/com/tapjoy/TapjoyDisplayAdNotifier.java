// Stand-in for the Tapjoy SDK (an offer-wall and ad service, not rebuilt): only what App uses.
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View view);
	void getDisplayAdResponseFailed(String error);
}
