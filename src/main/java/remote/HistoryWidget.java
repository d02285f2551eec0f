/*
 * Drives a home-screen widget that shows one flashcard at a time from a list saved per widget id,
 * with next and back buttons. Each redraw reads the saved list and position, fills the question
 * and answer, and wires both buttons to broadcasts back to this provider. On receipt, the
 * configure activity's helpers move the saved position and call the redraw again. Deleting a
 * widget removes its saved data.
 */
package remote;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import data.DataFunctions;
import data.Flashcard;

import java.util.List;

import pl.talratia.fiche46.R;

/**
 * Implementation of App Widget functionality.
 */
public class HistoryWidget extends AppWidgetProvider {

    /**
     * These action strings tell the two button broadcasts apart in onReceive.
     */
    static String NEXT = "NEXT";
    static String BACK = "BACK";

    /**
     * Rebuilds the whole RemoteViews for one widget and pushes it, so it can be called after any
     * change to the saved list or position.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // Construct the RemoteViews object
        int position = HistoryWidgetConfigureActivity.loadIdPref(context, appWidgetId);
        List<Flashcard> flashcards = HistoryWidgetConfigureActivity.loadDataPref(context, appWidgetId);
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.history_widget);
        Log.d("TESTTT", String.valueOf(position));

        // A missing list or an index outside it leaves both text views as the layout sets them,
        // while the buttons are still wired. An example is -1, which comes from stepping back on
        // an empty list.
        if (flashcards != null && position >= 0 && position < flashcards.size()) {
            // The card's order id is put before the question text, and both texts pass through
            // getHtmlText before being rendered as HTML.
            String question = DataFunctions.getHtmlText(flashcards.get(position).getOrderid() + " " + flashcards.get(position).getQuestion());
            String answer = DataFunctions.getHtmlText(flashcards.get(position).getAnswer());

            views.setTextViewText(R.id.appwidget_title, Html.fromHtml(question));
            views.setTextViewText(R.id.appwidget_text, Html.fromHtml(answer));
        }


        Intent nextIntent = new Intent(context, HistoryWidget.class);
        nextIntent.setAction(NEXT);
        nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using the widget id as request code keeps each widget's pending intent apart, so
        // FLAG_UPDATE_CURRENT on one widget does not replace another's extra. Next and back differ
        // by action, so they stay separate too.
        PendingIntent nextPendingIntent =
                PendingIntent.getBroadcast(context, appWidgetId, nextIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.next, nextPendingIntent);
        Log.d("WIDGETTT", String.valueOf(appWidgetId));


        Intent backIntent = new Intent(context, HistoryWidget.class);
        backIntent.setAction(BACK);
        backIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent backPendingIntent =
                PendingIntent.getBroadcast(context, appWidgetId, backIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.prev, backPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call still routes standard widget broadcasts to onUpdate and onDeleted;
        // the checks below handle only the two button actions.
        super.onReceive(context, intent);
        if (intent.getAction().equals(NEXT)) {
            int mAppWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            Log.d("WIDGETTT", String.valueOf(mAppWidgetId));
            HistoryWidgetConfigureActivity.nextDataPref(context, mAppWidgetId);
        }
        if (intent.getAction().equals(BACK)) {
            int mAppWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            Log.d("WIDGETTT", String.valueOf(mAppWidgetId));
            HistoryWidgetConfigureActivity.prevDataPref(context, mAppWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            HistoryWidgetConfigureActivity.deleteDataPref(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled

    }
}
