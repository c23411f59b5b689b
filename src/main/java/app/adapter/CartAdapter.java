/*
 * Binds cart rows of two view types and reports edits of quantity, weight and per-row price back
 * to a CartChangeListener. Type 3 rows have editable quantity and weight fields. Type 4 rows show
 * quantity and weight as read-only text with units. Both types show an editable price field when
 * the item is checked and its province is not a special version. All listeners share the
 * focusedPosition field: a field writes its tag there on focus gain and clears it on focus loss,
 * and text watchers report only while it matches their own row. On focus loss every field sends
 * its text through onValueCommitted.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.CartModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.constant.AppConfig;
import app.util.DecimalUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CartAdapter extends BaseMultiItemQuickAdapter<CartModel, BaseViewHolder> {

    /**
     * Held weakly, so the adapter does not keep the context alive; get() is called on each bind
     * for strings and for Glide.
     */
    public WeakReference<Context> mContextWeakReference;
    /**
     * Tag of the field that has focus, or -1 when none has. Quantity and weight fields use the
     * bare row index and the price field uses row index plus 10000, so row 7's price field (10007)
     * never matches row 7's quantity field (7).
     */
    private int focusedPosition = -1;
    /**
     * Called from every focus listener and text watcher without a null check, so it must be set
     * before any field can fire.
     */
    public CartChangeListener listener;

    /**
     * Registers one layout per view type; each item's view type in the multi-item list decides
     * which branch of convert binds it.
     */
    public CartAdapter(Context context, ArrayList<CartModel> goodsCartEntities, CartChangeListener listener) {
        super(goodsCartEntities);
        this.mContextWeakReference = new WeakReference<>(context);
        addItemType(3, R.layout.item_cart_goods_s);
        addItemType(4, R.layout.item_cart_goods_ss);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, CartModel item) {
        int type = helper.getItemViewType();
        // Looked up before the switch, so both layouts must contain a forDinghuoEditText view; its
        // tag is reset on every bind, even when the price row stays hidden.
        EditText e = (EditText)helper.getView(R.id.forDinghuoEditText);
        // Row index 7 gives tag 10007, the same value PriceTextWatcher recomputes from its item,
        // so the two agree on which price field is focused.
        e.setTag(item.getRowIndex()+10000);
        switch (type) {
            case 3:
                // The title string depends only on whether the buy type equals
                // AppConfig.TYPE_FIXED_PRICE.
                if (item.getBuyType() == AppConfig.TYPE_FIXED_PRICE) {
                    ((TextView) helper.getView(R.id.itemTitle)).setText(mContextWeakReference.get().getString(R.string.zhenghsuo_goods));
                } else {
                    ((TextView) helper.getView(R.id.itemTitle)).setText(mContextWeakReference.get().getString(R.string.not_zhenghsuo_goods));
                }
                ((TextView) helper.getView(R.id.goods_sn)).setText(item.getGoodsSn());
                ((TextView) helper.getView(R.id.goods_name)).setText(item.getGoodsName());
                EditText number = ((EditText) helper.getView(R.id.yd_number));
                EditText weight = ((EditText) helper.getView(R.id.yd_weight));
                // Quantity comes from getYdGoodsNumber and weight from getYdGoodsWeight, formatted
                // to three decimals.
                number.setText(String.valueOf(item.getYdGoodsNumber()));
                weight.setText(DecimalUtils.formatThreeDecimals(item.getYdGoodsWeight()));

                // Both fields of a row carry the same tag, so focusing either of them sets
                // focusedPosition to that row index.
                number.setTag(item.getRowIndex());
                weight.setTag(item.getRowIndex());

                // setOnFocusChangeListener replaces the listener from an earlier bind, so on a
                // recycled view only the current item's focus listener runs.
                number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        int position = (int) view.getTag();
                        if (hasFocus) {
                            focusedPosition = position;
                        } else {
                            if (position == focusedPosition) {
                                focusedPosition = -1;
                            }
                            EditText e = (EditText) view;
                            // The quantity field reports under the key "price", both here on
                            // commit and in its text watcher below.
                            listener.onValueCommitted(
                                    item.getRowIndex(),
                                    "price",
                                    e.getText().toString()
                            );
                        }
                    }
                });
                // addTextChangedListener adds rather than replaces, so a recycled field collects
                // one watcher per bind; each keeps its own item, and the focusedPosition check
                // keeps a watcher silent unless its own row is focused.
                number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // nothing to do.
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // nothing to do.
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Text set while binding is reported only if this row holds focus at
                            // that moment; otherwise focusedPosition differs and the change is
                            // ignored.
                            if (focusedPosition == item.getRowIndex()) {
                                listener.onValueChanged(
                                        item.getRowIndex(),
                                        "price",
                                        s.toString()
                                );
                            }
                        } catch (Exception e) {
                            // An exception thrown by the listener is printed and goes no further
                            // than this watcher.
                            e.printStackTrace();
                        }
                    }
                });

                // Same focus protocol as the quantity field, but the commit uses the key "weight".
                weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        int position = (int) view.getTag();
                        if (hasFocus) {
                            focusedPosition = position;
                        } else {
                            if (position == focusedPosition) {
                                focusedPosition = -1;
                            }
                            EditText e = (EditText) view;
                            listener.onValueCommitted(
                                    item.getRowIndex(),
                                    "weight",
                                    e.getText().toString()
                            );
                        }
                    }
                });

                weight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // nothing to do.
                    }

                    // Like the quantity watcher, this one reports only while this row's weight
                    // field is focused.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (item != null && focusedPosition == item.getRowIndex()) {
                                listener.onValueChanged(
                                        item.getRowIndex(),
                                        "weight",
                                        s.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // nothing to do.
                    }
                });

                TextView errorHint = (TextView) helper.getView(R.id.errorHint);
                TextView textHint = (TextView) helper.getView(R.id.textHint);
                // The error hint shows only when is_allow_yd is positive and the hint text is
                // non-empty; getErrorHint must not be null.
                if (item.getAllowYd() > 0 && !item.getErrorHint().isEmpty()) {
                    errorHint.setVisibility(View.VISIBLE);
                    errorHint.setText(item.getErrorHint());
                } else {
                    errorHint.setVisibility(View.GONE);
                }
                if (!item.getInputHint().isEmpty() && !item.getInputHint().isEmpty()) {
                    textHint.setVisibility(View.VISIBLE);
                    textHint.setText(item.getInputHint());
                } else {
                    textHint.setVisibility(View.GONE);
                }

                // Province decides pricing: special-version provinces hide the price row and show
                // the citytypename label in grey, others show the citytypenames label in a
                // different color and show the price row for checked items only.
                LinearLayout forPriceRow = (LinearLayout) helper.getView(R.id.forPriceRow);

                if (AppConfig.isSpecialVersion(item.getProvinceId())) {
                    forPriceRow.setVisibility(View.GONE);
                    helper.setText(R.id.cityType, "[" + mContextWeakReference.get().getString(R.string.citytypename) + "]");
                    helper.setTextColor(R.id.cityType, 0xff666666);

                } else {
                    helper.setText(R.id.cityType, "[" + mContextWeakReference.get().getString(R.string.citytypenames) + "]");
                    helper.setTextColor(R.id.cityType, 0xffff3300);

                    // Only checked items show and bind the price field; an unchecked row hides the
                    // row.
                    if (item.isChecked()) {
                        forPriceRow.setVisibility(View.VISIBLE);
                        // A rate symbol "$" and rate name "USD" give "($ USD)".
                        helper.setText(R.id.rateSymbol, "(" + item.getRateSymbol() + " " + item.getRateName() + ")");
                        // The text is set before this bind's watcher is added, but watchers from
                        // earlier binds still see it; each reports only while its own item's
                        // price field is focused.
                        e.setText(DecimalUtils.formatTwoDecimals(item.getDinghuoPrice()));
                        // Focus listener and watcher both use the key "dinghuo_price", the key
                        // PriceFocusListener handles in its own branch.
                        e.setOnFocusChangeListener(new PriceFocusListener(e, item, "dinghuo_price"));
                        e.addTextChangedListener(new PriceTextWatcher(e, item, "dinghuo_price"));
                    } else {
                        forPriceRow.setVisibility(View.GONE);
                    }
                }

                ((RequestBuilder) Glide.with(mContextWeakReference.get()).load(item.getGoodsImage())
                        .error(R.drawable.moren_goodsimg))
                        .into((ImageView) helper.getView(R.id.goods_img));

                break;
            // Type 4 binds the same title, province label and price row as type 3, but quantity
            // and weight are plain TextViews with units appended and get no listeners.
            case 4:
                if (item.getBuyType() == AppConfig.TYPE_FIXED_PRICE) {
                    ((TextView) helper.getView(R.id.itemTitle)).setText(mContextWeakReference.get().getString(R.string.zhenghsuo_goods));
                } else {
                    ((TextView) helper.getView(R.id.itemTitle)).setText(mContextWeakReference.get().getString(R.string.not_zhenghsuo_goods));
                }
                LinearLayout forPriceRow2 = (LinearLayout) helper.getView(R.id.forPriceRow);
                if (AppConfig.isSpecialVersion(item.getProvinceId())) {
                    forPriceRow2.setVisibility(View.GONE);
                    helper.setText(R.id.cityType, "[" + mContextWeakReference.get().getString(R.string.citytypename) + "]");
                    helper.setTextColor(R.id.cityType, 0xff666666);
                } else {
                    helper.setText(R.id.cityType, "[" + mContextWeakReference.get().getString(R.string.citytypenames) + "]");
                    helper.setTextColor(R.id.cityType, 0xffff3300);
                    if (item.isChecked()) {
                        forPriceRow2.setVisibility(View.VISIBLE);
                        helper.setText(R.id.rateSymbol, "(" + item.getRateSymbol() + " " + item.getRateName() + ")");
                        // Set through the holder by id, which is the same view as e.
                        helper.setText(R.id.forDinghuoEditText, DecimalUtils.formatTwoDecimals(item.getDinghuoPrice()));
                        e.setOnFocusChangeListener(new PriceFocusListener(e, item, "dinghuo_price"));
                        e.addTextChangedListener(new PriceTextWatcher(e, item, "dinghuo_price"));
                    } else {
                        forPriceRow2.setVisibility(View.GONE);
                    }
                }

                ((TextView) helper.getView(R.id.goods_sn)).setText(item.getGoodsSn());
                ((TextView) helper.getView(R.id.goods_name)).setText(item.getGoodsName());
                TextView numberText = (TextView) helper.getView(R.id.yd_number);
                TextView weightText = (TextView) helper.getView(R.id.yd_weight);
                // Quantity 3 and a weight formatted as 1.250 show as "3 pc/pcs" and "1.250 ct".
                numberText.setText(String.valueOf(item.getYdGoodsNumber()) + " pc/pcs");
                weightText.setText(DecimalUtils.formatThreeDecimals(item.getYdGoodsWeight()) + " ct");

                TextView eHint = (TextView) helper.getView(R.id.errorHint);
                // Unlike type 3, the hint here uses getInputHint, not getErrorHint.
                if (item.getAllowYd() > 0 && !item.getInputHint().isEmpty()) {
                    eHint.setVisibility(View.VISIBLE);
                    eHint.setText(item.getInputHint());
                } else {
                    eHint.setVisibility(View.GONE);
                }

                ((RequestBuilder) Glide.with(mContextWeakReference.get()).load(item.getGoodsImage())
                        .error(R.drawable.moren_goodsimg))
                        .into((ImageView) helper.getView(R.id.goods_img));

                break;

        }

    }

    /**
     * Focus listener for the price field. On focus gain it writes the field's tag (row index plus
     * 10000) into focusedPosition; on loss it clears that value if it is still current and commits
     * the field's text under its key. The EditText is held through a weak reference.
     */
    public class PriceFocusListener implements View.OnFocusChangeListener {
        public WeakReference<EditText> inputRef;
        public CartModel item;
        public String key = "";

        public PriceFocusListener(EditText input, CartModel item, String key) {
            this.item = item;
            this.key = key;
            this.inputRef = new WeakReference<EditText>(input);
        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The tag is set in convert on every bind, so it is always an Integer here; row index
            // 7 gives 10007.
            int position = (int) v.getTag();
            if (hasFocus) {
                focusedPosition = position;
            } else {
                if (position == focusedPosition) {
                    focusedPosition = -1;
                }
                // Both branches commit sVal, the field's text as typed, under this listener's key.
                if (key.equals("dinghuo_price")) {
                    double min = 0;
                    // Evaluates to ceil(original dinghuo price × 0.1), for example 95 gives ceil(9.5) = 10;
                    // the value is not used afterwards.
                    min = Math.ceil(item.getOrgDinghuoPrice() * 0.1);
                    String sVal = inputRef.get().getText().toString();
                    DecimalUtils.roundToTwoDecimalsFromString(sVal);
                    listener.onValueCommitted(
                            item.getRowIndex(),
                            key,
                            sVal
                    );
                } else {
                    listener.onValueCommitted(
                            item.getRowIndex(),
                            key,
                            inputRef.get().getText().toString()
                    );
                }
            }
        }
    }

    /**
     * Text watcher for the price field that reports each edit through onValueChanged under its
     * key, only while focusedPosition equals its own item's price tag.
     */
    public class PriceTextWatcher implements TextWatcher {
        public WeakReference<EditText> inputRef;
        public CartModel item;
        public String key = "";

        public PriceTextWatcher(EditText input, CartModel item, String key) {
            this.item = item;
            this.key = key;
            this.inputRef = new WeakReference<EditText>(input);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nothing to do.
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (item != null) {
                    double sVal = DecimalUtils.roundToTwoDecimalsFromString(s.toString());
                    // Focus position of this watcher's own item, for example line type 5 gives
                    // 10005.
                    int position = item.getRowIndex() + 10000;
                    // Watchers left on a recycled field from earlier binds hold other items and so
                    // compute other positions, which keeps them silent.
                    if (focusedPosition == position) {
                        listener.onValueChanged(
                                item.getRowIndex(),
                                key,
                                s.toString()
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for row edits: id is the row index and value is the field's raw text. key is
     * "price" for the quantity field, "weight" or "dinghuo_price". onValueChanged fires per edit
     * while the field is focused, and onValueCommitted fires when the field loses focus.
     */
    public interface CartChangeListener {
        void onValueChanged(int id, String key, String value);

        void onValueCommitted(int id, String key, String value);
    }

}
