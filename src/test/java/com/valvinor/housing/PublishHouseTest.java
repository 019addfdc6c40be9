/*
 * Publishes rental houses through the form, with photos picked from a test media provider, and
 * checks the form's rules on building changes and missing photo files. Photos are staged in Bimp's
 * static paths and bmp lists, which outlive a single test, so clearStagedPhotos empties them after
 * each one. choose opens a form row's list dialog and picks an item, and MyListingsTest reuses it.
 * image writes a small PNG to the cache dir and returns its path.
 */
package com.valvinor.housing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.valvinor.R;
import com.valvinor.activity.HouseReleaseRentalActivity;
import com.valvinor.activity.HouseRentalActivity;
import com.valvinor.api.model.House;
import com.valvinor.photo.upload.widget.Bimp;
import com.valvinor.testing.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PublishHouseTest {

	/** The media store: three images in one album. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets the same three rows whatever it asks, named by the caller's own
		 * columns. The caller must therefore ask for exactly three columns, as MatrixCursor.addRow
		 * rejects rows of another length. All rows share one album name, which makes a single
		 * album.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { 1, image("a"), "Camera" });
			cursor.addRow(new Object[] { 2, image("b"), "Camera" });
			cursor.addRow(new Object[] { 3, image("c"), "Camera" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** J38: a house published with community, building, room, price and two photos (three picked from the gallery, one
	 * deleted in the preview) shows under my listings with both photos. */
	@Test
	public void publishedHouseShowsWithPhotos() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// Registers Gallery under the media authority so the picker's media store queries reach
		// it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Activity menu = Jobs.start(HouseRentalActivity.class, null);
		menu.findViewById(R.id.release).performClick();
		Activity agreement = Jobs.follow(Jobs.next(menu));
		agreement.findViewById(R.id.checkbox).performClick();
		agreement.findViewById(R.id.xyb_button).performClick();
		// The form is built through a controller rather than Jobs.follow so its lifecycle can be
		// replayed after the picker and preview.
		ActivityController<HouseReleaseRentalActivity> controller = Robolectric.buildActivity(
				HouseReleaseRentalActivity.class, Jobs.next(agreement)).setup();
		Activity form = controller.get();
		choose(form, R.id.district_layout, 0);
		choose(form, R.id.build_layout, 0);
		choose(form, R.id.room_layout, 1);
		choose(form, R.id.rental_layout, 0);
		((EditText) form.findViewById(R.id.price_edittext)).setText("2500");
		((EditText) form.findViewById(R.id.square_edittext)).setText("70");
		((EditText) form.findViewById(R.id.desc_edittext)).setText("新发布的房屋");

		((AdapterView<?>) form.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		// Clicking cell 0 of the still empty grid above opens a popup; its photo item leads to the
		// picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Activity picker = Jobs.follow(Jobs.next(form));
		((AdapterView<?>) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// After the first click on the picker grid, the grid is looked up again before images 0, 1
		// and 2 are picked.
		AdapterView<?> images = (AdapterView<?>) picker.findViewById(R.id.gridview);
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 2, 2);
		picker.findViewById(R.id.bt).performClick();
		// Pausing, stopping and restarting the form imitates coming back to it, so its return-time
		// code can refresh the grid.
		controller.pause().stop().restart().start().resume();
		final AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.noScrollgridview);
		// Three staged photos give four cells, so the grid holds one more cell than there are
		// photos.
		assertTrue(Jobs.waitFor(() -> grid.getCount() == 4));
		grid.performItemClick(null, 0, 0);
		Activity preview = Jobs.follow(Jobs.next(form));
		preview.findViewById(R.id.photo_bt_del).performClick();
		// Deleting photo 0 in the preview leaves two, so after the same lifecycle replay the grid
		// shows three cells.
		controller.pause().stop().restart().start().resume();
		assertTrue(Jobs.waitFor(() -> grid.getCount() == 3));

		form.findViewById(R.id.publishing).performClick();
		Activity success = Jobs.follow(Jobs.next(form));
		success.findViewById(R.id.publishing_return).performClick();
		Activity mine = Jobs.follow(Jobs.next(success));
		final ListView rows = (ListView) mine.findViewById(R.id.listView);
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null));
		// The new listing is taken from the last row, which assumes my listings puts the newest at
		// the end.
		House house = (House) rows.getItemAtPosition(rows.getCount() - 1);
		assertEquals("新发布的房屋", house.getHouseDesc());
		// Room item 1 chose the second unit, and 2500 is the typed price.
		assertEquals("阳光花园 1 2单元 2500", house.getdName() + " " + house.getbName() + " " + house.getuName() + " " + house.getPrice());
		// The photo field is a comma-separated list; two entries match the two photos left.
		assertEquals(2, house.getHousePhoto().split(",").length);
	}

	/** A room picked for one building is not published after another building is picked: the form asks for a room. */
	@Test
	public void roomIsRequiredAfterNewBuilding() throws Exception {
		Jobs.signIn("13800000001", "123456");
		Activity form = Jobs.start(HouseReleaseRentalActivity.class, new Intent().putExtra("pubsort", false));
		choose(form, R.id.district_layout, 0);
		choose(form, R.id.build_layout, 0);
		choose(form, R.id.room_layout, 1);
		choose(form, R.id.rental_layout, 0);
		// Choosing another building after the room must clear the room, so publishing stops at a
		// toast and starts no page.
		choose(form, R.id.build_layout, 1);
		Jobs.type(form, R.id.price_edittext, "2500");
		Jobs.type(form, R.id.square_edittext, "70");
		Jobs.type(form, R.id.desc_edittext, "换了楼栋的房屋");
		form.findViewById(R.id.publishing).performClick();
		assertTrue(Jobs.waitFor(() -> Jobs.toast() != null));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** A staged photo whose file is gone leaves an empty cell, and the photo staged after it still loads. */
	@Test
	public void missingPhotoDoesNotStopLoading() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// gone.png is never written, so the first staged path has no file; image writes d.png for
		// the second.
		Bimp.paths.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
		Bimp.paths.add(image("d"));
		Activity form = Jobs.start(HouseReleaseRentalActivity.class, new Intent().putExtra("pubsort", true));
		final AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.noScrollgridview);
		// Two staged paths plus the extra cell make three.
		assertTrue(Jobs.waitFor(() -> grid.getCount() == 3));
		// Index 1 holds the second photo, loaded although the first could not be.
		assertNotNull(Bimp.bmp.get(1));
	}

	/**
	 * Bimp's lists and counter are static, so they are reset after every test to keep staged
	 * photos from reaching the next one.
	 */
	@After
	public void clearStagedPhotos() {
		Bimp.bmp.clear();
		Bimp.paths.clear();
		Bimp.loadedCount = 0;
	}

	static void choose(Activity form, int rowId, int item) {
		// The dialog shown before the click is kept so the wait ends only once a new dialog has
		// opened. A row that reused the same dialog would make the wait fail.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(rowId).performClick();
		assertTrue(Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String image(String name) {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return file.getPath();
	}
}
