package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the handmark Android-PullToRefresh library (no jar or aar is served by any registry): what the app may change on the header/footer shown while pulling.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
