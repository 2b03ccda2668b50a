/*
 * Converts a product-list response into a List of ProductInfo, one entry per element of the
 * products array, as the parse step that BaseRequest calls.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ProductListRequest extends BaseRequest {

    ProductListRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        List<ProductInfo> products = new ArrayList<ProductInfo>();
        // optJSONArray gives null when products is missing or is not an array, and the null check
        // in the loop condition then ends the loop at once. The result is an empty list rather
        // than an exception.
        JSONArray array = data.optJSONArray("products");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ProductInfo product = new ProductInfo();
            product.setProductId(JsonUtil.getString(item, "productid"));
            product.setProductName(JsonUtil.getString(item, "productname"));
            product.setPrice(JsonUtil.getInt(item, "price"));
            products.add(product);
        }
        return products;
    }
}
