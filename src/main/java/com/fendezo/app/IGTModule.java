/*
 * Callbacks a module implements: native events routed by GTApp, Java-side events, and app
 * lifecycle changes.
 */
package com.fendezo.app;

import android.os.Bundle;

import java.util.Map;

public interface IGTModule {
	void onJniEvent(Long sessionid, String evename, Map<String, Object> args);

	void onJavaEvent(String evename, Bundle args);

	void onAppResume();

	void onAppPause();

	void onAppDestroy();
}
