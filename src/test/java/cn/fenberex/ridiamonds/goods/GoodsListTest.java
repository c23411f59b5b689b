package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.SALESMAN;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.pull;
import static cn.fenberex.ridiamonds.AppDriver.settle;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Backend;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two goods tabs: categories, paging, refresh, back to top, sort and status. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    private static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.BodyTitle)).getText().toString();
    }

    private static String shown(View tab) {
        return texts(Ui.laidOut(tab.findViewById(R.id.GoodsListView)));
    }

    private static void phoneSized(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
    }

    /** Adds a yellow diamond like the seeded one (goods 201) to the backend's goods, as a supplier's listing would. */
    private static void addYellow(JSONArray goods, int id, int price) throws Exception {
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).getInt("goods_id") == 201) {
                goods.put(new JSONObject(goods.getJSONObject(i).toString()).put("goods_id", id).put("goods_sn", "YX" + id)
                        .put("goods_name", "Yellow lot " + id).put("shop_price", String.valueOf(price)));
                return;
            }
        }
    }

    @Test
    public void browseCategoriesPagesRefreshAndBackToTopOnBothTabs() throws Exception {
        Backend b = backend();
        JSONArray goods = b.table("goods");
        for (int i = 0; i < 14; i++) addYellow(goods, 300 + i, 1000 + i);
        Ui.signIn(SALESMAN);
        IndexActivity index = open(IndexActivity.class);
        View tab = index.homeFragment.getView();
        RecyclerView list = tab.findViewById(R.id.GoodsListView);

        // The first page: 12 of the 17 coloured diamonds; scrolling to its end loads the rest.
        assertEquals("Colored diamonds (17)", title(tab));
        assertEquals(12, index.homeFragment.goodsAdapter.getData().size());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.laidOut(list);
        settle();
        assertEquals(17, index.homeFragment.goodsAdapter.getData().size());

        // Back to top, from the end of the list on a phone-sized screen.
        list.scrollToPosition(16);
        phoneSized(list);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        tab.findViewById(R.id.xiangshang_ico_lay).performClick();
        settle();
        phoneSized(list);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Pulling the list down reloads it from the first page, with what the backend holds now.
        addYellow(goods, 400, 999);
        SwipeRefreshLayout refresh = tab.findViewById(R.id.swipeLayout);
        pull(refresh);
        assertEquals("Colored diamonds (18)", title(tab));
        assertEquals(12, index.homeFragment.goodsAdapter.getData().size());

        // A category narrows the list and names the title; tapping it again shows all again.
        Ui.tap(Ui.laidOut(tab.findViewById(R.id.cateListView)), "粉钻");
        assertEquals("粉钻 (1)", title(tab));
        assertTrue(shown(tab), shown(tab).contains("粉钻 0.31ct Fancy Light Pink VVS"));
        Ui.tap(Ui.laidOut(tab.findViewById(R.id.cateListView)), "粉钻");
        assertEquals("Colored diamonds (18)", title(tab));

        // The second tab lists the colourless diamonds with their own categories.
        index.bottomNav.setSelectedItemId(R.id.navigation_goods);
        settle();
        View tab2 = index.cartFragment.getView();
        assertEquals("Colorless diamonds (6)", title(tab2));
        Ui.tap(Ui.laidOut(tab2.findViewById(R.id.cateListView)), "公主方");
        assertEquals("公主方 (1)", title(tab2));
        assertTrue(shown(tab2), shown(tab2).contains("公主方钻石 0.80ct F IF EX"));

        // A goods row opens its detail.
        Ui.tapRow(tab2.findViewById(R.id.GoodsListView), 0);
        assertEquals(103, Ui.startedOf(cn.fenberex.ridiamonds.goods.GoodsActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aGuestIsAskedToLogInToOpenAGoods() throws Exception {
        backend();
        Ui.ownBroadcasts();
        IndexActivity index = open(IndexActivity.class);
        Ui.tapRow(index.homeFragment.getView().findViewById(R.id.GoodsListView), 0);
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains(index.getString(R.string.message_goods_now_hint)));
        Ui.tap(Ui.dialog().getWindow().getDecorView(), index.getString(R.string.login_button_now));
        Ui.startedOf(cn.fenberex.ridiamonds.member.LoginActivity.class);
    }

    @Test
    public void sortByPriceAndFilterByStatus() throws Exception {
        backend();
        Ui.signIn(SALESMAN);
        IndexActivity index = open(IndexActivity.class);
        index.bottomNav.setSelectedItemId(R.id.navigation_goods);
        settle();
        View tab = index.cartFragment.getView();

        tab.findViewById(R.id.jiagepaixulay).performClick();
        Ui.pick(1);
        String byPrice = shown(tab);
        assertTrue(byPrice, byPrice.indexOf("9800.00") < byPrice.indexOf("15800.00")
                && byPrice.indexOf("15800.00") < byPrice.indexOf("32500.00") && byPrice.indexOf("32500.00") < byPrice.indexOf("68000.00"));
        tab.findViewById(R.id.jiagepaixulay).performClick();
        Ui.pick(0);
        byPrice = shown(tab);
        assertTrue(byPrice, byPrice.indexOf("68000.00") < byPrice.indexOf("32500.00") && byPrice.indexOf("15800.00") < byPrice.indexOf("9800.00"));

        // Status: only the reserved goods, then only the early designs.
        tab.findViewById(R.id.ClickIsYudingId).performClick();
        Ui.pick(2);
        assertEquals("Colorless diamonds (1)", title(tab));
        assertTrue(shown(tab), shown(tab).contains("圆形钻石 0.51ct E VS1 VG"));
        tab.findViewById(R.id.ClickIsYudingId).performClick();
        Ui.pick(3);
        assertEquals("Colorless diamonds (1)", title(tab));
        assertTrue(shown(tab), shown(tab).contains("公主方钻石 0.80ct F IF EX"));

        // Clearing puts back every goods in the default order.
        tab.findViewById(R.id.fangdajingimg).performClick();
        settle();
        assertEquals("Colorless diamonds (6)", title(tab));
    }
}
