/*
 * Drives the rental screens from the house menu through a listing, its photo list and the photo
 * pages, then opens house 3 directly to check its photo list. Lists fill only after their pages
 * start, so each check polls with Jobs.waitFor before reading rows or children.
 */
package com.valvinor.housing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.HouseBigImage;
import com.valvinor.activity.HouseDetailInfoActivity;
import com.valvinor.activity.HouseRentalActivity;
import com.valvinor.testing.Jobs;
import com.valvinor.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseHousesTest {

	/** J37: the property's listings show; one opens with its two photos, a photo opens full screen; the big image closes on a tap. */
	@Test
	public void listingOpensWithPhotos() throws Exception {
		Jobs.signIn("13800000001", "123456");
		Activity menu = Jobs.start(HouseRentalActivity.class, null);
		menu.findViewById(R.id.browse).performClick();
		Activity browse = Jobs.follow(Jobs.next(menu));
		final ListView rows = (ListView) browse.findViewById(R.id.listview);
		// The adapter may still be null when the page opens, and the listing used below needs at
		// least two rows to be present.
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null && rows.getCount() >= 2));
		// Row 0 is built straight from the adapter, and the same view is passed to
		// performItemClick, so the click goes to position 0.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("阳光花园-1栋-1单元", ((TextView) row.findViewById(R.id.item_distrist)).getText().toString());
		rows.performItemClick(row, 0, 0);
		Activity detail = Jobs.follow(Jobs.next(browse));
		final AdapterView<?> photos = (AdapterView<?>) detail.findViewById(R.id.listview);
		// Two laid-out children means both photos of the listing are shown.
		assertTrue(Jobs.waitFor(() -> photos.getAdapter() != null && photos.getChildCount() == 2));
		assertEquals("4500元/月", ((TextView) detail.findViewById(R.id.detail_price)).getText().toString());
		// Clicking position 1, the second photo, should open the image page at 2 of a total of 2.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Activity image = Jobs.follow(Jobs.next(detail));
		assertEquals("2/2", ((TextView) image.findViewById(R.id.page_text)).getText().toString());
		// The big image page is started directly with a photo name and house id rather than
		// reached from the image page.
		Activity big = Jobs.start(HouseBigImage.class, new Intent().putExtra("img", "house1_photo02").putExtra("houseId", 1));
		// A single ACTION_DOWN at (1, 1) with down and event times 0 is all the touch the page
		// gets before it must be finishing.
		big.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(big.isFinishing());
	}

	/** A listing whose photo list has a short entry before a valid photo shows that photo and opens it as 1 of 1. */
	@Test
	public void shortPhotoEntryIsSkipped() throws Exception {
		Jobs.signIn("13800000001", "123456");
		Activity detail = Jobs.start(HouseDetailInfoActivity.class, new Intent().putExtra("houseId", 3));
		final AdapterView<?> photos = (AdapterView<?>) detail.findViewById(R.id.listview);
		assertTrue(Jobs.waitFor(() -> photos.getAdapter() != null && photos.getChildCount() == 1));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) photos.getChildAt(0).findViewById(R.id.image)).getDrawable();
		// The shown bitmap must equal, pixel for pixel through sameAs, the file ImageUtils names
		// for that photo and house. This shows the valid entry was decoded and placed in the only
		// cell.
		assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeFile(ImageUtils.getHouseImgFileName("house3_photo01", 3))));
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Activity image = Jobs.follow(Jobs.next(detail));
		assertEquals("1/1", Jobs.text(image, R.id.page_text));
	}
}
