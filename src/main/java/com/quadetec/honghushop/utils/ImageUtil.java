/*
 * Wraps the shared Universal Image Loader singleton so screens can load an image URI into an
 * ImageView with one of the preset option sets from Options, or with a one-off set that skips
 * caching. The shared ImageLoader must have been initialized with a configuration before any of
 * these methods run.
 */
package com.quadetec.honghushop.utils;

import android.widget.ImageView;

import com.quadetec.honghushop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {
	/**
	 * 头像的选项
	 * 
	 * @param uri
	 * @param imageView
	 */
	public static void displayUserImage(String uri, ImageView imageView) {

		// A fresh options object is built on each call, so changing a preset in Options affects
		// every later display.
		ImageLoader.getInstance().displayImage(uri, imageView, Options.getUserOptions());
	}
	/**
	 * 产品的选项
	 * @param uri
	 * @param imageView
	 */
	public static void displayPicImage(String uri, ImageView imageView) {

		ImageLoader.getInstance().displayImage(uri, imageView, Options.getPicOptions());
	}	
	/**
	 * 产品的选项
	 * @param uri
	 * @param imageView
	 */
	public static void displayclassifyPicImage(String uri, ImageView imageView) {

		ImageLoader.getInstance().displayImage(uri, imageView, Options.getClassifyOptions());
	}		
    /**
     * 显示图片且不缓存，包括文件和内存
     * @param uri 图片的url
     * @param imageView
     */
	public static void displayImageWithoutCache(String uri, ImageView imageView){
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Memory and disk caching are both off, so every display fetches the image again; the
		// banner placeholder covers loading, failure and an empty URI.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default).showImageForEmptyUri(R.drawable.banner_default)
				.build();
		imageLoader.displayImage(uri, imageView, options);
	}	
	
	/**
	 * Returns the same singleton that the display methods use.
	 */
	public static ImageLoader getImageLoader(){
		return ImageLoader.getInstance();
	}
}
