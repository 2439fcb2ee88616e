/*
 * Robolectric tests for CopeAppWidgetProvider. boundWidget binds a widget the same way the
 * configure screen does: it stores a guid under "widget_<id>" in the "widget_data" preferences,
 * then delivers an APPWIDGET_UPDATE broadcast so the provider draws the widget. The tests then
 * read the drawn text and click the widget container. A click must show a toast and start
 * AudioService with the guid and foreground extras below. Each broadcast and click is only handled
 * once the main looper is idled.
 */
package com.calralor.copetovicitati.widget;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.storage.DataStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CopeAppWidgetProviderTest {
	/**
	 * Extra keys the provider puts on the play intent; the tests read the started service's intent
	 * back by these keys.
	 */
	private static final String GUID_EXTRA = "com.calralor.copetovicitati.audio_zapis_guid";
	private static final String FOREGROUND_EXTRA = "com.calralor.copetovicitati.foreground_service";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Test
	public void boundWidgetShowsItsRecordAndAClickPlaysItInTheForeground() {
		TestHost.knowMedia();
		int widgetId = boundWidget(16);
		assertEquals("Baš lep dan za sajam.", widgetText(widgetId));

		tapWidget(widgetId);
		assertEquals("Baš lep dan za sajam.", ShadowToast.getTextOfLatestToast());
		// peek leaves the intent queued, unlike getNextStartedService in the other test.
		Intent play = shadowOf(app).peekNextStartedService();
		// Default 0, so a missing extra fails against 16.
		assertEquals(16, play.getIntExtra(GUID_EXTRA, 0));
		assertTrue(play.getBooleanExtra(FOREGROUND_EXTRA, false));
		ServiceController<AudioService> service = TestHost.runStartedService();
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		// The foreground notification prefixes the record's text with another field and ": ",
		// unlike the toast, which shows the text alone.
		assertEquals("Radovan: Baš lep dan za sajam.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(16, AudioService.getCurrentlyPlayingGuid());
		// AudioService.getCurrentlyPlayingGuid is static, so the clip is finished and the service
		// destroyed before the test ends.
		TestHost.finishClip();
		service.destroy();
	}

	@Test
	public void randomWidgetPlaysARecordAndDeletingForgetsTheBinding() {
		// The guid -10 is what the picker's random row binds, and the widget shows
		// R.string.slucajan rather than a record's text.
		int widgetId = boundWidget(-10);
		assertEquals(app.getString(R.string.slucajan), widgetText(widgetId));

		tapWidget(widgetId);
		// The provider picks the record, so the test looks it up by the guid the intent carries
		// and compares its text with the toast.
		Intent play = shadowOf(app).getNextStartedService();
		AudioZapis zapis = DataStorage.getInstance().dajAudioZapisZaGuid(play.getIntExtra(GUID_EXTRA, 0));
		assertEquals(zapis.getTekst(), ShadowToast.getTextOfLatestToast());
		assertTrue(play.getBooleanExtra(FOREGROUND_EXTRA, false));

		// Deletion carries a single EXTRA_APPWIDGET_ID, unlike the update's EXTRA_APPWIDGET_IDS
		// array.
		app.sendBroadcast(toProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)));
		// Idling runs the provider's receiver before the preference is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).contains("widget_" + widgetId));
	}

	/** A placed widget bound to the guid, as the configure screen leaves it, updated by the system. */
	private int boundWidget(int guid) {
		int widgetId = widgets.createWidget(CopeAppWidgetProvider.class, R.layout.widget_layout_cope);
		// commit() writes synchronously, so the binding exists before the update broadcast reads
		// it.
		app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit().putInt("widget_" + widgetId, guid).commit();
		app.sendBroadcast(toProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId})));
		// Broadcasts are handled on the main looper; without idling, the view would not be drawn
		// yet when widgetText reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return widgetId;
	}

	private Intent toProvider(Intent intent) {
		// An explicit component makes the broadcast reach only the provider.
		return intent.setComponent(new ComponentName(app, CopeAppWidgetProvider.class));
	}

	private String widgetText(int widgetId) {
		// getViewFor gives the widget's view as the provider's last update drew it.
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widget_text_view)).getText().toString();
	}

	private void tapWidget(int widgetId) {
		// Idling lets the click's queued work, the toast and the service start, run before the
		// assertions.
		widgets.getViewFor(widgetId).findViewById(R.id.widget_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
