/*
 * Holds one cart row's goods, price and selection data, and carries part of it between Android
 * components as a Parcel. Many accessors are named differently from the field they use:
 * getProvinceId reads checkState, and setGoodsImage writes sizeName. Several money setters store a
 * value rounded by DecimalUtils, while others store the argument as given. writeToParcel and the
 * Parcel constructor read and write the same fields in the same order. The Parcel holds no field
 * names, so adding a field means adding it at the same position in both.
 */
package cn.fenberex.ridiamonds.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DecimalUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Cart line item that Android can pass between components as a Parcel; getItemType() reports the layout type
 * (3 or 4) kept in quantity for the MultiItemEntity interface.
 */
public class CartModel implements MultiItemEntity, Parcelable {
    public void onQuantityChanged(int q) {}
    public void onStatusChanged(int status) {}

    public int quantity = 1;          // 条目类型 3/4
    public int status = 0;            // 状态标识
    public String goodsCode = "";
    public String goodsName = "";
    public String goodsSpec = "";
    public String goodsUnit = "";
    public String goodsImage = "";
    public String goodsTitle = "";
    public int stock = 0;                    // goods_buy_type
    public int groupId = 0;                                // is_packing_unit
    public String colorName = "";                    // goods_name
    public String sizeName = "";                     // goods_thumb 图片URL
    public String imageUrl = "";                     // 输入提示
    public String detailUrl = "";                    // hint
    public int sold = 0;                      // goods_id
    public int remaining = 0;                	 //剩余多少件
    public double price = 0.00;                             // goods_weight
    public int discountType = 0;               // yd_goods_number
    public double originalPrice = 0.00;                     // yd_goods_weight
    public double totalPrice = 0.00;                        // custom_goods_price / cart_min_shop_price
    public int cartCount = 0;                 // rec_id
    public int checkState = 0;              // shengfen_id
    public int unitCount = 1;                 // is_allow_yd
    public int lineType = 0;                // 行号
    public String remark = "";           // rate_symbol
    public String attrText = "";         // rate_name
    public double deliveryFee = 0.00;                       // cart_min_shop_price
    public double discountAmount = 0.00;                    // gcp_min_price_private
    public double taxAmount = 0.00;                         // choose_goods_price
    public double shippingFee = 0.00;                       // choose_price_private
    public double couponAmount = 0.00;                      // dinghuo_price 原值
    public double payAmount = 0.00;                         // dinghuo_price
    public double subtotal = 0.00;                          // niming_price
    public double pointsAmount = 0.00;                      // service_price
    /**
     * writeToParcel does not write this field, so an instance rebuilt from a Parcel starts with
     * this initializer value, true, whatever the sender held.
     */
    public boolean checked = true;  //是否选中

    /**
     * Leaves every field at its initializer: empty strings, zero numbers, quantity 1, unitCount 1
     * and checked true.
     */
    public CartModel() {}

    /**
     * The province id lives in checkState, and setProvinceId writes the same field.
     */
    public int getProvinceId() {
        return checkState;
    }

    /**
     * The input hint is kept in imageUrl, not in a field of its own.
     */
    public String getInputHint() {
        return imageUrl;
    }

    public int getYdGoodsNumber() {
        return discountType;
    }

    /**
     * Boxes the primitive originalPrice, so the result is never null.
     */
    public Double getYdGoodsWeight() {
        return originalPrice;
    }

    /**
     * The rec id is kept in cartCount, and getRecId returns it.
     */
    public void setRecId(int cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * choose_goods_price is kept at three decimal places, while dinghuo, minimum and original
     * dinghuo prices are kept at two.
     */
    public void setChooseGoodsPrice(double taxAmount) {
        // 规范化四舍五入
        this.taxAmount = DecimalUtils.roundToThreeDecimals(taxAmount);
    }

    /**
     * choose_price_private goes into shippingFee at three decimals, the same precision as
     * choose_goods_price.
     */
    public void setChoosePricePrivate(double shippingFee) {
        this.shippingFee = DecimalUtils.roundToThreeDecimals(shippingFee);
    }

    /**
     * The dinghuo price is stored in payAmount at two decimals, so getDinghuoPrice returns the
     * rounded value.
     */
    public void setDinghuoPrice(double payAmount) {
        this.payAmount = DecimalUtils.roundToTwoDecimals(payAmount);
    }

    /**
     * The server hint is kept in detailUrl, and getErrorHint reads it back.
     */
    public void setErrorHint(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setBuyType(int stock) {
        this.stock = stock;
    }

    public void setGoodsId(int sold) {
        this.sold = sold;
    }

    public void setGoodsName(String colorName) {
        this.colorName = colorName;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    /**
     * The Double argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setGoodsSn(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    /**
     * The goods weight is stored in price, unboxed, so a null argument throws
     * NullPointerException.
     */
    public void setGoodsWeight(Double price) {
        this.price = price;
    }

    public void setRowIndex(int lineType) {
        this.lineType = lineType;
    }

    public void setAllowYd(int unitCount) {
        this.unitCount = unitCount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The packing-unit flag is kept in groupId.
     */
    public void setPackingUnit(int groupID) {
    	this.groupId = groupID;
	}

    /**
     * Writes quantity, the value getItemType returns to the list adapter to pick a row layout.
     */
    public void setItemType(int quantity) {
        this.quantity = quantity;
    }

    /**
     * The private minimum price is stored in discountAmount at two decimals.
     */
    public void setMinPricePrivate(double discountAmount) {
        // 规范化四舍五入
        this.discountAmount = DecimalUtils.roundToTwoDecimals(discountAmount);
    }

    /**
     * The minimum shop price is stored in deliveryFee at two decimals.
     */
    public void setMinShopPrice(double deliveryFee) {
        // 规范化四舍五入
        this.deliveryFee = DecimalUtils.roundToTwoDecimals(deliveryFee);
    }

    /**
     * The layout type is kept in the public field quantity.
     */
    @Override
    public int getItemType() {
        return quantity;
    }

    public void checkRounding(double value) {
        DecimalUtils.roundToThreeDecimals(value);
    }

    /**
     * Unlike most money setters here, niming_price is stored without rounding.
     */
    public void setNimingPrice(double subtotal) {
        this.subtotal = subtotal;
    }

    public int getRecId() {
        return cartCount;
    }

    /**
     * The original dinghuo price goes into couponAmount at two decimals.
     */
    public void setOrgDinghuoPrice(double couponAmount) {
        // 规范化四舍五入
        this.couponAmount = DecimalUtils.roundToTwoDecimals(couponAmount);
    }

    public double getChooseGoodsPrice() {
        return taxAmount;
    }

    public void validateAmount(Double amount) {
        DecimalUtils.roundToFourDecimals(amount);
    }

    public double getChoosePricePrivate() {
        return shippingFee;
    }

    /**
     * The rate name is kept in attrText, and getRateName reads it.
     */
    public void setRateName(String attrText) {
        this.attrText = attrText;
    }

    public double getDinghuoPrice() {
        return payAmount;
    }

    /**
     * The rate symbol is kept in remark, and getRateSymbol reads it.
     */
    public void setRateSymbol(String remark) {
        this.remark = remark;
    }

    /**
     * service_price is stored without rounding.
     */
    public void setServicePrice(double pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public int getBuyType() {
        return stock;
    }

    public void setProvinceId(int checkState) {
        this.checkState = checkState;
    }

    public void setInputHint(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getGoodsId() {
        return sold;
    }

    public String getGoodsName() {
        return colorName;
    }

    public void setYdGoodsNumber(int discountType) {
        this.discountType = discountType;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setYdGoodsWeight(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getGoodsSn() {
        return goodsTitle;
    }

    /**
     * Reads sizeName, the field setGoodsImage writes; the goodsImage field is not touched by
     * either accessor.
     */
    public String getGoodsImage() {
        return sizeName;
    }

    public Double getGoodsWeight() {
        return price;
    }

    public int getRowIndex() {
        return lineType;
    }

    public int getAllowYd() {
        return unitCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getPackingUnit() {
        return groupId;
    }

    public double getMinPricePrivate() {
        return discountAmount;
    }

    public double getMinShopPrice() {
        return deliveryFee;
    }

    public double getNimingPrice() {
        return subtotal;
    }

    public double getOrgDinghuoPrice() {
        return couponAmount;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the order the Parcel constructor reads them, starting with
        // the layout type.
        dest.writeInt(quantity);
        dest.writeInt(status);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(goodsSpec);
        dest.writeString(goodsUnit);
        dest.writeString(goodsImage);
        dest.writeString(goodsTitle);
        dest.writeInt(stock);
        dest.writeInt(groupId);
        dest.writeString(colorName);
        dest.writeString(sizeName);
        dest.writeString(imageUrl);
        dest.writeString(detailUrl);
        dest.writeInt(sold);
        dest.writeInt(remaining);
        // A zero price is sent as a single flag byte 0 with no double, and any other price as byte
        // 1 followed by the double. For example, 12.5 becomes byte 1 and then 12.5.
        if (price == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(price);
        }
        dest.writeInt(discountType);
        if (originalPrice == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(originalPrice);
        }
        // totalPrice travels as its decimal string; for example 12.5 is written as "12.5" and the
        // constructor parses it back with Double.valueOf.
        dest.writeString(String.valueOf(totalPrice));
        dest.writeInt(cartCount);
        dest.writeInt(unitCount);
        dest.writeInt(lineType);
    }

    /**
     * Android calls this CREATOR to rebuild instances through the Parcel constructor, and to size
     * arrays, which start with null elements.
     */
    public static final Parcelable.Creator<CartModel> CREATOR = new Parcelable.Creator<CartModel>() {

        @Override
        public CartModel createFromParcel(Parcel in) {
            return new CartModel(in);
        }
        @Override
        public CartModel[] newArray(int arg0) {
            return new CartModel[arg0];
        }
    };

    public String getRateName() {
        return attrText;
    }


    public String getRateSymbol() {
        return remark;
    }

    public double getServicePrice() {
        return pointsAmount;
    }

    /**
     * Field initializers run before this body, so any field not read below keeps its default, such
     * as checked true.
     */
    public CartModel(Parcel in) {
        quantity = in.readInt();
        status = in.readInt();
        goodsCode = in.readString();
        goodsName = in.readString();
        goodsSpec = in.readString();
        goodsUnit = in.readString();
        goodsImage = in.readString();
        goodsTitle = in.readString();
        stock = in.readInt();
        groupId = in.readInt();
        colorName = in.readString();
        sizeName = in.readString();
        imageUrl = in.readString();
        detailUrl = in.readString();
        sold = in.readInt();
        remaining = in.readInt();
        // A flag byte of 0 means writeToParcel sent no double, so reading one here would shift
        // every later read.
        if (in.readByte() == 0) {
            price = 0.00;
        } else {
            price = in.readDouble();
        }
        discountType = in.readInt();
        if (in.readByte() == 0) {
            originalPrice = 0.00;
        } else {
            originalPrice = in.readDouble();
        }
        // Parses the string written by writeToParcel; the resulting Double is unboxed into the
        // primitive field.
        totalPrice = Double.valueOf(in.readString());
        cartCount = in.readInt();
        unitCount = in.readInt();
        lineType = in.readInt();
    }

    /* Names the carts use: the row loads its image from sizeName and shows the server hint from detailUrl. */
    public void setGoodsImage(String goodsImage) {
        this.sizeName = goodsImage;
    }

    public String getErrorHint() {
        return detailUrl;
    }
}
