/*
 * Builds map marker icons from a drawable and a colour resource that Util picks for a cache or
 * waypoint type. The whole drawable is tinted with that colour and rendered into a bitmap for a
 * map BitmapDescriptor. Found caches swap in a fixed drawable but keep their type's tint.
 */
package com.elviza.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.elviza.view.R;
import com.elviza.view.model.Constants.CacheType;
import com.elviza.view.model.Constants.WaypointType;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Map marker icons: the drawable and colour Util names for a cache or waypoint type, tinted.
 */
public class ImageFactory {
	public BitmapDescriptor createImage(CacheType cacheType, boolean found, Context context) {
		int drawable = found ? R.drawable.gctype_found : Util.getImageResourceForCacheTypeMap(cacheType);
		return createTinted(drawable, Util.getImageTintForCacheType(cacheType), context);
	}

	public BitmapDescriptor createWaypointImage(WaypointType wpType, boolean found, Context context) {
		return createTinted(Util.getImageResourceForWaypointType(wpType), Util.getImageTintForWaypointType(wpType, found), context);
	}

	private BitmapDescriptor createTinted(int drawableId, int colorId, Context context) {
		// mutate gives this drawable its own state, so the colour filter does not spread to other
		// users of the same resource.
		Drawable drawable = context.getResources().getDrawable(drawableId).mutate();
		// A drawable with no intrinsic size, such as a plain colour, is drawn at 32dp, for example
		// 64 pixels at density 2.
		int fallback = Math.round(32 * context.getResources().getDisplayMetrics().density);
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// SRC_IN keeps the drawable's alpha and replaces its colour, so the shape stays and takes
		// the tint.
		drawable.setColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
