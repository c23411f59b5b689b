package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.CUSTOMER;
import static cn.fenberex.ridiamonds.AppDriver.SALESMAN;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.settle;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.DynamicNoticeManageActivity;
import cn.fenberex.ridiamonds.member.MyCollectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a user does with a goods beyond its detail: favourites, change notices, reservations, video requests, links. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFollowUpTest {

    private static JSONObject row(JSONArray table, String key, int value, String key2, int value2) throws Exception {
        for (int i = 0; i < table.length(); i++) {
            JSONObject r = table.getJSONObject(i);
            if (r.optInt(key) == value && r.optInt(key2) == value2) return r;
        }
        return null;
    }

    private static GoodsActivity goods(int id) throws Exception {
        return open(GoodsActivity.class, new Intent().putExtra("id", id));
    }

    private static RecyclerView detail(GoodsActivity goods) {
        return Ui.laidOut(goods.findViewById(R.id.goodsRecyclerView));
    }

    @Test
    public void favouritesAreAddedFromTheDetailListedAndRemoved() throws Exception {
        Backend b = backend();
        Ui.signIn(CUSTOMER);
        GoodsActivity goods = goods(101);
        Ui.tap(detail(goods), "Collect");
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("Added to favourites"));
        assertTrue(row(b.table("collections"), "user_id", 3, "goods_id", 101) != null);
        Ui.dialog().dismiss();
        assertEquals(0xFFFF6600, ((TextView) Ui.find(detail(goods), "Collect")).getCurrentTextColor());

        // My favourites, from the Me tab: the new one and the one kept before.
        MyCollectActivity mine = open(MyCollectActivity.class, AppDriver.meMenu(goods.getString(R.string.my_collection)));
        RecyclerView list = Ui.laidOut(mine.findViewById(R.id.listView));
        assertTrue(texts(list), texts(list).contains("圆形钻石 1.02ct D VVS1 EX") && texts(list).contains("蓝钻 0.50ct Fancy Vivid Blue VS"));
        int at = texts(list).indexOf("圆形钻石") < texts(list).indexOf("蓝钻") ? 0 : 1;
        Ui.tap(list.findViewHolderForAdapterPosition(at).itemView, "Remove");
        Ui.tap(Ui.dialog().getWindow().getDecorView(), mine.getString(R.string.app_ok));
        assertNull(row(b.table("collections"), "user_id", 3, "goods_id", 101));
        assertFalse(texts(Ui.laidOut(list)), texts(Ui.laidOut(list)).contains("圆形钻石 1.02ct D VVS1 EX"));

        // On the detail of a favourite, Collect takes it out again.
        goods = goods(203);
        assertEquals(0xFFFF6600, ((TextView) Ui.find(detail(goods), "Collect")).getCurrentTextColor());
        Ui.tap(detail(goods), "Collect");
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("Removed from favourites"));
        assertNull(row(b.table("collections"), "user_id", 3, "goods_id", 203));
        assertEquals(0xFF666666, ((TextView) Ui.find(detail(goods), "Collect")).getCurrentTextColor());
    }

    @Test
    public void changeNoticesAreSetFromTheDetailListedAndClosed() throws Exception {
        Backend b = backend();
        Ui.signIn(CUSTOMER);
        GoodsActivity goods = goods(102);
        Ui.tap(detail(goods), "Follow");
        Intent request = Ui.startedOf(GoodsDynamicNoticeSettingActivity.class);
        GoodsDynamicNoticeSettingActivity setting = open(GoodsDynamicNoticeSettingActivity.class, request);
        setting.findViewById(R.id.priceCheckbox).performClick();
        setting.findViewById(R.id.xiajiaCheckbox).performClick();
        setting.findViewById(R.id.saveButton).performClick();
        settle();
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("Saved"));
        JSONObject mark = row(b.table("marks"), "user_id", 3, "goods_id", 102);
        assertEquals(1, mark.getInt("is_price"));
        assertEquals(1, mark.getInt("is_xiajia"));
        assertEquals(1, mark.getInt("status"));
        // Back on the detail, Follow shows as on.
        setting.onBackPressed();
        Ui.returnResult(setting, goods, request);
        assertEquals(0xFFFF6600, ((TextView) Ui.find(detail(goods), "Follow")).getCurrentTextColor());

        // The notices list holds both followed goods; closing one deletes it.
        DynamicNoticeManageActivity notices = open(DynamicNoticeManageActivity.class);
        RecyclerView list = Ui.laidOut(notices.findViewById(R.id.recyclerView));
        assertTrue(texts(list), texts(list).contains("圆形钻石 1.02ct D VVS1 EX") && texts(list).contains("圆形钻石 0.51ct E VS1 VG"));
        int at = texts(list).indexOf("0.51ct") < texts(list).indexOf("1.02ct") ? 1 : 2;
        Ui.tap(list.findViewHolderForAdapterPosition(at).itemView, "Close");
        Ui.tap(Ui.dialog().getWindow().getDecorView(), notices.getString(R.string.app_ok));
        assertNull(row(b.table("marks"), "user_id", 3, "goods_id", 102));

        // The setting screen shows what is kept (price and off-sale notices on goods 101); turning
        // both off and saving clears the notice, and Follow shows as off.
        goods = goods(101);
        Ui.tap(detail(goods), "Follow");
        request = Ui.startedOf(GoodsDynamicNoticeSettingActivity.class);
        setting = open(GoodsDynamicNoticeSettingActivity.class, request);
        setting.findViewById(R.id.priceCheckbox).performClick();
        setting.findViewById(R.id.xiajiaCheckbox).performClick();
        setting.findViewById(R.id.saveButton).performClick();
        settle();
        mark = row(b.table("marks"), "user_id", 3, "goods_id", 101);
        assertEquals(0, mark.getInt("is_price") + mark.getInt("is_xiajia") + mark.getInt("status"));
        setting.onBackPressed();
        Ui.returnResult(setting, goods, request);
        assertEquals(0xFF666666, ((TextView) Ui.find(detail(goods), "Follow")).getCurrentTextColor());
    }

    @Test
    public void aNoticeRowOpensItsSettingsWithItsMarkId() throws Exception {
        Backend b = backend();
        row(b.table("marks"), "user_id", 3, "goods_id", 101).put("id", 7);
        Ui.signIn(CUSTOMER);
        DynamicNoticeManageActivity notices = open(DynamicNoticeManageActivity.class);
        Ui.tap(Ui.laidOut(notices.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView, "Settings");
        Intent setting = Ui.startedOf(GoodsDynamicNoticeSettingActivity.class);
        assertEquals(101, setting.getIntExtra("goods_id", 0));
        assertEquals(7, setting.getIntExtra("goods_is_mark", 0));
    }

    @Test
    public void reservationListAndLogOfReservedGoods() throws Exception {
        Backend b = backend();
        // A parcel that a client reserved, with its log.
        JSONArray goodsTable = b.table("goods");
        row(goodsTable, "goods_id", 104, "goods_id", 104).put("is_yuding", 1);
        b.table("orders").put(new JSONObject(b.table("orders").getJSONObject(0).toString()).put("order_id", 9).put("goods_id", 104)
                .put("postscript", "Parcel for a client"));
        b.table("goods_logs").put(new JSONObject().put("id", 9).put("goods_id", 104).put("user_id", 1).put("content", "Reserved 4 pieces")
                .put("add_time", "2024-03-05 10:00:00").put("reservation_title", "").put("thumb_img", "").put("yd_thumb_img", "")
                .put("update_img", "").put("yd_update_img", ""));
        Ui.signIn(SALESMAN);

        // A single diamond: its reservation opens that reservation's log.
        goods(102);
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("Chen Hua") && Ui.dialogTexts().contains("For an engagement ring"));
        ListView reserved = Ui.first(Ui.dialog().getWindow().getDecorView(), ListView.class);
        reserved.performItemClick(reserved.getAdapter().getView(0, null, reserved), 0, 0);
        Intent log = Ui.startedOf(GoodsYudingLogListActivity.class);
        assertEquals(1, log.getIntExtra("to_user_id", 0));
        assertEquals(1, log.getIntExtra("order_id", 0));

        // A parcel: its reservations open the reservation list, whose row opens the log.
        goods(104);
        reserved = Ui.first(Ui.dialog().getWindow().getDecorView(), ListView.class);
        reserved.performItemClick(reserved.getAdapter().getView(0, null, reserved), 0, 0);
        GoodsYudingListActivity list = Ui.follow(GoodsYudingListActivity.class);
        assertTrue(texts(list), texts(list).contains("Parcel for a client") && texts(list).contains("Chen Hua"));
        ListView rows = list.findViewById(R.id.DataListView);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        GoodsYudingLogListActivity parcelLog = Ui.follow(GoodsYudingLogListActivity.class);
        assertTrue(texts(parcelLog), texts(parcelLog).contains("梨形钻石 统货 10粒") && texts(parcelLog).contains("Reserved 4 pieces"));
    }

    @Test
    public void anExplanationVideoIsRequestedByStaffOnly() throws Exception {
        Backend b = backend();
        Ui.signIn(SALESMAN);
        GoodsActivity goods = goods(203);
        Ui.tap(detail(goods), goods.getString(R.string.is_video_title));
        Ui.tap(Ui.dialog().getWindow().getDecorView(), goods.getString(R.string.app_send));
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("Your request for a video has been sent"));
        assertTrue(row(b.table("video_demands"), "user_id", 1, "goods_id", 203) != null);

        // A customer is not offered the request.
        backend();
        Ui.signIn(CUSTOMER);
        goods = goods(203);
        Ui.tap(detail(goods), goods.getString(R.string.is_video_title));
        assertFalse(Ui.dialogTexts(), Ui.dialogTexts().contains(goods.getString(R.string.app_send)));
    }

    @Test
    public void anEndedSessionSendsTheDetailToTheLogin() throws Exception {
        Backend b = backend();
        Ui.signIn(CUSTOMER);
        GoodsActivity goods = goods(101);
        b.reset();
        Ui.tap(detail(goods), "Collect");
        Ui.startedOf(cn.fenberex.ridiamonds.member.LoginActivity.class);
        assertTrue(goods.isFinishing());
        assertEquals(0, cn.fenberex.ridiamonds.Application.getInstance().getUserId());
    }

    @Test
    public void aLinkOpensTheGoods() throws Exception {
        backend();
        Ui.ownBroadcasts();
        // A guest may open the goods of a link; collecting it sends the guest to the login.
        open(GoodsUirGoToActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/goods.html?id=201")));
        GoodsActivity guest = Ui.follow(GoodsActivity.class);
        Ui.tap(detail(guest), "Collect");
        Ui.startedOf(cn.fenberex.ridiamonds.member.LoginActivity.class);

        Ui.signIn(CUSTOMER);
        GoodsUirGoToActivity link = open(GoodsUirGoToActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/goods.html?id=201")));
        assertTrue(link.isFinishing());
        GoodsActivity goods = Ui.follow(GoodsActivity.class);
        assertTrue(texts(detail(goods)), texts(detail(goods)).contains("Price 45000.00"));
    }

    @Test
    public void aLinkWithoutAGoodsIdJustCloses() throws Exception {
        backend();
        GoodsUirGoToActivity link = open(GoodsUirGoToActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/goods.html")));
        assertTrue(link.isFinishing());
        assertNull(AppDriver.started());
    }
}
