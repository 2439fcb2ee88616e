/*
 * Drives home-screen widgets that each play either one stored audio item or a random one.
 * WidgetUtils ties each widget id to an audio guid, and onUpdate reads that guid to build the
 * matching RemoteViews. A guid of 0 means no binding and RandomItem.RANDOM_AUDIO_GUID marks a
 * random-item widget. Clicks arrive as broadcasts carrying the custom actions below; onReceive
 * handles them by starting playback through AudioService and showing the item's text in a short
 * toast. Every other broadcast goes to the base class, which dispatches the update and delete
 * calls.
 */
package com.calralor.copetovicitati.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.data.storage.DataStorage;

import timber.log.Timber;

public class CopeAppWidgetProvider extends AppWidgetProvider {
	public static final String ACTION_AUDIO_ZAPIS_WIDGET_CLICKED = "cope_audio_zapis_widget_clicked";
	public static final String ACTION_RANDOM_AUDIO_WIDGET_CLICKED = "cope_random_audio_widget_clicked";

	public static final String PARAM_AUDIO_GUID = "com.calralor.copetovicitati.audio_guid";

	/*
	 * treba ovde da se ukloni iz prefs podataka vezanih za ovaj widget
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Removes the stored guid for each deleted widget, so no binding outlives its widget.
		for(int appWidgetId : appWidgetIds) {
			WidgetUtils.removeWidgetData(context, appWidgetId);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for(int appWidgetId : appWidgetIds) {
			onUpdateSingleWidget(context, appWidgetManager, appWidgetId);
		}
	}

	private static void onUpdateSingleWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		int audioZapisGuid = WidgetUtils.getAudioZapisGuidForWidget(context, appWidgetId);

		// A widget with no stored guid is only logged and gets no new views.
		if(audioZapisGuid == 0) {
			Timber.d("Widget %d nema audioZapisGuid!", appWidgetId);
		} else if(audioZapisGuid == RandomItem.RANDOM_AUDIO_GUID) {
			RemoteViews views = WidgetUtils.prepareRemoteViewsForRandomAudioZapisWidget(context, appWidgetId);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		} else {
			// The item is fetched from DataStorage by guid on every update.
			AudioZapis zapis = DataStorage.getInstance().dajAudioZapisZaGuid(audioZapisGuid);
			RemoteViews views = WidgetUtils.prepareRemoteViewsForAudioZapisWidget(context, appWidgetId, zapis);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ACTION_AUDIO_ZAPIS_WIDGET_CLICKED.equals(intent.getAction())) {
			// The guid travels as an int extra, and 0 stands for missing, matching the default
			// passed here.
			int audioZapisGuid = intent.getIntExtra(PARAM_AUDIO_GUID, 0);
			if(audioZapisGuid == 0) {
			/*
			 * ovo ne bi trebalo nikako da se desi
			 */
				Timber.e("Widget startovan bez guida audio zapisa!");
				return;
			}

			AudioZapis audioZapis = DataStorage.getInstance().dajAudioZapisZaGuid(audioZapisGuid);

			if(audioZapis == null) {
				/*
				 * eventualno ovo moe da se desi kad napravmo novu baz, a widgeti ostali? ili ko zna kako
				 */
				Timber.e("Audio zapis sa guidom %d dobijenim od widgeta ne postoji!", audioZapisGuid);
				return;
			}

			AudioService.playAudioZapisFromWidget(context, audioZapis.getGuid());

			Toast.makeText(context, audioZapis.getTekst(), Toast.LENGTH_SHORT).show();
		} else if(ACTION_RANDOM_AUDIO_WIDGET_CLICKED.equals(intent.getAction())) {
			AudioZapis randomZapis = DataStorage.getInstance().getRandomAudioZapis();

			AudioService.playAudioZapisFromWidget(context, randomZapis.getGuid());

			Toast.makeText(context, randomZapis.getTekst(), Toast.LENGTH_SHORT).show();
		} else {
			// Needed so that standard widget broadcasts still reach onUpdate and onDeleted.
			super.onReceive(context, intent);
		}
	}
}
