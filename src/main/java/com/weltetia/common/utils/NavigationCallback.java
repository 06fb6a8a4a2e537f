package com.weltetia.common.utils;

/**
 * Handed with a link to an IntentNavigator so the caller can be told about the opened page; each
 * navigator defines what it reports.
 */
public interface NavigationCallback {
}
