/*
 * Lists the user's saved products and lets each row open its product detail page. onCreate opens a
 * progress dialog, asks the presenter for the saved list and attaches an adapter. The list then
 * arrives through setCollectionList, or setNull reports that there is none. A tap on a row's buy
 * control asks for that product's details, which come back through toProductDetails and start
 * GoodDetailsActivity.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.presenter.CollectionPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.CollectionView;
import com.solvetia.view.adapter.CollectionAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 收藏页面
 */
@ContentView(R.layout.activity_collection)
public class CollectionActivity extends Activity implements View.OnClickListener, CollectionView {
	@ViewInject(R.id.collection_lv)
	private ListView lvCollection;
	@ViewInject(R.id.collection_back)
	private LinearLayout llBack;

	private CollectionAdapter adapter;
	private CollectionPresenter presenter;
	private List<ProductInfo> collectionList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		DialogUtils.getInstance().showProgressDialog(this,"load...",false);
		presenter = new CollectionPresenter(this, this);
		presenter.getCollection();
		// collectionList is still unassigned here. setCollectionList passes the list straight to
		// adapter, so it relies on the result arriving after this line has run.
		adapter = new CollectionAdapter(this, collectionList, new MyClick());
		lvCollection.setAdapter(adapter);
	}
	
	
	@OnClick(  {R.id.collection_back})  	
	   @Override
	   public void onClick(View v) {
		 finish();
	   }

	@Override
	public void setCollectionList(List<ProductInfo> collectionList) {
		// Kept because MyClick indexes it with the row position.
		this.collectionList = collectionList;
		adapter.setCollectionList(this.collectionList);
		DialogUtils.getInstance().dismissDialog();
	}


	@Override
	public void setNull() {
		DialogUtils.showToast(CollectionActivity.this,"No collection product");
		DialogUtils.getInstance().dismissDialog();
		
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
	
	/**
	 * Receives the row position and the tapped view from the adapter. Only the buy control acts,
	 * looking up that product's position ID in collectionList.
	 */
	class MyClick extends CollectionAdapter.MyOnClickListenern {
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.collection_item_tobuy:
				DialogUtils.getInstance().showProgressDialog(CollectionActivity.this,"wait...",false);
				presenter.getProductInfo(collectionList.get(position).getPositionId());
				 
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void toProductDetails(ProductInfo product,
			SizeOptionInfo sizeOption) {
		// Ends the dialog opened by the buy tap.
		DialogUtils.getInstance().dismissDialog();
		Intent in = new Intent(this, GoodDetailsActivity.class);
		in.putExtra("good", product);
		in.putExtra("size", sizeOption);
		startActivity(in);
		
	}
}
