// Stand-in for the Tapjoy SDK (an offer-wall and ad service, not rebuilt): only what App uses.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
