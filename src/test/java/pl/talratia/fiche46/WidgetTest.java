/*
 * Plays a launcher's part for the history widget. addWidget allocates id 7, binds it to
 * HistoryWidget and opens the configure screen with that id. Choosing a class finishes the screen
 * with RESULT_OK and shows a card. widgetTexts reads the views the widget manager holds, and
 * broadcast sends actions to HistoryWidget. Deletion is checked in Paper's storage.
 */
package pl.talratia.fiche46;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.talratia.fiche46.TestViews.start;
import static pl.talratia.fiche46.TestViews.tapRow;
import static pl.talratia.fiche46.TestViews.texts;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import io.paperdb.Paper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import remote.HistoryWidget;
import remote.HistoryWidgetConfigureActivity;

/**
 * The home-screen widget, as a launcher adds, configures, updates and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

    /** Allocates and binds a widget id as a launcher does, and starts its configure screen. */
    private HistoryWidgetConfigureActivity addWidget() {
        AppWidgetHost host = new AppWidgetHost(context, 1);
        // Fixes the allocated id at 7 so the ids in the test are predictable.
        shadowOf(host).setAppWidgetIdToAllocate(7);
        int id = host.allocateAppWidgetId();
        // Without this permission, bindAppWidgetIdIfAllowed would refuse the binding.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        widgets.bindAppWidgetIdIfAllowed(id, new ComponentName(context, HistoryWidget.class));
        return start(HistoryWidgetConfigureActivity.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    private List<String> widgetTexts(int id) {
        // The first two texts are the question and the answer; subList throws if fewer are shown.
        return texts(shadowOf(widgets).getViewFor(id)).subList(0, 2);
    }

    private void broadcast(String action, int id) {
        // Sends both the single id and the id array. AppWidgetProvider's own handling reads the
        // array for an update and the single id for a deletion.
        context.sendBroadcast(new Intent(context, HistoryWidget.class).setAction(action).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aConfiguredWidgetCyclesTheClassesCardsUntilItIsDeleted() {
        HistoryWidgetConfigureActivity configure = addWidget();
        assertTrue(texts(configure).containsAll(Arrays.asList("Klasa 4", "Klasa 5")));
        // The second row picks a class whose first card is shown at once.
        tapRow(configure.findViewById(R.id.widget_rv), 1);
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        int id = shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        assertEquals(Arrays.asList("1 Nad jaką rzeką powstał starożytny Egipt?", "Nad Nilem."), widgetTexts(id));

        shadowOf(widgets).getViewFor(id).findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2 Jak nazywano władcę Egiptu?", "Faraon."), widgetTexts(id));
        // Two cards cycle: NEXT after card 2 shows card 1, and BACK then returns to card 2.
        broadcast("NEXT", id);
        assertEquals("1 Nad jaką rzeką powstał starożytny Egipt?", widgetTexts(id).get(0));
        broadcast("BACK", id);
        assertEquals("2 Jak nazywano władcę Egiptu?", widgetTexts(id).get(0));
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
        // An update keeps the current card, card 2.
        assertEquals("2 Jak nazywano władcę Egiptu?", widgetTexts(id).get(0));

        broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED, id);
        // Paper needs init before its book can be read.
        Paper.init(context);
        assertFalse(Paper.book().contains("appwidget1_" + id));
        assertFalse(Paper.book().contains("appwidget2_" + id));
    }

    @Test
    public void withNoWidgetIdTheConfigureScreenCloses() {
        HistoryWidgetConfigureActivity configure = start(HistoryWidgetConfigureActivity.class, new Intent());
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
    }

    @Test
    public void withNoNetworkTheConfigureScreenSaysSo() {
        // With no active network, the configure screen must show its notice and hide its list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HistoryWidgetConfigureActivity configure = addWidget();
        assertEquals(View.VISIBLE, configure.findViewById(R.id.widget_no_internet_tv).getVisibility());
        assertEquals(View.INVISIBLE, configure.findViewById(R.id.widget_rv).getVisibility());
    }
}
