package com.solvetia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvetia.R;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.presenter.OrderPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.adapter.OrderUnpaidAdapter;
import com.solvetia.view.impl.SecuredPaymentActivity;

import java.util.List;

/**
 * Shows the unpaid orders. The list and presenter come from the constructor, and the caller's list
 * reference is kept, not copied. Restored by the system, it has neither and shows the empty state
 * until OrderActivity has loaded the orders again and replaced it.
 */
@SuppressLint("NewApi")
public class UnpaidFragment extends Fragment{
	
	private LinearLayout llNull;
	private ListView lvOrder;              
	private Activity activity;
	private Context context;
	private List<OrderInfo> orderList;
	private OrderUnpaidAdapter mAdapter;
	private OrderPresenter orderPresenter;
	
	public UnpaidFragment(){
	}
	
	public UnpaidFragment(List<OrderInfo> list,OrderPresenter orderPresenter){
		this.orderPresenter = orderPresenter;
		orderList = list;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_unpaidorder, null);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		context = activity;
		// Looked up in this fragment's own view: a replacing UnpaidFragment (after a delete) is
		// added before the old one's view, with the same ids, leaves the activity.
		lvOrder = (ListView) getView().findViewById(R.id.order_unpaid_lv);
		llNull = (LinearLayout) getView().findViewById(R.id.order_unpaid_ll);
		
		// The empty placeholder is chosen once here. Later changes to orderList do not switch it.
		if(orderList == null || orderList.size() == 0){
			llNull.setVisibility(View.VISIBLE);
			lvOrder.setVisibility(View.GONE);
		}else{
			llNull.setVisibility(View.GONE);
			lvOrder.setVisibility(View.VISIBLE);
		}
		
		// Adapter and click handler share orderList, so the position in myOnClick indexes the same
		// list the rows show.
		mAdapter = new OrderUnpaidAdapter(context,orderList,new myOnclick());
		lvOrder.setAdapter(mAdapter);
	
	}
	 class myOnclick extends OrderUnpaidAdapter.MyOnClickListenern{

		  @Override
	      public void myOnClick(int position, View v) {
	    	  switch (v.getId()) {
	    	  case R.id.unpaid_order_btn_pay:
	    			  Intent in = new Intent(context, SecuredPaymentActivity.class);
	    			  in.putExtra("payAddress", orderList.get(position).getPayUrl());
	    			  in.putExtra("orderId", orderList.get(position).getOrderNum());
	    			  startActivity(in);
	    		  
	    		  break;
	    	  case R.id.unpaid_order_btn_delete:
	    		  DialogUtils.getInstance().showProgressDialog(context, "wait", false);
	    		  // The row position is passed along with the order number so the presenter can
	    		  // tell which row to remove.
	    		  orderPresenter.deleteOrder(orderList.get(position).getOrderNum(),position);
	    		  break;
	    	  	} 
	      } 
		}

}
