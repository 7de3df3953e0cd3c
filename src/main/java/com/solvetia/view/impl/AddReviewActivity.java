/*
 * Picked photos are copied whole into the photos array, filling slots 0, 1 and 2 in order, and
 * shown as downscaled previews. Submitting shows the shared progress dialog and hands the product
 * id to ReviewPresenter. The presenter receives this page as its AddReviewView: addReviewInfo
 * builds the review from the form and photo bytes, and closePage dismisses the dialog and
 * finishes.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.ReviewInfo;
import com.solvetia.presenter.ReviewPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.AddReviewView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Review form for the product in the "productId" extra: rating, name, text and up to three photos
 * picked from the device. The page closes when the shop accepts the review.
 */
@ContentView(R.layout.activity_add_review)
public class AddReviewActivity extends Activity implements AddReviewView, View.OnClickListener {
	private static final int PICK_IMAGE = 1;

	@ViewInject(R.id.add_review_back) private LinearLayout llBack;
	@ViewInject(R.id.add_review_rating) private RatingBar rbRating;
	@ViewInject(R.id.add_review_name) private EditText etName;
	@ViewInject(R.id.add_review_text) private EditText etText;
	@ViewInject(R.id.add_review_photo1) private ImageView imgPhoto1;
	@ViewInject(R.id.add_review_photo2) private ImageView imgPhoto2;
	@ViewInject(R.id.add_review_photo3) private ImageView imgPhoto3;
	@ViewInject(R.id.add_review_add_photo) private Button btnAddPhoto;
	@ViewInject(R.id.add_review_submit) private Button btnSubmit;

	private ReviewPresenter reviewPresenter;
	private Integer productId;
	/** The picked photos' bytes, read whole so that available() gives the upload length. */
	private byte[][] photos = new byte[3][];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and wires the @OnClick handler for the layout named in
		// @ContentView, so it must run before any of those fields is used.
		ViewUtils.inject(this);
		// Becomes 0 when the intent carries no productId extra.
		productId = getIntent().getIntExtra("productId", 0);
		reviewPresenter = new ReviewPresenter(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with deactivateApp in onPause, so the app events logger sees when this page is in
		// front.
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	@OnClick({R.id.add_review_back, R.id.add_review_add_photo, R.id.add_review_submit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_review_back:
			finish();
			break;
		case R.id.add_review_add_photo:
			// Slots fill in order and are never emptied, so a photo in slot 2 means all three are
			// taken.
			if (photos[2] != null) {
				DialogUtils.showToast(this, "At most three photos");
				break;
			}
			Intent in = new Intent(Intent.ACTION_GET_CONTENT);
			in.setType("image/*");
			startActivityForResult(in, PICK_IMAGE);
			break;
		case R.id.add_review_submit:
			// Cancelable: a refused review leaves the dialog up, as nothing else closes it.
			DialogUtils.getInstance().showProgressDialog(this, "wait...", true);
			reviewPresenter.addReview(productId);
			break;
		default:break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// Picks the lowest empty slot, for example 1 when only the first photo is set, or -1 when
		// all three are taken.
		int slot = photos[0] == null ? 0 : photos[1] == null ? 1 : photos[2] == null ? 2 : -1;
		if (slot < 0) {
			return;
		}
		try {
			// Read fully into memory so the same bytes serve the preview and the upload. On a read
			// failure the slot stays empty and the next pick reuses it.
			InputStream is = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			is.close();
			photos[slot] = out.toByteArray();
		} catch (IOException e) {
			DialogUtils.showToast(this, "The photo cannot be read");
			return;
		}
		// A small preview: decoded at a fraction of full size.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(photos[slot], 0, photos[slot].length, opts);
		// The first pass read only the size. A 4000 by 3000 photo gives 4000 / 300 = 13, which the
		// decoder rounds down to the power of two 8, so the preview is 500 by 375. Anything under
		// 600 pixels on its long side gives 1, which is full size.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 300);
		opts.inJustDecodeBounds = false;
		ImageView img = slot == 0 ? imgPhoto1 : slot == 1 ? imgPhoto2 : imgPhoto3;
		img.setImageBitmap(BitmapFactory.decodeByteArray(photos[slot], 0, photos[slot].length, opts));
		img.setVisibility(View.VISIBLE);
	}

	@Override
	public ReviewInfo addReviewInfo() {
		ReviewInfo info = new ReviewInfo();
		// The rating is cut to whole stars, so 3.5 is sent as "3".
		info.setReviewsRating((int) rbRating.getRating() + "");
		info.setCustomersName(etName.getText().toString());
		info.setReviewsText(etText.getText().toString());
		// New streams are built on each call, so every submit reads each photo from its first
		// byte; an empty slot gives null.
		info.setIs1(photos[0] == null ? null : new ByteArrayInputStream(photos[0]));
		info.setIs2(photos[1] == null ? null : new ByteArrayInputStream(photos[1]));
		info.setIs3(photos[2] == null ? null : new ByteArrayInputStream(photos[2]));
		return info;
	}

	@Override
	public void closePage() {
		// Dismissed before finish so the shared dialog is not left on a window that is closing.
		DialogUtils.getInstance().dismissDialog();
		finish();
	}
}
