// Stand-in for the AdMob SDK (an ad service, not rebuilt): only what App uses.
package com.google.ads;

public class AdRequest {
	/**
	 * AdMob also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR; here only NO_FILL.
	 */
	public enum ErrorCode { NO_FILL }
}
