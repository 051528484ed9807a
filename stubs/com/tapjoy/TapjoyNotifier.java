// Stand-in for the Tapjoy SDK (an offer-wall and ad service, not rebuilt): only what App uses.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
