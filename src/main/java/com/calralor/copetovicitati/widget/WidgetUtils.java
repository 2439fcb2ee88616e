package com.calralor.copetovicitati.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.AudioZapis;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;

class WidgetUtils {

    private static final String PREF_FILE_NAME = "widget_data";
    private static final String WIDGET_PREFIX = "widget_";

    /**
     * Pamti id widgeta i GUID izjave za koju je on vezan
     *
     * @param context Context
     * @param widgetId id widgeta
     * @param guid GUID izjave
     */
    static void addNewWidgetData(Context context, int widgetId, int guid) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // One key per widget, e.g. widget id 17 is stored as "widget_17". Saving again for the
        // same id overwrites the earlier GUID. apply() writes in the background, so a read right
        // after comes from the in-memory copy.
        sharedPrefs.edit().putInt(WIDGET_PREFIX + widgetId, guid).apply();
    }

    /**
     * Brise podatke za widget sa zadatim id od cuvanja
     * @param context Context
     * @param widgetId id widgeta
     */
    static void removeWidgetData(Context context, int widgetId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        sharedPrefs.edit().remove(WIDGET_PREFIX + widgetId).apply();
    }

    /**
     * Iz sacuvanih id-eva vraca GUID za widget sa zadatim id-em
     * @param context Context
     * @param widgetId id widgeta
     * @return GUID izjave audio zapis
     */
    static int getAudioZapisGuidForWidget(Context context, int widgetId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved for this widget, for example after removeWidgetData, so
        // 0 also means "no audio zapis bound".
        return sharedPrefs.getInt(WIDGET_PREFIX + widgetId, 0);
    }


    /**
     * Za zadato AudioZapis pravi RemoteViews koji ce se upotrebiti za prikaz widgeta
     * @param context Context
     * @param widgetId id widgeta za koji se pravi RemoteViews
     * @param audioZapis AudioZapis za koji se pravi RemoteViews
     * @return RemoteViews za odgovarajuci AudioZapis
     */
    static RemoteViews prepareRemoteViewsForAudioZapisWidget(Context context, int widgetId, AudioZapis audioZapis) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_cope);

        //ucitavanje slike lika
        AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, remoteViews, R.id.widget_image_view, new int[]{widgetId});
        // The avatar loads asynchronously, and the target pushes the bitmap to this widget id when
        // it is ready, so the returned RemoteViews may still show the old or empty image at first.
        Glide.with(context.getApplicationContext())
                .load(audioZapis.getLik().getAvatarRes())
                .asBitmap()
                .into(appWidgetTarget);

        //postavljanje teksta izjave
        remoteViews.setTextViewText(R.id.widget_text_view, audioZapis.getTekst());

        //dodavanje onclick dogadjaja nad widgetom da se pusti izjava
        Intent launchIntent = new Intent(context, CopeAppWidgetProvider.class);
        // CopeAppWidgetProvider tells the two click kinds apart by the action.
        launchIntent.setAction(CopeAppWidgetProvider.ACTION_AUDIO_ZAPIS_WIDGET_CLICKED);
        launchIntent.putExtra(CopeAppWidgetProvider.PARAM_AUDIO_GUID, audioZapis.getGuid());

        //uz jos jedan extra, URI, zeli se postici da svaki zasebno kreirani PendingIntent bude skroz drugaciji
        //da se PendingIntenti ne bi mapirali jedan u drugi
        Uri widgetUri = Uri.withAppendedPath(Uri.parse("BLABLA://widget/id/"), String.valueOf(widgetId));
        launchIntent.setData(widgetUri);

        // Intents that differ only in their extras count as the same PendingIntent, so without the
        // per-widget data URI every widget would share one PendingIntent and its audio GUID.
        // Request code 0 and flags 0 mean an existing match is reused as it is.
        remoteViews.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getBroadcast(context, 0, launchIntent, 0));

        return remoteViews;
    }

    /**
     * Vraca RemoteViews za Random widget sa zadatim id-em
     * @param context Context
     * @param widgetId id widgeta za koji se vraca RemoteViews
     * @return Vraca RemoteViews za Random widget
     */
    static RemoteViews prepareRemoteViewsForRandomAudioZapisWidget(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_cope);

        //ucitavanje slike lika
        remoteViews.setImageViewResource(R.id.widget_image_view, R.drawable.lik_avatar_200051);

        //postavljanje teksta koji obavestava korisnika da se slucajno bira izjava
        remoteViews.setTextViewText(R.id.widget_text_view, context.getString(R.string.slucajan));

        //dodavanje onclick dogadjaja nad widgetom da se pusti izjava
        Intent launchIntent = new Intent(context, CopeAppWidgetProvider.class);
        // No GUID extra is sent here. The action alone marks a random pick.
        launchIntent.setAction(CopeAppWidgetProvider.ACTION_RANDOM_AUDIO_WIDGET_CLICKED);

        //uz jos jedan extra, URI, zeli se postici da svaki zasebno kreirani PendingIntent bude skroz drugaciji
        //da se PendingIntenti ne bi mapirali jedan u drugi
        Uri widgetUri = Uri.withAppendedPath(Uri.parse("BLABLA://widget/id/"), String.valueOf(widgetId));
        // The same per-widget URI as in the fixed widget keeps each random widget's PendingIntent
        // distinct.
        launchIntent.setData(widgetUri);
        remoteViews.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getBroadcast(context, 0, launchIntent, 0));

        return remoteViews;
    }

}
