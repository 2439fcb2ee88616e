/*
 * Robolectric tests for WidgetPickActivity, the configure screen opened with
 * ACTION_APPWIDGET_CONFIGURE and a widget id. Tapping a row must do three things: store the row's
 * guid under "widget_<id>" in "widget_data", redraw the widget with the row's text, and finish
 * with RESULT_OK and the same id. start builds the activity for a fresh widget. list lays the
 * RecyclerView out so its rows can be read as children. boundGuid, widgetText and assertResultOk
 * check the three outcomes of a tap.
 */
package com.calralor.copetovicitati.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.layoutItem.LineRandomAudioLayoutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetPickActivityTest {

	@Test
	public void pickingARecordBindsUpdatesAndReturnsTheWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int widgetId = widgets.createWidget(CopeAppWidgetProvider.class, R.layout.widget_layout_cope);
		ActivityController<WidgetPickActivity> pick = start(widgetId);
		RecyclerView list = list(pick.get());
		LineAudioLayoutItem row = null;
		// Takes the first record row; child 0 is the random row, as the second test shows.
		for(int i = 0; row == null; i++) {
			if(list.getChildAt(i) instanceof LineAudioLayoutItem) row = (LineAudioLayoutItem) list.getChildAt(i);
		}
		// The row's text is read before tapping so it can be compared with what the widget then
		// shows.
		String text = ((TextView) row.findViewById(R.id.audio_item_text)).getText().toString();

		TestHost.tap(row.findViewById(R.id.audio_item));

		// The stored guid must be the tapped row's guid.
		assertEquals(row.getItemGuid(), boundGuid(widgetId));
		assertEquals(text, widgetText(widgets, widgetId));
		assertResultOk(pick.get(), widgetId);
		pick.destroy();
	}

	@Test
	public void randomRowBindsMinusTenAndNoWidgetIdThrows() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int widgetId = widgets.createWidget(CopeAppWidgetProvider.class, R.layout.widget_layout_cope);
		ActivityController<WidgetPickActivity> pick = start(widgetId);
		// The random row sits at index 0 of the list.
		LineRandomAudioLayoutItem random = (LineRandomAudioLayoutItem) list(pick.get()).getChildAt(0);

		TestHost.tap(random.findViewById(R.id.audio_item));

		assertEquals(-10, boundGuid(widgetId));
		assertEquals(pick.get().getString(R.string.slucajan), widgetText(widgets, widgetId));
		assertResultOk(pick.get(), widgetId);
		pick.destroy();

		// Built without an intent, the activity has no widget id, so setup's onCreate throws.
		RuntimeException thrown = assertThrows(RuntimeException.class,
				() -> Robolectric.buildActivity(WidgetPickActivity.class).setup());
		assertEquals("Widget id not given!", thrown.getMessage());
	}

	private static ActivityController<WidgetPickActivity> start(int widgetId) {
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// setup() drives create, start and resume, so the list exists when start returns.
		return Robolectric.buildActivity(WidgetPickActivity.class, configure).setup();
	}

	/** The picker's list, laid out tall so all rows exist as children. */
	private static RecyclerView list(Activity activity) {
		RecyclerView list = activity.findViewById(R.id.audio_zapis_filter_list_list);
		// A RecyclerView adds children only during layout, so measure and layout are needed before
		// getChildAt returns rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 8000);
		return list;
	}

	private static int boundGuid(int widgetId) {
		// 0 when the widget has no binding, which differs from -10.
		return RuntimeEnvironment.getApplication().getSharedPreferences("widget_data", Context.MODE_PRIVATE)
				.getInt("widget_" + widgetId, 0);
	}

	private static String widgetText(ShadowAppWidgetManager widgets, int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widget_text_view)).getText().toString();
	}

	private static void assertResultOk(Activity activity, int widgetId) {
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result intent must echo the widget id so the launcher keeps the widget.
		assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// The activity must have called finish() after the tap.
		assertTrue(activity.isFinishing());
	}
}
