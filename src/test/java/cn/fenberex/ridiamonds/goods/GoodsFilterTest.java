package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.SALESMAN;
import static cn.fenberex.ridiamonds.AppDriver.SUPPLIER;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.colorless.GoodsCostFragment;
import app.colorless.GoodsYudingFragment;
import backend.Backend;
import cn.fenberex.ridiamonds.CateListSelectActivity;
import cn.fenberex.ridiamonds.CateScreeningAttrActivity;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.select.ScreeningCateAttrActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods filter screen of the goods tabs, and the older category and attribute pickers of the supplier lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFilterTest {

    private static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.BodyTitle)).getText().toString();
    }

    private static void apply(ScreeningCateAttrActivity filter) throws Exception {
        filter.findViewById(R.id.ScreeningBut).performClick();
        cn.fenberex.ridiamonds.AppDriver.settle();
    }

    @Test
    public void filterByCategoryAttributeCityPriceAndDate() throws Exception {
        Backend b = backend();
        // A yellow diamond listed today (the seeded ones are older).
        JSONArray goods = b.table("goods");
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).getInt("goods_id") == 201) {
                goods.put(new JSONObject(goods.getJSONObject(i).toString()).put("goods_id", 301).put("goods_name", "Yellow listed today")
                        .put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            }
        }
        Ui.signIn(SALESMAN);
        IndexActivity index = open(IndexActivity.class);
        View tab = index.homeFragment.getView();
        assertEquals("Colored diamonds (4)", title(tab));

        // Nothing pink is kept in Shenzhen: the filter says so and stays open.
        tab.findViewById(R.id.ClickShaiXuanId).performClick();
        Intent request = Ui.startedOf(ScreeningCateAttrActivity.class);
        ScreeningCateAttrActivity filter = open(ScreeningCateAttrActivity.class, request);
        View screen = filter.getWindow().getDecorView();
        Ui.tap(screen, "粉钻");
        Ui.tap(screen, "深圳");
        apply(filter);
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("No goods match the filter."));
        assertFalse(filter.isFinishing());

        // Yellow, Fancy Intense, in Shenzhen, at most 90000: the one seeded yellow diamond.
        Ui.dialog().dismiss();
        Ui.tap(screen, "粉钻");
        Ui.tap(screen, "黄钻");
        Ui.tap(screen, "Fancy Intense");
        ((EditText) filter.findViewById(R.id.pricemaxText)).setText("90000");
        apply(filter);
        assertTrue(filter.isFinishing());
        Ui.returnResult(filter, index, request);
        assertEquals("黄钻 (2)", title(tab));

        // Listed in the last 7 days: only today's.
        tab.findViewById(R.id.ClickShaiXuanId).performClick();
        request = Ui.startedOf(ScreeningCateAttrActivity.class);
        filter = open(ScreeningCateAttrActivity.class, request);
        Ui.tap(filter.getWindow().getDecorView(), "Last 7 days");
        apply(filter);
        Ui.returnResult(filter, index, request);
        assertEquals("黄钻 (1)", title(tab));
        assertTrue(texts(Ui.laidOut(tab.findViewById(R.id.GoodsListView))).contains("Yellow listed today"));
    }

    @Test
    public void aFilterWithAnAttributeThatHasNoValuesIsCleared() throws Exception {
        Backend b = backend();
        // The back office has taken every value off the intensity attribute.
        JSONArray values = b.table("attr_values");
        for (int i = values.length() - 1; i >= 0; i--) if (values.getJSONObject(i).getInt("attr_id") == 4) values.remove(i);
        Ui.signIn(SALESMAN);
        IndexActivity index = open(IndexActivity.class);
        View tab = index.homeFragment.getView();
        tab.findViewById(R.id.ClickShaiXuanId).performClick();
        Intent request = Ui.startedOf(ScreeningCateAttrActivity.class);
        ScreeningCateAttrActivity filter = open(ScreeningCateAttrActivity.class, request);
        Ui.tap(filter.getWindow().getDecorView(), "黄钻");
        // Cleared twice: the second time on the panel that the first clear loaded again.
        for (int i = 0; i < 2; i++) {
            filter.findViewById(R.id.mRightButton).performClick();
            cn.fenberex.ridiamonds.AppDriver.settle();
        }
        apply(filter);
        Ui.returnResult(filter, index, request);
        assertTrue(title(tab), title(tab).startsWith("Colored diamonds"));
    }

    @Test
    public void supplierListsPickACategoryAndAttributes() throws Exception {
        backend();
        Ui.signIn(SUPPLIER);
        // As the supplier's goods list opens them: the categories under a top category, then the
        // attributes of the chosen category.
        CateListSelectActivity cates = open(CateListSelectActivity.class, new Intent().putExtra("top_cate_id", 1));
        android.widget.ListView rows = cates.findViewById(R.id.listView);
        View princess = rows.getAdapter().getView(1, null, rows);
        assertTrue(texts(princess), texts(princess).contains("公主方"));
        rows.performItemClick(princess, 1, 1);
        assertTrue(cates.isFinishing());
        assertEquals("12", shadowOf(cates).getResultIntent().getStringExtra("cate_id"));

        CateScreeningAttrActivity attrs = open(CateScreeningAttrActivity.class, new Intent().putExtra("cate_id", 12).putExtra("city_id", 0)
                .putExtra("add_time", "").putExtra("filterattr", "").putExtra("cat_filter_attr", ""));
        Ui.tap(attrs.getWindow().getDecorView(), "VVS1");
        attrs.findViewById(R.id.mRightButton).performClick();
        assertTrue(attrs.isFinishing());
        assertEquals(501, shadowOf(attrs).getResultCode());
        assertTrue(shadowOf(attrs).getResultIntent().getStringExtra("filterattr"),
                shadowOf(attrs).getResultIntent().getStringExtra("filterattr").contains("5"));
    }

    @Test
    public void theAttributePickerKeepsAnEarlierChoice() throws Exception {
        backend();
        Ui.signIn(SUPPLIER);
        // Reopened with VVS1 (value 5) chosen under clarity (attribute 2), and confirmed as it is.
        CateScreeningAttrActivity attrs = open(CateScreeningAttrActivity.class, new Intent().putExtra("cate_id", 12).putExtra("city_id", 0)
                .putExtra("add_time", "").putExtra("filterattr", "5.").putExtra("cat_filter_attr", "2."));
        attrs.findViewById(R.id.mRightButton).performClick();
        Intent result = shadowOf(attrs).getResultIntent();
        int at = java.util.Arrays.asList(result.getStringExtra("cat_filter_attr").split("\\.")).indexOf("2");
        assertEquals("5", result.getStringExtra("filterattr").split("\\.")[at]);
    }

    /** A screen that hosts the cost and reservation pages of a goods item, as their listeners ask. */
    public static class GoodsPages extends androidx.fragment.app.FragmentActivity
            implements GoodsCostFragment.CostFragmentListener, GoodsYudingFragment.GoodsListener {
    }

    @Test
    public void theCostAndReservationPagesOfAGoodsItemOpen() throws Exception {
        backend();
        Ui.signIn(SALESMAN);
        GoodsPages pages = open(GoodsPages.class);
        GoodsCostFragment cost = new GoodsCostFragment();
        GoodsYudingFragment reservations = new GoodsYudingFragment();
        cost.goodsId = 102;
        reservations.goodsId = 102;
        pages.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cost).add(android.R.id.content, reservations).commitNow();
        cn.fenberex.ridiamonds.AppDriver.settle();
        // Goods 102 has one reservation, listed with the time it was made.
        android.widget.ListView rows = reservations.listView;
        assertEquals(1, rows.getCount());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("2024-03-04 11:00:00"));
    }
}
