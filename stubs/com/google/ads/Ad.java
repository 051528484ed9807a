// Stand-in for the AdMob SDK (an ad service, not rebuilt): only what App uses.
package com.google.ads;

// An ad that answers an AdListener.
public interface Ad {
}
