package com.dorvimex.rean_tver.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvimex.rean_tver.Constants.PhotoConstants;
import com.dorvimex.rean_tver.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {
	/**
	 * Cached result of getOptionDefault(); null until its first call.
	 */
	private static DisplayImageOptions optionDefault;


	/**
	 * Same placeholders and caching as getOptionDefault(int, int), but the bitmap format is left
	 * at the library default.
	 */
	public static DisplayImageOptions newOption(int default_image, int error_image) {
		return new DisplayImageOptions.Builder().showImageOnLoading(default_image)
				.showImageForEmptyUri(error_image).showImageOnFail(error_image).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	public static void initImageLoader(Context context) {
		// 50 × 1024 × 1024 = 52,428,800 bytes of disk cache, with cached files named by the MD5 of
		// their URI.
		final int cacheSize = 50 * 1024 * 1024;
		// Loader threads run at priority 3 (5 − 2), and LIFO order starts the most recently queued
		// image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(cacheSize).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Must run before any display call; MyApplication.onCreate calls it at startup.
		ImageLoader.getInstance().init(config);
	}

	public static void diaplayImage(String uri, ImageView imageView, int default_image, int error_image) {
		DisplayImageOptions option = ImageLoaderHelper.getOptionDefault(default_image, error_image);
		if (uri != null && !uri.startsWith(PhotoConstants.START_HTTP)) {
			uri = ImageDownloader.Scheme.FILE.wrap(uri);
			option = ImageLoaderHelper.getOptionNoCacheDefault(default_image, error_image);
		}
		ImageLoader.getInstance().displayImage(uri, imageView, option);
	}

	/**
	 * No memory or disk caching and no EXIF rotation; RGB_565 stores 2 bytes per pixel instead of
	 * 4, at the cost of transparency.
	 */
	public static DisplayImageOptions getOptionNoCacheDefault(int default_image, int error_image) {
		return new DisplayImageOptions.Builder().showImageOnLoading(default_image)
				.showImageForEmptyUri(error_image).showImageOnFail(error_image).cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getOptionDefault(int default_image, int error_image) {
		return new DisplayImageOptions.Builder().showImageOnLoading(default_image)
				.showImageForEmptyUri(error_image).showImageOnFail(error_image).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	/**
	 * Like the overload above, but the caller's options are kept for local files too.
	 */
	public static void diaplayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		String newUri = uri;
		if (uri != null && !uri.startsWith(PhotoConstants.START_HTTP)) {
			newUri = ImageDownloader.Scheme.FILE.wrap(uri);
		}
		ImageLoader.getInstance().displayImage(newUri, imageView, options);
	}

	public static void diaplayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options, imageLoadingListener);
	}

	/**
	 * On failure or cancellation the listener puts R.drawable.img_default into the view, and on
	 * success it sets the bitmap itself; the start callback does nothing.
	 */
	public static void loadImageUniversal(String link, final ImageView imageView, DisplayImageOptions options) {
		String newLink = link;
		if (link != null && !link.startsWith(PhotoConstants.START_HTTP)) {
			newLink = ImageDownloader.Scheme.FILE.wrap(link);
		}

		ImageLoader.getInstance().displayImage(newLink, imageView, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				imageView.setImageResource(R.drawable.img_default);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageView.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setImageResource(R.drawable.img_default);
			}
		});
	}

	/**
	 * anh de mac dinh
	 */

	public static DisplayImageOptions getOptionDefault() {
		// This is built lazily once; the three getters below build their own options.
		if (optionDefault == null)
			optionDefault = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
					.showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return optionDefault;
	}

	/**
	 * Passing 0 for the empty and failed cases leaves only a loading placeholder;
	 * getOptionStudentDefault and getOptionTakePhoto build identical options.
	 */
	public static DisplayImageOptions getOptionDefaultList() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		return options;
	}

	public static DisplayImageOptions getOptionStudentDefault() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		return options;
	}

	public static DisplayImageOptions getOptionTakePhoto() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		return options;
	}

}
