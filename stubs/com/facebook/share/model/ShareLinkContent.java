// Stand-in for the Facebook SDK's ShareLinkContent: a link to share, with its image and description.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds a link's URL, image URL and description, copied from the chained Builder's current values
 * when build is called.
 */
public class ShareLinkContent {
	private final Uri contentUrl;
	private final Uri imageUrl;
	private final String contentDescription;

	private ShareLinkContent(Builder b) {
		contentUrl = b.contentUrl;
		imageUrl = b.imageUrl;
		contentDescription = b.contentDescription;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public Uri getImageUrl() {
		return imageUrl;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public static class Builder {
		private Uri contentUrl;
		private Uri imageUrl;
		private String contentDescription;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
