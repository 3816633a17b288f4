/*
 * Holds shared layout sizes as public static ints that start as dp values and become pixel values
 * after initDimensions runs once with a Context. Views elsewhere read these fields directly when
 * they build their layouts. A read made before initDimensions gets the raw dp number, and a static
 * final copy taken at that point keeps it. initDimensions also records the rounded display density
 * and the screen size, stored so that screenWidth is always the shorter side.
 */
package com.unionpay.mobile.android.global;

import android.content.Context;

import com.unionpay.mobile.android.utils.DensityUtils;

/**
 * Shared layout dimensions, given in dp and converted to pixels once by initDimensions.
 */
public final class LayoutDimens {
	
	public static int padding = 8;
	public static int smallMargin = 4;
	public static int largeSpacing = 12;
	public static int smallGap = 8;
	public static int innerGap = 8;
	public static int tinySpacing = 4;
	public static int mediumGap = 8;
	public static int hairline = 2;
	public static int wideSpacing = 16;
	
	public static int headerHeight = 48;
	public static int buttonHeight = 52;
	public static int sectionHeight = 32;
	public static int listRowHeight = 54;
	public static int textRowHeight = 45;
	public static int titleHeight = 35;
	public static int rowHeightSmall = 40;
	public static int rowHeightLarge = 54;
	public static int cornerRadius = 10;
	public static int itemRowHeight = 46;

	public static int iconSize = 25;
	public static int iconMargin = 30;
	public static int iconPadding = 28;
	
	public static int captionSize = 22;
	
	public static int wideWidth = 97;
	
	public static int minTouchSize = 40;
	
	// Screen dimensions
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    
    /**
     * Display density rounded to the nearest whole number by initDimensions, for example 1.5
     * becomes 2 and 2.75 becomes 3; it stays 1 until then.
     */
    public static int density = 1;
    public static int offsetX = 0;
    public static int offsetY = 0;	
	
	/**
	 * Guards initDimensions so the dp-to-pixel conversion is applied once; converting a second
	 * time would scale already-converted pixel values again.
	 */
	private static boolean initialized = false;
	
	/**
	 * Converts all dimensions from dp to pixels and reads the screen size; runs only once.
	 */
	public static void initDimensions(Context context) {
		// Later calls return without doing anything, even with a different Context, so all values
		// reflect the display seen on the first call.
		if (!initialized) {
			padding = DensityUtils.dpToPx(context, padding);
			smallMargin = DensityUtils.dpToPx(context, smallMargin);
			largeSpacing = DensityUtils.dpToPx(context, largeSpacing);
			smallGap = DensityUtils.dpToPx(context, smallGap);
			innerGap = DensityUtils.dpToPx(context, innerGap);
			tinySpacing = DensityUtils.dpToPx(context, tinySpacing);
			mediumGap = DensityUtils.dpToPx(context, mediumGap);
			hairline = DensityUtils.dpToPx(context, hairline);
			wideSpacing = DensityUtils.dpToPx(context, wideSpacing);
			
			headerHeight = DensityUtils.dpToPx(context, headerHeight);
			buttonHeight = DensityUtils.dpToPx(context, buttonHeight);
			sectionHeight = DensityUtils.dpToPx(context, sectionHeight);
			listRowHeight = DensityUtils.dpToPx(context, listRowHeight);
			textRowHeight = DensityUtils.dpToPx(context, textRowHeight);
			titleHeight = DensityUtils.dpToPx(context, titleHeight);
			rowHeightSmall = DensityUtils.dpToPx(context, rowHeightSmall);
			rowHeightLarge = DensityUtils.dpToPx(context, rowHeightLarge);
			cornerRadius = DensityUtils.dpToPx(context, cornerRadius);
			
			iconPadding = DensityUtils.dpToPx(context, iconPadding);
			iconMargin = DensityUtils.dpToPx(context, iconMargin);
			
			captionSize = DensityUtils.dpToPx(context, captionSize);
			
			itemRowHeight = DensityUtils.dpToPx(context, itemRowHeight);
			
			minTouchSize = DensityUtils.dpToPx(context, minTouchSize);
			
			// Fields declared below this method are converted here too; class initialization has
			// already set them to their dp defaults before any call can run.
			deleteRowHeight = DensityUtils.dpToPx(context, deleteRowHeight);
			dividerHeight = DensityUtils.dpToPx(context, dividerHeight);
			shadowSize = DensityUtils.dpToPx(context, shadowSize);
			itemHeight = DensityUtils.dpToPx(context, itemHeight);
			checkSize = DensityUtils.dpToPx(context, checkSize);
			wideWidth = DensityUtils.dpToPx(context, wideWidth);
			iconSize = DensityUtils.dpToPx(context, iconSize);
			badgeSize = DensityUtils.dpToPx(context, badgeSize);
			actionIconSize = DensityUtils.dpToPx(context, actionIconSize);
			borderWidth = DensityUtils.dpToPx(context, borderWidth);
						
			density = (int) (context.getResources().getDisplayMetrics().density + 0.5);
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			
			// keep screenWidth as the shorter side
			if(screenWidth > screenHeight){
				// Swaps the two values without a temporary: for 1920 wide by 1080 high, temp is
				// 3000, screenHeight becomes 3000 - 1080 = 1920 and screenWidth becomes 3000 -
				// 1920 = 1080.
				int temp = screenWidth + screenHeight;
				screenHeight = temp - screenHeight;
				screenWidth = temp - screenHeight;
			}
			
			indicatorSize = DensityUtils.dpToPx(context, indicatorSize);
			
			initialized = true;
		}
	}

	/**
	 * Takes listRowHeight's value at class initialization, which is still the dp value 54 because
	 * that field is declared earlier; initDimensions then converts itemHeight separately, so both
	 * are converted from 54 dp.
	 */
	public static int itemHeight = com.unionpay.mobile.android.global.LayoutDimens.listRowHeight;

	public static int deleteRowHeight = 45;

	public static int dividerHeight = 32;

	public static int indicatorSize = 5;

	public static int shadowSize = 6;

	public static int checkSize = 26;


	public static int badgeSize = 25;

	public static int actionIconSize = 25;

	public static int borderWidth = 1;

}
