// Stand-in for the Tapjoy SDK (an offer-wall and ad service, not rebuilt): only what App uses.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
