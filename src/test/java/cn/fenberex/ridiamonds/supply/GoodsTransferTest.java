package cn.fenberex.ridiamonds.supply;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static cn.fenberex.ridiamonds.supply.CompanyGoodsTest.shown;
import static cn.fenberex.ridiamonds.supply.CompanyGoodsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.company.AddGoodsAuditAActivity;
import cn.fenberex.ridiamonds.company.SupplierGoodsFormActivity;
import cn.fenberex.ridiamonds.goods.GoodsLogActivity;
import cn.fenberex.ridiamonds.goods.GoodsZhuanYiActivity;
import cn.fenberex.ridiamonds.mygoods.MyGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The supplier: moving goods to another city and salesperson, and a goods' status log. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTransferTest {

    /** Taps the row of a list that shows the text. */
    static void pick(Activity a, int list, String text) throws Exception {
        ListView view = a.findViewById(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (String.valueOf(view.getAdapter().getItem(i)).contains(text)) {
                view.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void goodsMoveToACityAndItsSalesperson() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        // My goods opens from the goods form, when the server refuses an added goods' upload (here an empty video).
        AddGoodsAuditAActivity types = open(AddGoodsAuditAActivity.class, meMenu("Add products"));
        click(types, "Priced per piece");
        click(types, "Colored diamonds");
        // The system hands the form its intent as bytes, from another process: its strings are new ones.
        Parcel sent = Parcel.obtain();
        started().writeToParcel(sent, 0);
        byte[] bytes = sent.marshall();
        Parcel got = Parcel.obtain();
        got.unmarshall(bytes, 0, bytes.length);
        got.setDataPosition(0);
        SupplierGoodsFormActivity form = open(SupplierGoodsFormActivity.class, Intent.CREATOR.createFromParcel(got));
        CompanyGoodsTest.fill(form, "黄钻", "0.88", "39000", "5.1", "Fancy Vivid");
        CompanyGoodsTest.pickPicture(form, "ye5010.png");
        form.findViewById(R.id.ClickVideoBox).performClick();
        java.io.File clip = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "empty.mp4");
        clip.createNewFile();
        shadowOf(form).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        until(() -> !form.videoPath.isEmpty());
        click(form, "Submit");
        until(() -> shown().contains("No file was sent"));
        answer("OK");
        Intent next = nextScreen();
        assertNotNull("OK opens My goods", next);
        assertEquals(MyGoodsActivity.class.getName(), next.getComponent().getClassName());
        MyGoodsActivity mine = open(MyGoodsActivity.class, next);
        ListView list = mine.findViewById(R.id.DataListView);
        int parcel = -1;
        for (int i = 0; i < mine.adapter.getCount(); i++) {
            if (texts(mine.adapter.getView(i, null, list)).contains("PE3001")) parcel = i;
        }
        mine.adapter.getView(parcel, null, list).findViewById(R.id.goods_click_zy).performClick();
        GoodsZhuanYiActivity move = open(GoodsZhuanYiActivity.class, started());
        assertTrue(texts(move), texts(move).contains("PE3001"));

        click(move, "OK");
        assertTrue("nothing chosen: refused before any call", shown().contains("Please select the city to transfer to"));
        answer("OK");
        consignToGuangdong(move, "广州");
        assertTrue(shown(), shown().contains("This city has no salesperson."));
        answer("OK");
        tap(move, "Goods location");
        pick(move, R.id.CityList, "深圳");
        tap(move, "Chen Hua");
        click(move, "OK");
        assertTrue(shown(), shown().contains("Transferred"));

        assertEquals(3, b.row("goods", "goods_id", 104).getInt("city_id"));
        assertEquals(1, b.row("goods", "goods_id", 104).getInt("business_id"));
        assertEquals("Moved to 深圳", b.row("goods_logs", "goods_id", 104).getString("content"));
        assertEquals(2, b.row("goods", "goods_id", 104).getInt("r_id"));
        assertEquals("Consign to an agent", b.row("goods_logs", "goods_id", 104).getString("reservation_title"));
    }

    @Test
    public void anotherCityDropsTheSalespersonPickedBefore() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        GoodsZhuanYiActivity move = open(GoodsZhuanYiActivity.class, new Intent().putExtra("goods_id", 104));
        consignToGuangdong(move, "深圳");
        tap(move, "Chen Hua");
        tap(move, "Goods location");
        pick(move, R.id.CityList, "广州");
        answer("OK");
        click(move, "OK");
        assertTrue(shown(), shown().contains("Please select a salesperson"));
        assertEquals(6, b.row("goods", "goods_id", 104).getInt("city_id"));
    }

    /** Picks the reason "Consign to an agent" and the goods location 中国, 广东 and the city. */
    private static void consignToGuangdong(GoodsZhuanYiActivity move, String city) throws Exception {
        tap(move, "Reason");
        pick(move, R.id.SelectYdBodyList, "Consign to an agent");
        tap(move, "Goods location");
        pick(move, R.id.GuojiaList, "中国");
        pick(move, R.id.ShengfenList, "广东");
        pick(move, R.id.CityList, city);
    }

    @Test
    public void aGoodsStatusLogIsFoundByItsNumber() throws Exception {
        backend();
        signIn(SUPPLIER);
        GoodsLogActivity log = open(GoodsLogActivity.class, meMenu("Product status"));
        EditText number = log.findViewById(R.id.goodssn);
        number.setText("RD1001");
        click(log, "Search");
        String found = texts(log);
        assertTrue(found, found.contains("圆形钻石 1.02ct D VVS1 EX") && found.contains("Listed") && found.contains("2024-03-01 10:00:00"));
        log.findViewById(R.id.delImgBut).performClick();
        settle();
        assertEquals("", number.getText().toString());
        assertFalse(texts(log), texts(log).contains("Listed"));
    }

    @Test
    public void aListWhoseLoadTimedOutLoadsMoreOnceAllowedAgain() throws Exception {
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        cn.fenberex.ridiamonds.View.LoadMoreListView list = new cn.fenberex.ridiamonds.View.LoadMoreListView(screen);
        screen.setContentView(list);
        int[] loads = {0};
        list.setLoadMoreListener(new cn.fenberex.ridiamonds.View.LoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() { loads[0]++; }
            public void onScroll(android.widget.AbsListView v, int first, int count, int total) {}
            public void onScrollStateChanged(android.widget.AbsListView v, int state) {}
        });
        list.setLoadMore(true);
        list.onScroll(list, 0, 1, 1);
        // No page came within the 30 s countdown; the screen then allows more again, as after a page.
        idle(31000);
        int timedOut = loads[0];
        list.setLoadMore(true);
        list.onScroll(list, 0, 1, 1);
        idle(100);
        assertTrue(loads[0] > timedOut);
    }
}
