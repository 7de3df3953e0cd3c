/*
 * Runs the product details screen's cart, favourite and share requests: each public method stores
 * its kind in action and calls the cart manager, which answers through onsuccess or onError on
 * this object. Only the latest action is kept, and onsuccess reads any reply by it. A successful
 * add rebuilds a cart from the response, publishes it to MyApplication.cart and only then tells
 * the view.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.MyApplication;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.network.CartManager;
import com.solvetia.model.network.impl.CartManagerImpl;
import com.solvetia.util.L;
import com.solvetia.view.GoodsDetailsView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPresenter implements GetDateResultListener{

	private CartManager cartManager;
	private GoodsDetailsView view;
	private CartInfo cart;
	/**
	 * Starts empty, so a reply before any request matches no branch.
	 */
	private String action = "";
	public ProductPresenter(GoodsDetailsView view,Context context){
		this.view = view;
		cartManager = new CartManagerImpl(context,this);
	}
	@Override
	public void onError(String error) {
		view.setAddResult("add error");
	}

	@Override
	public void onsuccess(JSONObject object) throws JSONException {
		cart = new CartInfo();
		String result = object.getString("status");
		if(action.equals("addCart")){
			if(result.equals("OK")){
				cart.setCartSubTotal(object.getJSONObject("data").getString("cartSubTotal"));
				cart.setCartTotalNum(object.getJSONObject("data").getInt("cartTotalNum"));
				cart.setCartTotal(object.getJSONObject("data").getString("cartTotal"));
				cart.setCartDiscount(object.getJSONObject("data").getString("shareDiscount"));
				// cartDis may be absent; that failure is caught so the cart is still built, with
				// this field left unset.
				try {
					cart.setCartDis(object.getJSONObject("data").getString("cartDis"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				getCartList(object.getJSONObject("data").getJSONArray("cartInfo"));
				MyApplication.cart = cart;
				view.setAddResult("add successful");
			}else{
				view.setNull();
			}
		}
		if(action.equals("addLikeProducts")){
			view.setCollection(result.equals("OK") ? "Collection of success" : object.getString("data"));
		}
		if(action.equals("share")){
			view.setIsShared();
		}
	}
	
	public void addCart(String productID, String qty,String selectOptionName,String selectOptionValue) {
		action = "addCart";
		cartManager.addCart(productID, qty, selectOptionName, selectOptionValue);
	}
	
	public void addLikeProducts(String productID) {
		action = "addLikeProducts";
		cartManager.addLikeProducts(productID);
	}
	
	public void shareState(){
		action = "share";
		cartManager.shareGetDiscount();
	}
	
	private void getCartList(JSONArray jsonArray) throws JSONException{
		L.i(jsonArray.toString());
		for(int i=0;i<jsonArray.length();i++){
			// CartItem is an inner class and needs an enclosing CartInfo; a throwaway one serves
			// for that, while the item itself goes into the cart field's list.
			CartInfo.CartItem item = (new CartInfo()).new CartItem();
			item.setProductId(jsonArray.getJSONObject(i).getString("productID"));
			item.setProductImg(jsonArray.getJSONObject(i).getString("productImage"));
			item.setProductName(jsonArray.getJSONObject(i).getString("productName"));
			item.setProductPrice(jsonArray.getJSONObject(i).getString("productPrice"));
			// Size details come from sizeInfo's entry "1"; they are set in order, so a missing one
			// leaves earlier ones set and later ones unset, and the item is still added.
			try {
				item.setSelectOptionDisplay(jsonArray.getJSONObject(i).getJSONObject("sizeInfo").getJSONObject("1").getString("selectOptionDisplay"));
				item.setSelectOptionValue(jsonArray.getJSONObject(i).getJSONObject("sizeInfo").getJSONObject("1").getString("selectOptionValue"));
				item.setSelectOptionNameForForm(jsonArray.getJSONObject(i).getJSONObject("sizeInfo").getJSONObject("1").getString("selectOptionNameForForm"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// qty has no such guard: if it is missing, the exception leaves onsuccess, and the
			// cart is neither published nor reported.
			item.setQty(jsonArray.getJSONObject(i).getInt("qty"));
			cart.getCartList().add(item);
		}
	}
}
