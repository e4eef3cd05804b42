/*
 * Parses a trade record from JSON. haspurchased and paymethod are required and the other fields
 * are optional. isVaild tells whether parsing succeeded.
 */
package com.brineria.gameworks_payment_java.payment;

import org.json.JSONObject;

public class TradeData {
    public boolean isVaild = false;
    public String haspurchased;
    public String tradeno;
    public String paymethod;
    public String value;
    public String price;

    public void ParseTradeData(String json) {
        try {
            JSONObject data = new JSONObject(json);
            this.haspurchased = data.getString("haspurchased");
            this.paymethod = data.getString("paymethod");
            // With a null default, optString leaves the field null when the key is absent.
            this.tradeno = data.optString("tradeno", null);
            this.value = data.optString("value", null);
            this.price = data.optString("price", null);
            this.isVaild = true;
        } catch (Exception e) {
            // Fields set before the failure keep their new values, so check isVaild before reading
            // any of them.
            this.isVaild = false;
        }
    }
}
