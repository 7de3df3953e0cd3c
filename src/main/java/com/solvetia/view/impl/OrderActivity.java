/*
 * Shows the user's orders under three tabs (all, unpaid and completed), each drawn by its own
 * fragment in order_container. onCreate shows a progress dialog and asks OrderPresenter for the
 * orders. setOrderList receives the unpaid and completed lists, builds allOrder from both and
 * opens the unpaid tab. Each tab switch builds a fresh fragment over the stored list, and
 * removeResult keeps the lists in step after a delete.
 */
package com.solvetia.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.presenter.OrderPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.OrderView;
import com.solvetia.view.fragment.AllOrderFragment;
import com.solvetia.view.fragment.CompletedFragment;
import com.solvetia.view.fragment.UnpaidFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_order)
@SuppressLint("NewApi")
public class OrderActivity extends Activity implements RadioGroup.OnCheckedChangeListener, OrderView, View.OnClickListener {

	@ViewInject(R.id.order_rg) private RadioGroup main_radiogroup;
	/**
	 * Holds the fragment manager and the transaction of the latest tab change; a new transaction
	 * is begun for every switch.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	@ViewInject(R.id.order_back)private LinearLayout llBack;
	@ViewInject(R.id.rb_order_all)private RadioButton rbAll;
	@ViewInject(R.id.rb_order_unpaid)private RadioButton rbUnpaid;
	@ViewInject(R.id.rb_order_complete)private RadioButton rbComplete;
	@ViewInject(R.id.order_ll_img1)private ImageView img1;
	@ViewInject(R.id.order_ll_img2)private ImageView img2;
	@ViewInject(R.id.order_ll_img3)private ImageView img3;
	
	/**
	 * Filled by setOrderList; allOrder holds the same OrderInfo objects as the other two lists, so
	 * removing an entry by object works across lists.
	 */
	private List<OrderInfo> unpaidList;
	private List<OrderInfo> completeList;
	private List<OrderInfo> allOrder;
	
	private OrderPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Log.i("aaa", "----------");
		
		fm = getFragmentManager();
		
		// Dismissed in setOrderList when the presenter delivers the lists.
		DialogUtils.getInstance().showProgressDialog(this, "wait...", false);
		
		presenter = new OrderPresenter(this, this);
		presenter.getAllOrder();
		
	}
	@SuppressLint("ResourceAsColor")
	private void changeUnpaid(List<OrderInfo> unpaidList){
		// Each change method marks its tab with the color R.color.lan on one indicator image and
		// white on the other two: img1 for all, img2 for completed, img3 for unpaid.
		Drawable drawable= getResources().getDrawable(R.color.lan); 
		img3.setBackgroundDrawable(drawable);
		img1.setBackgroundColor(Color.WHITE);
		img2.setBackgroundColor(Color.WHITE);
		ft = fm.beginTransaction();
		// The fragment gets the shared presenter so the list can call back into it.
		UnpaidFragment fragment = new UnpaidFragment(unpaidList, presenter);
		ft.replace(R.id.order_container, fragment);
		// commitAllowingStateLoss lets the swap run even if the callback comes after the activity
		// state was saved, at the cost of the change possibly being lost on restore.
		ft.commitAllowingStateLoss();
	}
	@SuppressLint("ResourceAsColor")
	private void changeComplete(List<OrderInfo> completeList){
		Drawable drawable= getResources().getDrawable(R.color.lan); 
		img2.setBackgroundDrawable(drawable);
		img1.setBackgroundColor(Color.WHITE);
		img3.setBackgroundColor(Color.WHITE);
		ft = fm.beginTransaction();
		CompletedFragment fragment = new CompletedFragment(completeList, presenter);
		ft.replace(R.id.order_container, fragment);
		ft.commitAllowingStateLoss();
	}
	
	@SuppressLint("ResourceAsColor")
	private void changeAll(List<OrderInfo> allOrder){
		Drawable drawable= getResources().getDrawable(R.color.lan); 
		img2.setBackgroundColor(Color.WHITE);
		img1.setBackgroundDrawable(drawable);
		img3.setBackgroundColor(Color.WHITE);
		ft = fm.beginTransaction();
		AllOrderFragment fragment = new AllOrderFragment(allOrder, presenter);
		ft.replace(R.id.order_container, fragment);
		ft.commitAllowingStateLoss();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	@OnRadioGroupCheckedChange(R.id.order_rg)public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_order_all:
			changeAll(allOrder);
			break;
		case R.id.rb_order_complete:
			changeComplete(completeList);
			break;
		case R.id.rb_order_unpaid:
			changeUnpaid(unpaidList);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 获得订单列表的回调
	 * @param uncheckedList  未支付的订单
	 * @param completeList  已完成的订单
	 */
	@Override
	public void setOrderList(List<OrderInfo> uncheckedList, List<OrderInfo> completeList) {
		DialogUtils.getInstance().dismissDialog();
		this.unpaidList = uncheckedList;
		this.completeList = completeList;
		// Unpaid entries come first, then completed ones; for example, 2 unpaid and 3 completed
		// give a 5-entry list in that order.
		allOrder = new ArrayList<OrderInfo>();
		allOrder.addAll(unpaidList);
		allOrder.addAll(completeList);
		// The unpaid fragment is shown first, then the button is checked. If the button was not
		// already checked, checking it also fires onCheckedChanged, which replaces the fragment
		// again with the same list.
		changeUnpaid(uncheckedList);
		rbUnpaid.setChecked(true);
	}
	
	@Override
	public void removeResult(boolean isSuccess, Integer position) {
		// position indexes unpaidList. Only a delete the shop accepted removes the entry, from
		// allOrder too.
		if (isSuccess) {
			// The entry is looked up in unpaidList before either removal, so allOrder loses the
			// same object. Removing from unpaidList first would shift what position points to.
			allOrder.remove(unpaidList.get(position));
			unpaidList.remove(unpaidList.get(position));
		}
		DialogUtils.getInstance().dismissDialog();
		// The unpaid tab is rebuilt even when the delete failed, and then it shows the unchanged
		// list.
		changeUnpaid(unpaidList);
	}
	
	@Override
	@OnClick(R.id.order_back)public void onClick(View v) {
		finish();
	}

}
