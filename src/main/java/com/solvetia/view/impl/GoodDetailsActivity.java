/*
 * Shows one product passed in through the launching Intent: price, title, order count, an image
 * pager with dot indicators, and bottom dialogs for sharing and adding to cart. onCreate reads the
 * "good", "size" and "name" extras, fills the text views through initDate, then attaches the
 * pager. Clicks from the injected views and from the dialog buttons all land in onClick, which
 * either opens another activity or asks ProductPresenter to act. The presenter answers through the
 * GoodsDetailsView callbacks at the end of the class, which dismiss progress and dialogs. One
 * dialog field holds whichever bottom dialog was opened last, so those callbacks dismiss that one.
 */
package com.solvetia.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.solvetia.MyApplication;
import com.solvetia.R;
import com.solvetia.model.bean.LoginState;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.presenter.ProductPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.GoodsDetailsView;
import com.solvetia.view.adapter.DetailsSizeAdapter;
import com.solvetia.view.adapter.GoodDetailImageVPAdapter;
import com.solvetia.views.widgets.HorizontalListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * ContentView sets the layout, and ViewUtils.inject in onCreate fills every ViewInject field, so
 * these fields are null until that call.
 */
@ContentView(R.layout.layout_good_details)
public class GoodDetailsActivity extends Activity implements GoodsDetailsView, View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.good_detail_vp) // 图片轮播
    private ViewPager vp;
    @ViewInject(R.id.good_detail_share) // 分享
    private ImageView imgShare;
    @ViewInject(R.id.good_detail_review) // 点评
    private ImageView imgReview;
    @ViewInject(R.id.good_details_cart) // 购物车小图标
    private ImageView imgCart;
    @ViewInject(R.id.good_detail_collection) // 喜欢
    private ImageView imgCollection;
    @ViewInject(R.id.good_details_addCart) // 添加到购物车
    private TextView btnCart;
    @ViewInject(R.id.good_detail_cart_num) // 购物车显示小红点
    private TextView tvNum;
    @ViewInject(R.id.good_detail_gift)
    private ImageView imgGift;
    @ViewInject(R.id.good_detail_title)
    // 产品标题
    private TextView tvTitle;
    @ViewInject(R.id.good_detail_tvnewprice) // 新价格
    private TextView tvNewPrice;
    @ViewInject(R.id.good_detail_tvoldprice) // 老价格
    private TextView tvOldPrice;
    @ViewInject(R.id.good_detail_order) // 订单量
    private TextView tvOrders;
    @ViewInject(R.id.good_details_addCart) // Add Cart Now
    private TextView tvAddCart;
    @ViewInject(R.id.good_detail_review) // Reivew 显示
    private TextView tvReview;
    @ViewInject(R.id.good_detail_back)
    private LinearLayout llBack;
    @ViewInject(R.id.good_detail_image_circleimg)
    private LinearLayout llVap;
    private List<String> colorList; // 颜色数据
    private ProductInfo product; // 需要展示的product对象
    private Dialog dialog;
    private ImageView[] indicator_imgs;
    private Button btnCancel;
    private LinearLayout facebook;
    private String name;
    private CallbackManager callBackManager; // FB返回
    private ShareDialog shareDialog;
    /**
     * This field and the next four are assigned only in dialogInit, so they stay null until the
     * add-to-cart dialog has been opened.
     */
    private HorizontalListView diasListview; // 尺码列表
    private LinearLayout llSize;
    /**
     * Index of the tapped size in the add-to-cart dialog, set only in onItemClick; it stays null
     * until a size is tapped and is not cleared when the dialog is reopened.
     */
    private Integer singleSelectedId; // listview点击焦点
    private DetailsSizeAdapter dsAdapter;
    private Button btnBuyNow; // 在加入购物车对话框搞定
    private GoodDetailImageVPAdapter mAdapter;
    private AppEventsLogger logger;

    private ProductPresenter productPresenter;
    /**
     * The add-to-cart flow calls getSelectOptionName().size() directly, so the launching Intent
     * needs a "size" extra whose option list is non-null.
     */
    private SizeOptionInfo sizeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches the injected views or the click bindings.
        ViewUtils.inject(this);
        productPresenter = new ProductPresenter(this, this);
        // The "good" extra is required: initDate and the pager adapter both dereference product
        // right away.
        product = (ProductInfo) getIntent().getSerializableExtra("good");
        sizeInfo = (SizeOptionInfo) getIntent().getSerializableExtra("size");
        name = getIntent().getStringExtra("name");
        // Runs before the page listener is attached because onPageSelected indexes indicator_imgs,
        // which initIndicator builds inside initDate.
        initDate();
        callBackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        mAdapter = new GoodDetailImageVPAdapter(product.getOtherImage(), this);
        vp.setAdapter(mAdapter);
        vp.setOnPageChangeListener(this);
        // "Gift" shows the gift badge, any other name hides it, and a missing extra leaves the
        // layout's default visibility.
        if (name != null) {
            if (name.equals("Gift")) {
                imgGift.setVisibility(View.VISIBLE);
            } else {
                imgGift.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppEventsLogger.activateApp(this);
        // The cart total lives in the application-wide cart, so it is re-read on every resume; a
        // total of 3 shows the badge with "3", while 0 hides it.
        if (MyApplication.cart.getCartTotalNum() == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(MyApplication.cart.getCartTotalNum() + "");
        }
    }

    private void initDate() {
        tvNewPrice.setText(product.getPrice());
        tvOldPrice.setText(product.getPriceHistory());
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
        // with the strike-through.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 删除线效果
        tvOrders.setText(product.getProductsOrder() + " Orders");
        tvTitle.setText(product.getProductsName());
        // The comparison is on the price strings, so "$10" against "$10" hides the old price, but
        // "$10" against "$10.00" keeps both.
        if (product.getPrice().equals(product.getPriceHistory())) {
            tvOldPrice.setVisibility(View.GONE);
        }
        initIndicator();
    }



    @Override
    public void onPageSelected(int position) {
        // With three images, selecting page 2 first resets all three dots to the plain drawable
        // and then highlights only dot 2.
        for (int i = 0; i < indicator_imgs.length; i++) {
            indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
        }
        indicator_imgs[position].setBackgroundResource(R.drawable.indicator_focused_hei);
    }

    @Override
    @OnClick({R.id.good_detail_back, R.id.good_details_cart, R.id.good_detail_review, R.id.good_detail_share, R.id.good_detail_collection, R.id.good_details_addCart})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_detail_back: // 返回按钮
                finish();
                break;
            case R.id.good_details_cart: // cart按钮
                Intent inCart = new Intent(this, CartActivity.class);
                startActivity(inCart);
                break;
            case R.id.good_detail_review: // review点评按钮
                // A guest is sent to LoginRegisterActivity without a "name" extra, which makes it
                // open on the register tab.
                if (MyApplication.loginState == LoginState.isLogin) {
                    Intent in = new Intent(this, ReviewActivity.class);
                    in.putExtra("productId", product.getPositionId());
                    startActivity(in);
                } else {
                    login(); // 登录注册界面
                }
                break;
            case R.id.good_detail_share: // 分享按钮
                shareDialog();
                break;
            case R.id.good_detail_collection: // 加入喜欢
                logger = AppEventsLogger.newLogger(this);
                logger.logEvent("fb_mobile_add_to_wishlist");
                if (MyApplication.loginState == LoginState.isLogin) {
                    // The progress dialog stays up until the presenter calls setCollection.
                    DialogUtils.getInstance().showProgressDialog(this, "load...", false);
                    productPresenter.addLikeProducts(product.getPositionId() + "");
                } else {
                    login();
                }
                break;
            case R.id.good_details_addCart: // 加入购物车
                dialog();
                break;
            case R.id.share_cenal: // 分享对话框 取消按钮
                dialog.dismiss();
                break;
            case R.id.good_details_buy_now:
                logger = AppEventsLogger.newLogger(this);
                logger.logEvent("fb_mobile_add_to_cart");
                // With size options present, buying is refused until a size is tapped; with no
                // options the guard passes.
                if (singleSelectedId == null && sizeInfo.getSelectOptionName().size() > 0) {
                    Toast.makeText(this, "Please select a size", Toast.LENGTH_SHORT).show();
                    break;
                }
                DialogUtils.getInstance().showProgressDialog(this, "Wait a moment", false);
                // Example: options {"S","M","L"} with "L" tapped gives singleSelectedId 2, so the
                // value at index 2 of getSelectOptionValues() is sent along with getSelectName().
                if (sizeInfo.getSelectOptionName() != null && sizeInfo.getSelectOptionName().size() > 0) {
                    MobclickAgent.onEvent(this, "Add_to_Cart");
                    productPresenter.addCart(product.getPositionId() + "", "1", sizeInfo.getSelectName(), sizeInfo.getSelectOptionValues().get(singleSelectedId));
                }
                // Products without sizes are added with empty option name and value.
                if (sizeInfo.getSelectOptionName().size() == 0) {
                    MobclickAgent.onEvent(this, "Add_to_Cart");
                    productPresenter.addCart(product.getPositionId() + "", "1", "", "");
                }

                break;
            case R.id.share_dialog_facebook: // 分享对话框 分享到faceebook
                Log.i("aaa", "facebook===");
                // The presenter reports back through setIsShared, which dismisses the share dialog.
                productPresenter.shareState();
                // The image comes from product.getImage(), so that must be a parseable URL string.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://developers.facebook.com"))
                        .setImageUrl(Uri.parse(product.getImage()))
                        .setContentDescription("Best Sneakers APP I ever know! 24/7 online service.#Freeshipping. Install SoleCool win US$10.Let鈥檚 do it!")
                        .build();

                // A callback is registered on each tap; only onError shows anything to the user,
                // while cancel and success are only logged.
                shareDialog.registerCallback(callBackManager, new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onError(FacebookException error) {
                        DialogUtils.showToast(GoodDetailsActivity.this, "share error");
                        Log.i("aaa", "onerror===");
                    }

                    @Override
                    public void onCancel() {
                        Log.i("aaa", "oncancel===");

                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.i("aaa", "分享成功");

                    }
                });
                shareDialog.show(content);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the login screen with no extras, so it opens on its register tab.
     */
    public void login() {
        Intent inl = new Intent(this, LoginRegisterActivity.class);
        startActivity(inl);
    }

    /**
     * 分享界面以及动画
     */
    @SuppressLint("NewApi")
    public void shareDialog() {
        // The inflated layout's cancel button and Facebook row are routed to onClick through
        // setOnClickListener.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
        btnCancel = (Button) v.findViewById(R.id.share_cenal);
        facebook = (LinearLayout) v.findViewById(R.id.share_dialog_facebook);
        facebook.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.window_in);
        // Touching outside does not close it; only the cancel button or setIsShared does.
        dialog = new AlertDialog.Builder(this, R.style.myDialogStyle).create();
        dialog.setCanceledOnTouchOutside(false);
        v.setAnimation(animIn);
        // The window size, gravity and content view are set after show() because an AlertDialog
        // installs its own content when first shown, which would otherwise replace v.
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog spans the full display width and sits at the bottom edge.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        window.setContentView(v);
        window.setGravity(Gravity.BOTTOM);
    }

    // 初始化indicator
    private void initIndicator() {
        // One dot per extra image, in the same order as the pager pages, with the first dot
        // highlighted.
        indicator_imgs = new ImageView[product.getOtherImage().size()];
        for (int i = 0; i < product.getOtherImage().size(); i++) {
            ImageView imgView = new ImageView(this);
            // LinearLayout.LayoutParams takes pixels, so dots are 20x20 px with 7 px side and 10
            // px top and bottom margins.
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(20, 20);
            params_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params_linear);
            indicator_imgs[i] = imgView;
            if (i == 0) {
                indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused_hei);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
            }
            // Dots are only appended, never removed, so this relies on initIndicator running once
            // from onCreate.
            llVap.addView(indicator_imgs[i]);
        }
    }

    /**
     * 加入购物车 最先显示的对话框
     */
    @SuppressLint("NewApi")
    public void dialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.goods_details_popupwindow, null);
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.in);
        // Overwrites the shared dialog field, so setAddResult later dismisses this dialog.
        dialog = new AlertDialog.Builder(this, R.style.myDialogStyle).create();
        dialog.setCanceledOnTouchOutside(false);
        v.setAnimation(animIn);
        dialog.show();
        // Wires the size list and buy-now button inside v before v becomes the window content.
        dialogInit(v);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        window.setContentView(v);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 加入购物车 对话框初始化的位置
     */
    public void dialogInit(View v) {
        diasListview = (HorizontalListView) v.findViewById(R.id.good_detail_size_gridview);
        diasListview.setOnItemClickListener(this);
        btnBuyNow = (Button) v.findViewById(R.id.good_details_buy_now);
        llSize = (LinearLayout) v.findViewById(R.id.good_detail_size_ll);
        // btnCart now points at the dialog's view with this id instead of the page's injected
        // view.
        btnCart = (TextView) v.findViewById(R.id.good_details_addCart);
        // The adapter lists the option names; with an empty list the whole size row is hidden.
        dsAdapter = new DetailsSizeAdapter(this, sizeInfo.getSelectOptionName());
        diasListview.setAdapter(dsAdapter);
        if (sizeInfo.getSelectOptionName().size() == 0) {
            llSize.setVisibility(View.GONE);
        }
        btnBuyNow.setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter gets the position for highlighting, and singleSelectedId keeps it for the
        // buy-now lookup into getSelectOptionValues().
        dsAdapter.setPosition(position);
        if (singleSelectedId == null) {
            singleSelectedId = 0;
        }
        singleSelectedId = position;
    }

    @Override
    public void setCollection(String message) {
        // Closes the progress dialog opened by the collection click before showing the presenter's
        // message.
        DialogUtils.getInstance().dismissDialog();
        Log.i("aaa", "=============" + message);
        DialogUtils.showToast(this, message);
    }

    @Override
    public void setProductInfo(ProductInfo pInfo) {
    }

    @Override
    public void setAddResult(String res) {
        DialogUtils.getInstance().dismissDialog();
        DialogUtils.showToast(this, res);
        // Closes the add-to-cart dialog held in the shared field, then moves on to the cart
        // screen.
        dialog.dismiss();
        Intent in = new Intent(this, CartActivity.class);
        startActivity(in);
    }

    @Override
    public void setNull() {
        // Only shows a toast; the progress dialog and the add-to-cart dialog are left as they are.
        DialogUtils.showToast(this, "Network error,Add a shopping cart");
    }

    @Override
    public void setIsShared() {
        // Dismisses whatever dialog the shared field holds, which after a Facebook tap is the
        // share dialog.
        dialog.dismiss();
    }
}
