/*
 * Exercises the saved-page list screens under Robolectric: CollectActivity with its collections
 * and history tabs, and DownLoadActivity, with LitePal tables seeded by the helpers. rows() reads
 * the shown names off collect_RecyclerView after row() forces a layout. Order, taps, long-press
 * deletes through PopItemDelete, clearing, and ItemTouchHelper swipes and drags can then be
 * checked against both the list and the database. An empty table shows a single placeholder row of
 * view type 1, which can be neither swiped nor dragged.
 */
package com.fentenix.search.hysearch.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.search.R;
import com.fentenix.search.StartApp;
import com.fentenix.search.db.CollectTable;
import com.fentenix.search.db.DownLoadTable;
import com.fentenix.search.db.HistoryTable;
import com.fentenix.search.hysearch.pop.PopItemDelete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Saves a collection row through LitePal. The tests expect rows saved later to be listed
     * first.
     */
    static CollectTable collected(String name) {
        CollectTable row = new CollectTable();
        row.setCollectName(name);
        row.setCollectUrl("http://wenku.appsite.example/" + name + ".html");
        row.save();
        return row;
    }

    static HistoryTable visited(String name) {
        HistoryTable row = new HistoryTable();
        row.setCollectName(name);
        row.setCollectUrl("http://wenku.appsite.example/" + name + ".html");
        row.save();
        return row;
    }

    /**
     * Download rows carry the page HTML itself in DownLoadBtystr, and opening a saved page loads
     * that HTML.
     */
    static DownLoadTable saved(String name) {
        DownLoadTable row = new DownLoadTable();
        row.setDownLoadName(name);
        row.setDownLoadUrl("http://wenku.appsite.example/" + name + ".html");
        row.setDownLoadBtystr("<html><title>" + name + "</title></html>");
        row.save();
        return row;
    }

    /** The list's rows once loaded: their names, or "暂无数据" for the placeholder. */
    static String rows(Activity screen) throws InterruptedException {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collect_RecyclerView);
        // The adapter may be set after setup returns, once the rows are loaded, so this polls
        // until it exists.
        StartApp.idleUntil(() -> list.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(screen, i);
            TextView name = (TextView) row.findViewById(R.id.collect_item_name_tv);
            // Collection, download and placeholder rows use different layouts, so the name comes
            // from whichever text view this row has. A row with none of the three throws a
            // NullPointerException.
            name = name != null ? name : (TextView) row.findViewById(R.id.download_item_name_tv);
            name = name != null ? name : (TextView) row.findViewById(R.id.not_data_tv);
            // Names are joined with commas in adapter order; rows "newer" then "older" give
            // "newer,older".
            names.append(names.length() > 0 ? "," : "").append(name.getText());
        }
        return names.toString();
    }

    static View row(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collect_RecyclerView);
        // A fixed 480x800 measure and layout makes the RecyclerView create view holders for the
        // positions that fit. Positions outside that area return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the row and answers the delete popup. */
    static PopupWindow delete(Activity screen, int position, int answer) {
        row(screen, position).performLongClick();
        // The long press opens the delete popup, which Robolectric's latest-popup record returns.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(answer).performClick();
        return popup;
    }

    static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // ItemTouchHelper keeps its callback in the private mCallback field. Reading it lets the
        // tests call onSwiped, onMove and getMovementFlags directly instead of simulating touches.
        // The helper must be item decoration 0.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
    }

    static void swipe(Activity screen, int position) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collect_RecyclerView);
        // Calls onSwiped as if the row had been swiped left, which deletes it.
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    @Test
    public void collectionsShowNewestFirstOpenOnTapAndDeleteThroughThePopup() throws Exception {
        // Saved older first, so newest-first order lists "newer" before "older".
        collected("older");
        collected("newer");
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals("newer,older", rows(screen));

        // Position 1 is "older". Tapping it opens SearchSecondActivity with that row's URL and
        // type "1", the web-address mode.
        row(screen, 1).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchSecondActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wenku.appsite.example/older.html", page.getStringExtra("url"));
        assertEquals("1", page.getStringExtra("type"));

        // Cancel dismisses the popup and keeps both rows.
        PopupWindow kept = delete(screen, 0, R.id.pop_delete_cancel);
        assertFalse(kept.isShowing());
        assertEquals("newer,older", rows(screen));
        // A PopItemDelete shown directly checks that tapping its outer layout also dismisses it.
        PopItemDelete undimmed = new PopItemDelete(screen);
        undimmed.showPop(screen.getWindow().getDecorView(), Gravity.CENTER);
        undimmed.getContentView().findViewById(R.id.pop_delete_rl).performClick();
        assertFalse(undimmed.isShowing());

        delete(screen, 0, R.id.pop_delete_ok);
        assertEquals("older", rows(screen));
        assertEquals(1, DataSupport.findAll(CollectTable.class).size());
        // Deleting the last row switches the list to the placeholder, which may come on a later
        // looper turn, so this polls.
        delete(screen, 0, R.id.pop_delete_ok);
        StartApp.idleUntil(() -> {
            try {
                return rows(screen).equals("暂无数据");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, DataSupport.findAll(CollectTable.class).size());
    }

    @Test
    public void historyTabListsAndDeletesHistoryRowsOnly() throws Exception {
        collected("kept");
        visited("first");
        visited("second");
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Switching tabs reloads the same RecyclerView from HistoryTable.
        screen.historyTabTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second,first", rows(screen));

        delete(screen, 0, R.id.pop_delete_ok);
        assertEquals("first", rows(screen));
        List<HistoryTable> left = DataSupport.findAll(HistoryTable.class);
        assertEquals("first", left.get(0).getCollectName());

        // The swipe deletes from HistoryTable only; the collection row seeded first survives.
        swipe(screen, 0);
        assertEquals(0, DataSupport.findAll(HistoryTable.class).size());
        assertEquals(1, DataSupport.findAll(CollectTable.class).size());
    }

    @Test
    public void clearingEmptiesTheTableAndShowsThePlaceholder() throws Exception {
        collected("a");
        visited("b");
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // The collections tab opens first and lists only the collection row.
        assertEquals("a", rows(screen));
        screen.findViewById(R.id.collect_clear_tv).performClick();
        StartApp.idleUntil(() -> DataSupport.findAll(CollectTable.class).isEmpty());
        // The table is emptied first; then view type 1 at position 0 marks the placeholder.
        StartApp.idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.collect_RecyclerView)).getAdapter().getItemViewType(0) == 1);
        assertEquals("暂无数据", rows(screen));
        // Clearing touches only the current tab's table.
        assertEquals(1, DataSupport.findAll(HistoryTable.class).size());
    }

    @Test
    public void downloadsOpenTheSavedHtmlDeleteClearAndSwipe() throws Exception {
        saved("one");
        saved("two");
        saved("three");
        DownLoadActivity screen = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        assertEquals("three,two,one", rows(screen));

        row(screen, 2).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // For a download, the "url" extra carries the saved HTML and the type is "2".
        assertEquals("<html><title>one</title></html>", page.getStringExtra("url"));
        assertEquals("2", page.getStringExtra("type"));

        RecyclerView list = screen.collectRecyclerView;
        // onMove swaps positions 0 and 1, so "three,two,one" becomes "two,three,one".
        touchCallback(list).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("two,three,one", rows(screen));

        // Position 0 is now "two"; swiping removes it from both the list and the table.
        swipe(screen, 0);
        assertEquals("three,one", rows(screen));
        assertEquals(2, DataSupport.findAll(DownLoadTable.class).size());

        delete(screen, 0, R.id.pop_delete_ok);
        assertEquals("one", rows(screen));
        assertEquals(1, DataSupport.findAll(DownLoadTable.class).size());

        screen.collectClearTv.performClick();
        StartApp.idleUntil(() -> DataSupport.findAll(DownLoadTable.class).isEmpty());
        StartApp.idleUntil(() -> list.getAdapter().getItemViewType(0) == 1);
        // After clearing, the placeholder's movement flags are 0, so it cannot be dragged or
        // swiped.
        assertEquals(0, touchCallback(list).getMovementFlags(list, list.getChildViewHolder(row(screen, 0))));
    }

    @Test
    public void thePlaceholderRowCanBeNeitherSwipedNorDragged() throws Exception {
        DownLoadActivity screen = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        assertEquals("暂无数据", rows(screen));
        // When the download table starts empty, no ItemTouchHelper decoration is attached at all.
        assertEquals(0, screen.collectRecyclerView.getItemDecorationCount());
    }
}
