package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.SALESMAN;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.settle;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.webkit.WebView;

import backend.Backend;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.ReadingPDFActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;
import cn.fenberex.ridiamonds.select.SelectCurrencyActivity;
import cn.fenberex.ridiamonds.select.SelectGoodsRateActivity;
import cn.jzvd.JzvdStd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods detail: price in the chosen currency, specs, certificates, pictures and related goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    static String detail(GoodsActivity goods) {
        return texts(Ui.laidOut(goods.findViewById(R.id.goodsRecyclerView)));
    }

    @Test
    public void detailShowsPriceSpecsCertificatesAndRelatedGoodsInTheChosenCurrency() throws Exception {
        Backend b = backend();
        Ui.signIn(SALESMAN);
        // The user has chosen Hong Kong dollars (45000 USD is 351877.50 HKD, 68000 USD 531726.00, 15800 USD 123548.10).
        SelectCurrencyActivity currency = open(SelectCurrencyActivity.class);
        currency.findViewById(R.id.CurrencyTypeBut2).performClick();
        settle();
        RecyclerView rates = Ui.laidOut(currency.findViewById(R.id.listView));
        assertTrue(texts(rates), texts(rates).startsWith("CNY"));
        Ui.tapRow(rates, 1);
        Ui.tap(Ui.dialog().getWindow().getDecorView(), currency.getString(R.string.ok_button));
        Ui.until(currency::isFinishing);

        IndexActivity index = open(IndexActivity.class);
        String home = texts(Ui.laidOut(index.homeFragment.getView().findViewById(R.id.GoodsListView)));
        assertTrue(home, home.contains("45000.00") && home.contains("351877.50"));
        index.bottomNav.setSelectedItemId(R.id.navigation_goods);
        settle();
        RecyclerView list = index.cartFragment.getView().findViewById(R.id.GoodsListView);
        int row = 0;
        while (Application.getInstance().goodsList.get(row).getGoodsId() != 101) row++;
        Ui.tapRow(list, row);
        assertTrue(texts(list.findViewHolderForAdapterPosition(row).itemView), texts(list.findViewHolderForAdapterPosition(row).itemView).contains("531726.00"));
        GoodsActivity goods = Ui.follow(GoodsActivity.class);

        String shown = detail(goods);
        assertTrue(shown, shown.contains("Price 68000.00") && shown.contains("Colour: D") && shown.contains("Clarity: VVS1"));
        // The reference price is in the base, under its name; tapped, it is listed in each currency (66000 USD is 516087.00 HKD).
        String reference = goods.getString(R.string.guoji_cankao_price) + ": USD 66000.00";
        assertTrue(shown, shown.contains(reference));
        Ui.tap(goods.findViewById(R.id.goodsRecyclerView), reference);
        String each = texts(Ui.laidOut(Ui.follow(SelectGoodsRateActivity.class).findViewById(R.id.rv_list)));
        assertTrue(each, each.contains("HK$ 516087.00"));
        // Related goods: the other round diamond, with its price in Hong Kong dollars.
        assertTrue(shown, shown.contains("圆形钻石 0.51ct E VS1 VG") && shown.contains("123548.10"));
        // The GIA certificate is a picture: it opens in the picture viewer.
        assertEquals("GIA", texts(goods.findViewById(R.id.certificateText)).trim());
        goods.findViewById(R.id.certificateButton).performClick();
        settle();
        assertNotNull(Ui.dialogTexts(), Ui.first(Ui.dialog().getWindow().getDecorView(), ViewPager.class));

        // A certificate that is a PDF opens in the PDF reader, which offers to download it.
        goods = open(GoodsActivity.class, new Intent().putExtra("id", 203));
        // Its video is set up in the player at the top of the detail.
        JzvdStd player = Ui.first(Ui.laidOut(goods.findViewById(R.id.goodsRecyclerView)), JzvdStd.class);
        assertTrue(String.valueOf(player.jzDataSource.getCurrentUrl()).endsWith("/upload/video/bl7001_blue_diamond_video.mp4"));
        goods.findViewById(R.id.certificateButton).performClick();
        ReadingPDFActivity pdf = Ui.follow(ReadingPDFActivity.class);
        assertEquals(b.url + "upload/goods/bl7001_blue_diamond_certificate_gia.pdf", pdf.fileUrl);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.downloadImg).getVisibility());

        // A certificate on the lab's own site opens in the in-app browser, after a warning.
        String report = "https://www.gia.edu/report-check?reportno=2141438171";
        JSONArray all = b.table("goods");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("goods_id") == 201) {
                all.getJSONObject(i).put("pictures", new JSONArray().put(new JSONObject().put("img_url", report).put("is_other_url", 1)));
            }
        }
        goods = open(GoodsActivity.class, new Intent().putExtra("id", 201));
        goods.findViewById(R.id.certificateButton).performClick();
        settle();
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("GIA"));
        Ui.tap(Ui.dialog().getWindow().getDecorView(), goods.getString(R.string.app_ok));
        WebViewIndex web = Ui.follow(WebViewIndex.class);
        assertEquals(report, shadowOf((WebView) web.findViewById(R.id.MywebView)).getLastLoadedUrl());

        // A parcel's pictures are grouped by kind; a picture opens in the viewer.
        goods = open(GoodsActivity.class, new Intent().putExtra("id", 104));
        assertEquals(goods.getString(R.string.images_but), texts(goods.findViewById(R.id.certificateText)).trim());
        goods.findViewById(R.id.certificateButton).performClick();
        GoodsImageManageActivity pictures = Ui.follow(GoodsImageManageActivity.class);
        RecyclerView groups = Ui.laidOut(pictures.findViewById(R.id.rv_list));
        assertTrue(texts(groups), texts(groups).contains("Photos") && texts(groups).contains("Certificates"));
        Ui.tapRow(groups, 1);
        assertNotNull(Ui.first(Ui.dialog().getWindow().getDecorView(), ViewPager.class));
    }

    @Test
    public void aParcelsPicturesCameInOneReplySoTheListEndsThere() throws Exception {
        Backend b = backend();
        Ui.signIn(SALESMAN);
        // A second photo makes five rows with the two group titles; the reply still held every group.
        b.table("goods_images").put(new JSONObject().put("goods_id", 104).put("tag_id", 1).put("img_desc", "Parcel, side view")
                .put("img_url", "upload/goods/pe3001_pear_parcel_photo_top.jpg").put("thumb_url", "upload/goods/pe3001_pear_parcel_photo_top.jpg").put("is_other_url", 0));
        open(GoodsActivity.class, new Intent().putExtra("id", 104)).findViewById(R.id.certificateButton).performClick();
        GoodsImageManageActivity pictures = Ui.follow(GoodsImageManageActivity.class);
        RecyclerView groups = pictures.findViewById(R.id.rv_list);
        groups.scrollToPosition(pictures.adapter.getItemCount() - 1);
        settle();
        assertTrue(texts(groups), texts(groups).contains("No more data"));
    }

    @Test
    public void aGoodsThatIsGoneIsReportedAndTheScreenCloses() throws Exception {
        backend();
        Ui.signIn(SALESMAN);
        GoodsActivity goods = open(GoodsActivity.class, new Intent().putExtra("id", 999));
        assertTrue(Ui.dialogTexts(), Ui.dialogTexts().contains("This goods does not exist"));
        Ui.tap(Ui.dialog().getWindow().getDecorView(), goods.getString(R.string.app_ok));
        assertTrue(goods.isFinishing());
    }
}
