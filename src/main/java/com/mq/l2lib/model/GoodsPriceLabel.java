/*
 * Parses a JSON object string into a flat set of price-label text fields, which the canvas layouts
 * read directly; every field is a string, so prices and dates are printed exactly as sent.
 */
package com.mq.l2lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPriceLabel {
    /**
     * Empty defaults keep every field non-null for a label built directly with the constructor.
     */
    public String name = "";
    public String address = "";
    public String unit = "";
    public String level = "";
    public String barcode = "";
    public String price = "";
    public String shopName = "";
    public String symbol = "";
    public String specs = "";
    public String tag = "";

    public String checkPhone = "";
    public String priceLabel = "";
    public String labelTitle = "";
    public String originPrice = "";
    public String desc = "";
    public String date = "";

    /**
     * Throws JSONException when params is not a JSON object; absent keys fall back to the empty
     * string through optString, so a missing key leaves an empty value rather than null.
     */
    public static GoodsPriceLabel createLabel(String params) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        GoodsPriceLabel goodsPriceLabel = new GoodsPriceLabel();
        goodsPriceLabel.name = jsonObject.optString("name");
        goodsPriceLabel.address = jsonObject.optString("address");
        goodsPriceLabel.unit = jsonObject.optString("unit");
        goodsPriceLabel.level = jsonObject.optString("level");
        goodsPriceLabel.barcode = jsonObject.optString("barcode");
        goodsPriceLabel.price = jsonObject.optString("price");
        goodsPriceLabel.shopName = jsonObject.optString("shopName");
        goodsPriceLabel.specs = jsonObject.optString("specs");
        goodsPriceLabel.tag = jsonObject.optString("tag");

        goodsPriceLabel.priceLabel = jsonObject.optString("priceLabel");
        goodsPriceLabel.checkPhone = jsonObject.optString("checkPhone");
        goodsPriceLabel.labelTitle = jsonObject.optString("labelTitle");
        goodsPriceLabel.originPrice = jsonObject.optString("originPrice");

        goodsPriceLabel.date = jsonObject.optString("date");
        goodsPriceLabel.desc = jsonObject.optString("desc");
        goodsPriceLabel.symbol = jsonObject.optString("symbol");
        return goodsPriceLabel;
    }
}
