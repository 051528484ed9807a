package biz.gallelor.game;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which is not rebuilt: every product is unpaid and no
 * purchase is charged. Only a test marks a product paid, by adding it to paid.
 */
public class Billing {
	static final Set<String> paid = new HashSet<String>();
	
	public static boolean isPaid(String pid) {
		return paid.contains(pid);
	}
	
	// Whether the product is paid after the purchase.
	public static boolean purchase(String pid) {
		return isPaid(pid);
	}
}
