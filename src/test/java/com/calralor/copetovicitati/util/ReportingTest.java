/*
 * Checks the two reporting helpers through Robolectric's ShadowLog. CrashlyticsTree's output is
 * read under the Crashlytics tag, and AnalyticsHelper's search events under the FirebaseAnalytics
 * tag.
 */
package com.calralor.copetovicitati.util;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

	@Test
	public void crashlyticsTreeForwardsWarningsAndErrorsButNotDebugLines() {
		CrashlyticsTree tree = new CrashlyticsTree();
		IllegalStateException failure = new IllegalStateException("boom");
		tree.d("debug line");
		tree.w("warning line");
		tree.e(failure, "error line");

		List<String> messages = new ArrayList<>();
		boolean exceptionForwarded = false;
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
			messages.add(item.msg);
			// Only the error entry carries the thrown exception, and it counts only when logged at
			// ERROR level.
			exceptionForwarded |= item.throwable == failure && item.type == Log.ERROR;
		}
		assertTrue(messages.toString(), messages.contains("warning line"));
		// startsWith lets the error entry carry more text after its message.
		assertTrue(messages.toString(), messages.stream().anyMatch(m -> m.startsWith("error line")));
		assertTrue(exceptionForwarded);
		// contains is used rather than equals, so the debug text can't slip through as part of
		// another message.
		assertTrue(messages.toString(), messages.stream().noneMatch(m -> m.contains("debug line")));
	}

	@Test
	public void searchesOfThreeLettersOrFewerAreDroppedAndLongOnesCut() {
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
		String longQuery = "abcdefghijklmnopqrstuvwxyz0123456789EXTRA";
		AnalyticsHelper.logSearch(analytics, "abc");
		AnalyticsHelper.logSearch(analytics, "abcd");
		AnalyticsHelper.logSearch(analytics, longQuery);

		List<String> searches = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
			if(item.msg.startsWith("search ")) searches.add(item.msg);
		}
		// abc has three letters and is dropped, so only two of the three searches are logged, in
		// call order.
		assertEquals(2, searches.size());
		assertEquals("search {search_term=abcd}", searches.get(0));
		// The 41-character query is cut to its first 36 characters, losing the trailing EXTRA.
		assertEquals("search {search_term=" + longQuery.substring(0, 36) + "}", searches.get(1));
	}
}
