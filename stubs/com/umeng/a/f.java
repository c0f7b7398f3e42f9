// Stand-in for the Umeng analytics SDK's session calls: it records what it was asked and nothing more.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f {
	public static final List<String> calls = new ArrayList<String>();

	public static void a(Context context) {
		calls.add("pause " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		calls.add("resume " + context.getClass().getSimpleName());
	}
}
