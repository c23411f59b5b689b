package cn.fenberex.ridiamonds.supply;

import static cn.fenberex.ridiamonds.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import backend.Backend;
import cn.fenberex.ridiamonds.CateListSelectActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.company.AddGoodsAuditAActivity;
import cn.fenberex.ridiamonds.company.MyGoodsAuditActivity;
import cn.fenberex.ridiamonds.company.SupplierGoodsFormActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;
import cn.fenberex.ridiamonds.select.SelectGoodsRateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The supplier: the company's goods lists (shelf, drop, search, filter) and the goods form (add, edit). */
@RunWith(RobolectricTestRunner.class)
public class CompanyGoodsTest {

    /** The texts of the dialog shown last that still shows ("" when none). */
    static String shown() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing()) return texts(all.get(i).getWindow().getDecorView());
        }
        return "";
    }

    static MyGoodsAuditActivity goodsList(String menuTitle) throws Exception {
        return open(MyGoodsAuditActivity.class, meMenu(menuTitle));
    }

    static String listed(MyGoodsAuditActivity list) {
        return String.join("|", rows(list.goodsListView));
    }

    /** Taps the text as a finger does: the nearest view that takes the tap gets it. */
    static void tap(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Fills the form's category, attribute values, supplier, weight, price and length. */
    static void fill(SupplierGoodsFormActivity form, String category, String weight, String price, String length, String... values) throws Exception {
        form.findViewById(R.id.cateGroyRelRow).performClick();
        choose(category);
        for (int i = 0; i < values.length; i++) {
            ((ViewGroup) form.findViewById(R.id.LayAttrLisrBox)).getChildAt(i).performClick();
            choose(values[i]);
        }
        form.findViewById(R.id.suppliersRelRow).performClick();
        choose("Star Gems Co.");
        type(form, R.id.goods_weightKJ, weight);
        type(form, R.id.shop_price, price);
        type(form, R.id.size01, length);
    }

    /** Picks a small picture in the gallery that the form opens. */
    static void pickPicture(SupplierGoodsFormActivity form, String name) throws Exception {
        click(form, "Images");
        click(form, "Image");
        Intent gallery = started();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Gallery.pick(name, png.toByteArray())));
        until(() -> !form.fieldMap.get("goodsimglist0").isEmpty());
    }

    /** Picks the category in the given row of the category picker that the list opens, and lists its goods. */
    static void category(MyGoodsAuditActivity list, int position) throws Exception {
        click(list, "Category");
        Intent cate = started();
        CateListSelectActivity pick = open(CateListSelectActivity.class, cate);
        ((android.widget.ListView) pick.findViewById(R.id.listView)).performItemClick(null, position, position);
        result(list, cate, pick);
    }

    @Test
    public void companyGoodsGoOffSaleAndAreDroppedWithAReason() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        MyGoodsAuditActivity list = goodsList("My goods");
        String rows = listed(list);
        // The first tab, colourless diamonds, lists none of the coloured.
        assertTrue(rows, rows.contains("RD1001\n[On sale]") && !rows.contains("YE5001"));
        assertFalse("another company's goods", rows.contains("PR2001"));

        row(list.goodsListView, 0).findViewById(R.id.goods_click_status).performClick();
        assertTrue(shown(), shown().contains("Take these goods off sale?"));
        answer("OK");
        assertTrue(shown(), shown().contains("Off sale"));
        assertEquals(0, b.row("goods", "goods_id", 101).getInt("is_on_sale"));
        assertFalse(listed(list).contains("RD1001"));
        click(list, "Off sale");
        assertTrue(listed(list), listed(list).contains("RD1001\n[Off sale]"));

        row(list.goodsListView, 0).findViewById(R.id.goods_click_del).performClick();
        click(list, "OK");
        assertTrue("no reason: refused before any call", shown().contains("Please select the reason for deleting"));
        assertNotNull(b.row("goods", "goods_id", 101));
        answer("OK");
        tap(list, "Other");
        type(list, R.id.DelPopOpTitle, "Listed twice");
        click(list, "OK");
        assertTrue(shown(), shown().contains("Deleted"));
        assertNull(b.row("goods", "goods_id", 101));
        assertFalse(listed(list).contains("RD1001"));
    }

    @Test
    public void goodsListsBySearchCategoryAndAuditState() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        MyGoodsAuditActivity list = goodsList("My goods");
        click(list, "Colored diamonds");
        assertTrue(listed(list), listed(list).contains("YE5001") && !listed(list).contains("RD1001"));
        click(list, "Colorless diamonds");
        category(list, 2);
        String pear = listed(list);
        assertTrue(pear, pear.contains("PE3001") && !pear.contains("RD1002") && !pear.contains("YE5001"));

        click(list, "Colorless diamonds");
        list.findViewById(R.id.mRightButton).performClick();
        Intent search = started();
        SearchKeywordsActivity s = open(SearchKeywordsActivity.class, search);
        EditText keywords = s.findViewById(R.id.keywords_text);
        keywords.setText("RD1002");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(s::isFinishing);
        result(list, search, s);
        assertTrue(listed(list), listed(list).contains("RD1002") && !listed(list).contains("PE3001"));

        // Waiting for review: the new goods only, without shelf or drop; the list opens on the colourless tab.
        b.add("goods", "goods_id", new JSONObject().put("goods_sn", "RD1008").put("goods_name", "圆形钻石 0.60ct").put("cat_id", 11).put("top_cate_id", 1).put("goods_com_id", 2)
                .put("goods_audit", 0).put("is_on_sale", 0).put("shop_price", "9000.00").put("goods_thumb", "upload/goods/rd1002_round_diamond_thumb.jpg"));
        MyGoodsAuditActivity audit = goodsList("To be audited");
        String waiting = listed(audit);
        assertTrue(waiting, waiting.contains("RD1008") && !waiting.contains("YE5002") && !waiting.contains("RD1001"));
        View first = row(audit.goodsListView, 0);
        assertEquals(View.GONE, first.findViewById(R.id.goodsDelRel).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.goodsStatusRel).getVisibility());

        // The session ended on the server: the next list call logs out and opens the login.
        b.reset();
        click(list, "Off sale");
        Intent login = started();
        assertEquals(cn.fenberex.ridiamonds.member.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, cn.fenberex.ridiamonds.Application.getInstance().getUserId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void goodsAreAddedByTypeCategoryAndForm() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        AddGoodsAuditAActivity types = open(AddGoodsAuditAActivity.class, meMenu("Add products"));
        click(types, "Priced per piece");
        click(types, "Colored diamonds");
        SupplierGoodsFormActivity form = open(SupplierGoodsFormActivity.class, started());
        assertTrue(texts(form), texts(form).contains("SG2"));

        fill(form, "黄钻", "0.88", "39000", "5.1", "Fancy Vivid");
        type(form, R.id.store_goods_sn, "YE5009");
        type(form, R.id.size02, "4.2");
        type(form, R.id.size03, "3.4");
        form.findViewById(R.id.goodsRateSelectRow).performClick();
        Intent rates = started();
        SelectGoodsRateActivity currencies = open(SelectGoodsRateActivity.class, rates);
        rowShowing(currencies.findViewById(R.id.rv_list), "HKD").performClick();
        currencies.findViewById(R.id.AddButImg).performClick();
        result(form, rates, currencies);
        pickPicture(form, "ye5009.png");
        form.findViewById(R.id.ClickVideoBox).performClick();
        Intent videos = started();
        assertEquals("video/*", videos.getType());
        java.io.File clip = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "ye5009.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[2048]);
        shadowOf(form).receiveResult(videos, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        until(() -> !form.videoPath.isEmpty());
        click(form, "Submit");
        until(() -> shown().contains("Submitted for review"));

        JSONObject added = b.row("goods", "goods_sn", "YE5009");
        assertEquals(21, added.getInt("cat_id"));
        assertEquals("39000.00", added.getString("shop_price"));
        assertEquals(0, added.getInt("goods_audit"));
        assertEquals("[12]", added.getJSONArray("attr_values").toString());
        assertEquals("5.1 - 4.2 - 3.4", added.getString("goods_size"));
        assertTrue(added.getString("goods_thumb"), added.getString("goods_thumb").endsWith("ye5009.png"));
        assertTrue(added.getString("media_file"), added.getString("media_file").endsWith("ye5009.mp4"));
        answer("OK");
        Intent next = started();
        assertEquals(MyGoodsAuditActivity.class.getName(), next.getComponent().getClassName());
        // It opens on its first tab, the colourless goods: the new coloured goods is under the other, with its attribute line.
        MyGoodsAuditActivity waiting = open(MyGoodsAuditActivity.class, next);
        assertFalse(listed(waiting).contains("YE5009"));
        click(waiting, "Colored diamonds");
        View row = rowShowing(waiting.goodsListView, "YE5009");
        assertTrue(texts(row), texts(row).contains("色调：Fancy Vivid"));
        // Reopened, the form shows the currency that it was saved with.
        row.findViewById(R.id.goods_click_cs).performClick();
        SupplierGoodsFormActivity reopened = open(SupplierGoodsFormActivity.class, started());
        assertEquals("HK$ HKD", ((TextView) reopened.findViewById(R.id.ShowCustomRateVlalueText)).getText().toString());
        assertEquals("304960.5", ((TextView) reopened.findViewById(R.id.custom_goods_priceKJ)).getText().toString());
        // Saved there with a new price and without a new video, it keeps its video.
        type(reopened, R.id.shop_price, "41000");
        click(reopened, "Submit");
        until(() -> shown().contains("Updated"));
        JSONObject edited = b.row("goods", "goods_sn", "YE5009");
        assertEquals("41000.00", edited.getString("shop_price"));
        assertTrue(edited.getString("media_file"), edited.getString("media_file").endsWith("ye5009.mp4"));
    }

    @Test
    public void goodsWithACertificateButNoPictureAreListedAsAbnormal() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        Intent add = new Intent().putExtra("type_id", 1).putExtra("goods_id", 0).putExtra("cate_id", 1)
                .putExtra("top_cate_id", 1).putExtra("form_type", "add");
        SupplierGoodsFormActivity form = open(SupplierGoodsFormActivity.class, add);
        fill(form, "圆形", "0.41", "198000", "4.6", "D", "VVS1");
        type(form, R.id.store_goods_sn, "RD1009");
        click(form, "Images");
        click(form, "Certificate");
        Intent picker = started();
        assertEquals("application/pdf", picker.getType());
        java.io.File pdf = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "rd1009_gia.pdf");
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4 certificate".getBytes());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));
        until(() -> form.imageCount > 0);
        click(form, "Submit");
        until(() -> shown().contains("Submitted for review"));
        JSONObject added = b.row("goods", "goods_sn", "RD1009");
        assertTrue(added.toString(), added.getJSONArray("pictures").toString().contains("rd1009_gia.pdf"));

        MyGoodsAuditActivity abnormal = goodsList("Abnormal goods");
        String rows = listed(abnormal);
        assertTrue(rows, rows.contains("RD1009") && rows.contains("Please complete the listing"));
        assertFalse(rows, rows.contains("RD1001"));
    }

    @Test
    public void goodsAreEditedFromTheList() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        MyGoodsAuditActivity list = goodsList("My goods");
        row(list.goodsListView, 0).findViewById(R.id.goods_click_cs).performClick();
        SupplierGoodsFormActivity form = open(SupplierGoodsFormActivity.class, started());
        String loaded = texts(form);
        assertTrue(loaded, loaded.contains("Edit goods") && loaded.contains("RD1001") && loaded.contains("VVS1")
                && loaded.contains("1.02") && loaded.contains("68000.00"));
        type(form, R.id.shop_price, "66000");
        type(form, R.id.size01, "6.4");
        click(form, "Submit");
        until(() -> shown().contains("Updated"));
        JSONObject edited = b.row("goods", "goods_id", 101);
        assertEquals("66000.00", edited.getString("shop_price"));
        assertEquals("[1,5,7]", edited.getJSONArray("attr_values").toString());
        // Saved without a new picture, the goods keeps its own (not its certificate's).
        assertEquals("upload/goods/rd1001_round_diamond_thumb.jpg", edited.getString("goods_thumb"));
        assertEquals(0, edited.getInt("goods_audit"));
    }

    @Test
    public void theFormRefusesMissingFieldsAndATakenGoodsNumber() throws Exception {
        Backend b = backend();
        signIn(SUPPLIER);
        Intent add = new Intent().putExtra("type_id", 1).putExtra("goods_id", 0).putExtra("cate_id", 6)
                .putExtra("top_cate_id", 6).putExtra("form_type", "add");
        SupplierGoodsFormActivity form = open(SupplierGoodsFormActivity.class, add);
        click(form, "Submit");
        assertEquals("Please enter the weight in carats", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.suppliersRelRow).performClick();
        choose("Star Gems Co.");
        type(form, R.id.goods_weightKJ, "0.88");
        type(form, R.id.size01, "5.1");
        type(form, R.id.shop_price, "39000");
        form.findViewById(R.id.cateGroyRelRow).performClick();
        choose("黄钻");
        ((ViewGroup) form.findViewById(R.id.LayAttrLisrBox)).getChildAt(0).performClick();
        choose("Fancy Vivid");
        click(form, "Submit");
        assertTrue(texts(form), texts(form).contains("No default goods image"));

        // A goods number that the company already lists is refused with the server's message.
        type(form, R.id.store_goods_sn, "RD1002");
        pickPicture(form, "rd1002.png");
        click(form, "Submit");
        until(() -> shown().contains("already listed"));
        assertNull(b.row("goods", "shop_price", "39000.00"));
    }
}
