package adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DecimalUtils;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.CateGoodsListModel;
import cn.fenberex.ridiamonds.model.GoodsInfoModel;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Goods rows. The goods screen lists its detail as GoodsInfoModel rows: 1 the picture, the video
 * player and the video buttons, 2 the labels, 3 the title, prices, properties and the collect,
 * mark and share buttons, 4 the reservations, 5 the associated goods, drawn by a nested
 * GoodsAdapter. The goods lists give CateGoodsListModel cards (type 1 without, type 3 with the
 * picture); their view types are kept apart from the detail rows' by CARD.
 */
public class GoodsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {
    public static final int CARD = 100;
    public WeakReference<Context> contextRef;

    @SuppressWarnings("unchecked")
    public GoodsAdapter(Context context, List<? extends MultiItemEntity> data) {
        super((List<MultiItemEntity>) data);
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_goods_info_media);
        addItemType(2, R.layout.item_goods_info_labels);
        addItemType(3, R.layout.item_goods_info_main);
        addItemType(4, R.layout.item_goods_info_yuding);
        addItemType(5, R.layout.item_goods_info_associated);
        addItemType(CARD + 1, R.layout.item_goods_card);
        addItemType(CARD + 3, R.layout.item_goods_card);
    }

    @Override
    protected int getDefItemViewType(int position) {
        MultiItemEntity item = getData().get(position);
        return item instanceof CateGoodsListModel ? CARD + item.getItemType() : item.getItemType();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
        Context context = contextRef.get();
        if (entity instanceof CateGoodsListModel) {
            convertCard(helper, (CateGoodsListModel) entity, context);
            return;
        }
        GoodsInfoModel item = (GoodsInfoModel) entity;
        switch (helper.getItemViewType()) {
            case 1:
                Glide.with(context).load(GlideUrlUtils.getImageUrl(item.getGoodsImg()))
                        .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goodsImg));
                helper.setGone(R.id.videoBox, item.getMediaFile().isEmpty());
                helper.setGone(R.id.videoPlayer, item.getMediaFile().isEmpty());
                if (!item.getMediaFile().isEmpty()) {
                    ((JzvdStd) helper.getView(R.id.videoPlayer)).setUp(GlideUrlUtils.getImageUrl(item.getMediaFile()), "");
                }
                helper.setGone(R.id.offSaleText, item.getIsOnSale() != 0);
                break;
            case 2:
                helper.setText(R.id.labelsText, join(item.getGoodsLabels(), "label_name", null, "  "));
                break;
            case 3:
                helper.setText(R.id.titleText, item.getGoodsPindingTitle());
                helper.setText(R.id.priceText, item.getPriceInfoTitle() + " " + item.getShopPrice());
                helper.setText(R.id.priceHint, item.getPrice_info_hint());
                helper.setGone(R.id.priceHint, item.getPrice_info_hint().isEmpty());
                helper.setText(R.id.guoji_cankao_text, context.getString(R.string.guoji_cankao_price) + ": "
                        + item.getRateName() + " " + DecimalUtils.formatTwoDecimals(item.getRankPrice()));
                helper.setGone(R.id.guoji_cankao_text, item.getRankPrice() <= 0);
                helper.setText(R.id.numberText, context.getString(R.string.goods_numbers) + ": " + item.getGoodsNumber()
                        + "   " + context.getString(R.string.goods_weights) + ": " + item.getGoodsWeight() + " ct");
                helper.setText(R.id.updateTimeText, item.getUpdatePriceTime());
                boolean en = Application.getInstance().getLanguage().equals("en");
                helper.setText(R.id.propertiesText, join(item.getPropertiesList(), en ? "alias_name" : "name", "value", "\n"));
                helper.setText(R.id.descText, item.getGoods_desc());
                helper.setTextColor(R.id.collectionText, item.getIsCollection() ? 0xFFFF6600 : 0xFF666666);
                helper.setTextColor(R.id.markText, item.getIsMark() ? 0xFFFF6600 : 0xFF666666);
                break;
            case 4:
                helper.setText(R.id.yudingText, join(item.getYudingLists(), "title1", "title2", "\n"));
                break;
            case 5:
                RecyclerView list = helper.getView(R.id.associatedList);
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new GoodsAdapter(context, item.getAssociatedGoodss()));
                break;
        }
    }

    private void convertCard(BaseViewHolder helper, CateGoodsListModel item, Context context) {
        helper.setGone(R.id.goodsimg, helper.getItemViewType() != CARD + 3);
        if (helper.getItemViewType() == CARD + 3) {
            Glide.with(context).load(GlideUrlUtils.getImageUrl(item.getGoodsImg()))
                    .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goodsimg));
        }
        helper.setText(R.id.gl_goods_name, item.getGoodsName());
        helper.setTextColor(R.id.gl_goods_name, color(item.getGoodsNameColor(), 0xFF666666));
        helper.setText(R.id.gl_shop_price, item.getShopPrice());
        helper.setGone(R.id.gl_shop_price, item.getShopPrice().isEmpty());
        helper.setText(R.id.gl_rate_money, item.getRateMoney());
        helper.setGone(R.id.gl_rate_money, item.getRateMoney().isEmpty());
        helper.setText(R.id.gl_xianhuo_text, item.getGoodsStatusTitle());
        helper.setBackgroundColor(R.id.gl_xianhuo_text, color(item.getGoodsStatusColor(), 0xFF188850));
        helper.setGone(R.id.gl_xianhuo_text, item.getIsYuDing() > 0);
        helper.setGone(R.id.gl_yuding_text, item.getIsYuDing() <= 0);
        helper.setText(R.id.goodsStatusHintText, item.getGoodsStatusHint());
        helper.setText(R.id.zhuanye_tiem_title, item.getZhuanYeTiemTitle());
        helper.setGone(R.id.zhuanye_tiem_title, item.getZhuanYeTiemTitle().isEmpty());
        String[][] properties = {{item.getProName1(), item.getProValue1()}, {item.getProName2(), item.getProValue2()},
                {item.getProName3(), item.getProValue3()}, {item.getProName4(), item.getProValue4()},
                {item.getProName5(), item.getProValue5()}};
        StringBuilder text = new StringBuilder();
        for (String[] property : properties) {
            if (!property[0].isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(property[0]).append(": ").append(property[1]);
            }
        }
        helper.setText(R.id.propertiesText, text.toString());
        helper.setText(R.id.labelsText, String.join("  ", item.getGoodsLabelList()));
        helper.setGone(R.id.labelsText, item.getGoodsLabelList().isEmpty());
    }

    /** A colour the server may leave empty. */
    private static int color(String value, int fallback) {
        return value == null || value.isEmpty() ? fallback : Color.parseColor(value);
    }

    /** The rows of a JSON list, each its name key, then ": " and its value key where one is given. */
    private static String join(JSONArray rows, String nameKey, String valueKey, String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) continue;
            text.append(i > 0 ? separator : "").append(row.optString(nameKey));
            if (valueKey != null) text.append(": ").append(row.optString(valueKey));
        }
        return text.toString();
    }
}
