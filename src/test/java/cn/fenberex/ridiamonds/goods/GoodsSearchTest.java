package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.SALESMAN;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the goods by keyword or goods number, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest {

    private static void search(SearchKeywordsActivity screen, String words) throws Exception {
        EditText box = screen.findViewById(R.id.keywords_text);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until(() -> screen.isFinishing() || Ui.dialog() != null && Ui.dialogTexts().contains("No goods"));
    }

    @Test
    public void searchByGoodsNumberKeepsAndClearsTheHistory() throws Exception {
        backend();
        Ui.signIn(SALESMAN);
        IndexActivity index = open(IndexActivity.class);
        View tab = index.homeFragment.getView();

        tab.findViewById(R.id.fangdajingBut).performClick();
        Intent request = Ui.startedOf(SearchKeywordsActivity.class);
        SearchKeywordsActivity screen = open(SearchKeywordsActivity.class, request);
        // A word that no goods has: the screen says so and stays.
        search(screen, "NOSUCH");
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("No goods match the filter."));
        assertFalse(screen.isFinishing());
        Ui.dialog().dismiss();
        // A goods number (in any case) narrows the tab to that goods.
        search(screen, "ye5001");
        assertTrue(screen.isFinishing());
        Ui.returnResult(screen, index, request);
        assertEquals("Colored diamonds (1)", ((TextView) tab.findViewById(R.id.BodyTitle)).getText().toString());
        assertTrue(texts(Ui.laidOut(tab.findViewById(R.id.GoodsListView))).contains("黄钻 1.20ct Fancy Intense Yellow VS"));

        // The next search shows both words as history; a history word searches again.
        tab.findViewById(R.id.fangdajingBut).performClick();
        request = Ui.startedOf(SearchKeywordsActivity.class);
        screen = open(SearchKeywordsActivity.class, request);
        SearchKeywordsActivity again = screen;
        Ui.until(() -> history(again) != null);
        assertTrue(history(screen), history(screen).contains("NOSUCH") && history(screen).contains("ye5001"));
        Ui.tap(screen.findViewById(R.id.fl_keyword), "ye5001");
        Ui.until(again::isFinishing);
        assertEquals("ye5001", org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringExtra("keywords"));

        // Clearing the history empties it for good (the screen drops it on its own thread).
        SearchKeywordsActivity third = open(SearchKeywordsActivity.class, request);
        Ui.until(() -> history(third) != null);
        Ui.tap(third.getWindow().getDecorView(), "Clear history");
        long end = System.currentTimeMillis() + 5000;
        do {
            screen = open(SearchKeywordsActivity.class, request);
            SearchKeywordsActivity shown = screen;
            Ui.until(() -> history(shown) != null);
        } while (history(screen).contains("NOSUCH") && System.currentTimeMillis() < end);
        assertFalse(history(screen), history(screen).contains("NOSUCH"));
    }

    /** The history words once the screen has loaded them (null before). */
    private static String history(SearchKeywordsActivity screen) {
        View row = screen.findViewById(R.id.sousuoTitleRow);
        View words = screen.findViewById(R.id.fl_keyword);
        if (row.getVisibility() == View.GONE) return "";
        String shown = texts(words);
        return shown.isEmpty() ? null : shown;
    }
}
