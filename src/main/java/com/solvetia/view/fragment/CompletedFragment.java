/*
 * Shows completed orders in a list built by OrderCompletedLVAdapter and shows an empty-state
 * layout when there are none. The order list comes in through the two-argument constructor, and
 * the views are found through the host activity once it exists. A click on a row's pay button only
 * shows a toast.
 */
package com.solvetia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
import com.solvetia.view.adapter.OrderCompletedLVAdapter;

import java.util.List;

/**
 * Shows completed orders with the same empty state as the all-orders tab.
 */
@SuppressLint("NewApi")
public class CompletedFragment extends Fragment {
	private Context context;
	private Activity activity;
	private LinearLayout llNull;
	private ListView lv;
	private List<OrderInfo> orderList;
	private OrderCompletedLVAdapter adapter;

	public CompletedFragment() {
		super();
	}

	/**
	 * Keeps only the completed-order list; the no-argument constructor leaves it null, which
	 * onActivityCreated treats as empty.
	 */
	public CompletedFragment(List<OrderInfo> completeList,OrderPresenter presenter) {
		super();
		orderList=completeList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_complete, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        context = activity = getActivity();
        // Found through the activity, so the fragment's view must already be attached.
        llNull=(LinearLayout) activity.findViewById(R.id.order_complete_ll);
        // No orders, or none loaded (a restored fragment), show the empty layout.
        if (orderList==null || orderList.isEmpty()) {
			llNull.setVisibility(View.VISIBLE);
		}else{
			llNull.setVisibility(View.GONE);
		}
        lv=(ListView) activity.findViewById(R.id.order_complete_lv);
		// The adapter gets the same list, so positions from row clicks refer to it.
		adapter=new OrderCompletedLVAdapter(context, orderList, new myOnclick());
		
		lv.setAdapter(adapter);
	}
	
	class myOnclick extends OrderCompletedLVAdapter.MyOnClickListenern{
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			// Reuses the unpaid-order pay button id; on this tab it only shows a confirmation
			// toast.
			case R.id.unpaid_order_btn_pay:
				DialogUtils.showToast(context, "Confirm the goods have been completed");
				break;

			default:
				break;
			}
		}
	}
	

}
