/*
 * Supplies three preset display-option sets for the image loader, each built new on every call:
 * avatars, classification pictures and product pictures. All three stretch images exactly to the
 * view, decode as RGB_565, reset the view before loading and show a placeholder while loading, on
 * failure and for an empty URI; they differ in placeholder, caching and rounding.
 */
package com.quadetec.honghushop.utils;

import android.graphics.Bitmap;

import com.quadetec.honghushop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Options {

	/**
	 * 用户头像的加载选项
	 * @return
	 */
	public static DisplayImageOptions getUserOptions() {
		// Avatar set: cached in memory and on disk, with corners rounded by 8.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mine_photo)
				.showImageForEmptyUri(R.drawable.mine_photo)
				.showImageOnFail(R.drawable.mine_photo).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(8)).build();
	}
	
	public static DisplayImageOptions getClassifyOptions() {
		// Unlike the product set, nothing is cached, EXIF orientation is honoured and corners are
		// rounded by 8.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defimg)
				.showImageForEmptyUri(R.drawable.defimg)
				.showImageOnFail(R.drawable.defimg).cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(8)).build();
	}
	
	public static DisplayImageOptions getPicOptions() {
		// Product set: cached both ways, with no rounded displayer.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defimg)
				.showImageForEmptyUri(R.drawable.defimg)
				.showImageOnFail(R.drawable.defimg).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
		         .build();
	}	
}
