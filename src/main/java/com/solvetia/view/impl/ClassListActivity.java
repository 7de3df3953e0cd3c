/*
 * Shows a two-level category browser: top-level categories in lvCategories, up to three
 * sub-category tabs with a horizontal list, and a grid of the chosen tab's children. Loading runs
 * as a chain. onCreate asks for all categories, setAllCategoriesList asks for the first one's
 * sub-categories, setCategoryList fills the tabs and asks for the first tab's children, and
 * setCategoriesList fills the grid and closes the progress dialog opened at the start. Tapping a
 * grid cell asks the presenter for that cell's products, which arrive through toResult and open
 * ProductListActivity. classList and classList1 keep the last top-level and grid lists so that
 * later taps can index them by position.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.ClassInfo;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.presenter.CategoriesPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.ClassListView;
import com.solvetia.view.adapter.ClassAdapter;
import com.solvetia.view.adapter.ClassCateAdapter;
import com.solvetia.view.adapter.ClassGVAdapter;
import com.solvetia.views.widgets.HorizontalListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

@ContentView(R.layout.class_cate) 
    public class ClassListActivity extends Activity implements ClassListView, AdapterView.OnItemClickListener, View.OnClickListener {
	@ViewInject(R.id.class_cate_lv)
	private ListView lvCategories;
	@ViewInject(R.id.class_cate_hor_lv)
	private HorizontalListView hList;
	@ViewInject(R.id.class_cate_back)
	private LinearLayout llBack;
	@ViewInject(R.id.class_tv)
	private TextView tvName;
	@ViewInject(R.id.class_cate_goodsgv)
	private GridView gvCategories;
	@ViewInject(R.id.class_cate_name1)
	private TextView tvName1;
	@ViewInject(R.id.class_cate_names1)
	private TextView tvNames1;
	@ViewInject(R.id.class_cate_name2)
	private TextView tvName2;
	@ViewInject(R.id.class_cate_names2)
	private TextView tvNames2;
	@ViewInject(R.id.class_cate_name3)
	private TextView tvName3;
	@ViewInject(R.id.class_cate_names3)
	private TextView tvNames3;
	
	private ClassCateAdapter classCateAdapter;
	private ClassGVAdapter gvAdapter;
	/**
	 * classList holds the top-level categories shown in lvCategories. classList1 holds the grid
	 * entries, which toResult indexes to title the product screen.
	 */
	private ArrayList<ClassInfo> classList,classList1;
	private ClassAdapter classAdapter;
	private CategoriesPresenter categoriesPresenter;
	/**
	 * Index of the entry loaded by default. Nothing here assigns it, so it stays 0 and picks the
	 * first category and the first tab. The onItemClick parameter of the same name shadows it.
	 */
	private int position=0;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected view is touched: it sets the layout from @ContentView,
		// fills the @ViewInject fields and wires the @OnClick and @OnItemClick handlers.
		ViewUtils.inject(this);
		// Closed in setCategoriesList, at the end of the loading chain.
		DialogUtils.getInstance().showProgressDialog(this,"wait...",false);
		tvName.setText("Categories");
		categoriesPresenter = new CategoriesPresenter(this, this);
		init();
		categoriesPresenter.getAllCategories();

	}



	@Override
	public void setAllCategoriesList(ArrayList<ClassInfo> classList) {
		this.classList = classList;
		classCateAdapter = new ClassCateAdapter(this,classList);
		lvCategories.setAdapter(classCateAdapter);
		// Needs at least one top-level category, since the entry at position 0 is read to request
		// its sub-categories.
		categoriesPresenter.getCategory(classList.get(position).getClassId());
	}
	
	/**
	 * Highlights the first sub-category tab in #baa701 and shows its tvNames1 label, while the
	 * other two tabs turn black and their labels are hidden.
	 */
	private void init(){
		tvName1.setTextColor(Color.parseColor("#baa701"));
		tvNames1.setVisibility(View.VISIBLE);
		tvName2.setTextColor(Color.BLACK);
		tvNames2.setVisibility(View.GONE);
		tvName3.setTextColor(Color.BLACK);
		tvNames3.setVisibility(View.GONE);
	}
	private void init1(){
		tvName2.setTextColor(Color.parseColor("#baa701"));
		tvNames2.setVisibility(View.VISIBLE);
		tvName1.setTextColor(Color.BLACK);
		tvNames1.setVisibility(View.GONE);
		tvName3.setTextColor(Color.BLACK);
		tvNames3.setVisibility(View.GONE);
	}

	private void init2(){
		tvName3.setTextColor(Color.parseColor("#baa701"));
		tvNames3.setVisibility(View.VISIBLE);
		tvName2.setTextColor(Color.BLACK);
		tvNames2.setVisibility(View.GONE);
		tvName1.setTextColor(Color.BLACK);
		tvNames1.setVisibility(View.GONE);
	}
	@Override
	public void setCategoriesList(boolean hasSub,ArrayList<ClassInfo> classList1) {
		this.classList1=classList1;
		gvAdapter = new ClassGVAdapter(this, classList1);
		gvCategories.setAdapter(gvAdapter);
		gvAdapter.setProductList(classList1);
		// Closes the dialog opened by whichever step started this load.
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with deactivateApp in onPause, so each resume is matched by a pause for the
		// app-events logger.
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}


	@Override
	public void setCategoryList(boolean hasSub,final ArrayList<ClassInfo> classList) {
		classAdapter = new ClassAdapter(this,classList);
		hList.setAdapter(classAdapter);
		// When there are fewer than three sub-categories, the unused tab names are cleared and a tap
		// on them does nothing. For example, two entries leave tvName3 blank.
		if(classList.size()<1){
			tvName1.setText("");
		}else{
			tvName1.setText(classList.get(0).getName());
		}if(classList.size()<2){
		tvName2.setText("");
	}else{
			tvName2.setText(classList.get(1).getName());
		}if(classList.size()<3){
		tvName3.setText("");
	}else{
			tvName3.setText(classList.get(2).getName());
		}

		// The three listeners are rebuilt on every call and capture this call's classList, so a
		// tap uses the sub-categories currently shown rather than an earlier set.
		tvName1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(classList.size()<1){
					return;
				}
				DialogUtils.getInstance().showProgressDialog(ClassListActivity.this,"wait...",false);
				init();
				categoriesPresenter.getCategories(classList.get(0).getClassId());
			}
		});
		tvName2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(classList.size()<2){
					return;
				}
				DialogUtils.getInstance().showProgressDialog(ClassListActivity.this,"wait...",false);
				init1();
				categoriesPresenter.getCategories(classList.get(1).getClassId());
			}
		});
		tvName3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(classList.size()<3){
					return;
				}
				DialogUtils.getInstance().showProgressDialog(ClassListActivity.this,"wait...",false);
				init2();
				categoriesPresenter.getCategories(classList.get(2).getClassId());
			}
		});

		// Fills the grid for the first tab, which matches the highlight already set by init(). With
		// no sub-categories the grid is emptied at once.
		if(classList.size()<1){
			setCategoriesList(hasSub, classList);
			return;
		}
		categoriesPresenter.getCategories(classList.get(position).getClassId());
	}


	@OnItemClick(  {R.id.class_cate_lv,R.id.class_cate_goodsgv})
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shown for both views. The matching dismiss comes in setCategoriesList or toResult.
		DialogUtils.getInstance().showProgressDialog(this,"wait...",false);
		switch (parent.getId()) {
		case R.id.class_cate_lv:
			// A new top-level category restarts at the first tab, so the highlight is reset before
			// its sub-categories load.
			init();
			classCateAdapter.setSelectPosition(position);
			categoriesPresenter.getCategory(classList.get(position).getClassId());
			break;
		case R.id.class_cate_goodsgv:
			// Only the cell index goes to the presenter. toResult later reads the cell's name from
			// classList1 at the position it receives.
			categoriesPresenter.getClassProductsList(position);
			break;
		default:
			break;
		}
	}



	@Override
	public void toResult(ArrayList<ProductInfo> productList,int position) {
		DialogUtils.getInstance().dismissDialog();
		// For example, a result for position 2 titles the next screen with the third grid entry's
		// name.
		name = classList1.get(position).getName();
		Intent in = new Intent(this,ProductListActivity.class);
		// The ArrayList travels as a Serializable extra, so ProductInfo must be serializable for
		// this to succeed.
		in.putExtra("productList", productList);
		in.putExtra("name", name);
		startActivity(in);
	}


	@OnClick({R.id.class_cate_back})
	@Override
	public void onClick(View v) {
        finish();
	}

}
