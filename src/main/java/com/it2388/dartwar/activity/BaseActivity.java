/*
 * Shared base for the app's activities: each one adds itself to a static list on creation and
 * removes itself on destruction, so finishAll can close every live activity at once.
 */
package com.it2388.dartwar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends Activity {
	public static List activities = new LinkedList();

	public static void finishAll() {
		Iterator i = activities.iterator();
		while (i.hasNext()) {
			Activity activity = (Activity) i.next();
			activity.finish();
		}
		activities.clear();
		System.gc();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before any content is set, so subclasses call
		// super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activities.add(this);
	}

	public void onDestroy() {
		super.onDestroy();
		activities.remove(this);
		System.gc();
	}
}
