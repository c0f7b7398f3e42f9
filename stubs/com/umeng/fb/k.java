// Stand-in for the Umeng feedback agent: it records what it was asked and nothing more.
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class k {
	public static final List<String> calls = new ArrayList<String>();

	public k(Context context) {
	}

	/** Syncs the replies to earlier feedback. */
	public void c() {
		calls.add("sync");
	}

	/** Opens the feedback conversation. */
	public void f() {
		calls.add("conversation");
	}
}
