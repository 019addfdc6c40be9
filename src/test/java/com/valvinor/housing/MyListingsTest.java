/*
 * Covers a signed-in user's own listings: editing and deleting one through the pages, dropping a
 * freshly cropped photo before publishing, and pages opened for an id with no listing. addListing
 * creates each test's listing on the server and returns its id, rows waits for the list adapter,
 * and position finds that id's row. Each test therefore rests on the server data it makes itself.
 */
package com.valvinor.housing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.HouseReleaseRentalEditActivity;
import com.valvinor.activity.ModifySuccessActivity;
import com.valvinor.activity.MyRentalDetailInfoActivity;
import com.valvinor.activity.MyRentalInformationActivity;
import com.valvinor.api.model.House;
import com.valvinor.hessian.PublicApi;
import com.valvinor.hessian.UserApi;
import com.valvinor.testing.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyListingsTest {

	/** Adds an unaudited listing of user 1 in building 1, room 2, through the app's own API. */
	static int addListing(String desc) {
		House house = new House();
		house.setPid(1);
		house.setUserId(1);
		house.setDistrictId(1);
		house.setBuilding(1);
		house.setUnitId(2);
		house.setPrice(2000);
		house.setSquare(60);
		house.setType(1);
		house.setRental("月付");
		house.setHouseDesc(desc);
		// getObj yields the new id; the cast and unboxing throw if the reply carries none. Unit 2
		// set here is why the edit page first shows the second unit.
		return (Integer) new UserApi().addHouse(house).getObj("id");
	}

	/** J39: an unaudited listing opens, is edited to another room of its building, and is deleted by a long press. */
	@Test
	public void listingEditsAndDeletes() throws Exception {
		Jobs.signIn("13800000001", "123456");
		final int id = addListing("待修改的房屋");

		Activity mine = Jobs.start(MyRentalInformationActivity.class, null);
		ListView rows = rows(mine);
		// A null view is enough for performItemClick. The position comes from the id, so other
		// listings in the list do not matter.
		rows.performItemClick(null, position(rows, id), 0);
		Activity edit = Jobs.follow(Jobs.next(mine));
		final TextView room = (TextView) edit.findViewById(R.id.where_room);
		assertTrue(Jobs.waitFor(() -> "2单元房".equals(room.getText().toString())));
		// The latest dialog is remembered so the wait below ends only once the room click has
		// opened a new one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		edit.findViewById(R.id.room_layout).performClick();
		assertTrue(Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		// Building 1 offers two units; item 0 moves the listing from unit 2 to unit 1.
		assertArrayEquals(new CharSequence[] { "1单元", "2单元" }, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		edit.findViewById(R.id.publishing).performClick();
		Activity done = Jobs.follow(Jobs.next(edit));
		Activity detail = Jobs.start(MyRentalDetailInfoActivity.class, new Intent().putExtra("myHouseId", id));
		final TextView location = (TextView) detail.findViewById(R.id.my_house_detail_location);
		// A separately started detail page reads the saved listing. Its location joins district,
		// building and unit, here 1 and 1 after the edit.
		assertTrue(Jobs.waitFor(() -> "阳光花园-1-1".equals(location.getText().toString())));

		done.findViewById(R.id.modify_return).performClick();
		// Returning from the success page starts a new list page, so the rows are looked up again.
		mine = Jobs.follow(Jobs.next(done));
		rows = rows(mine);
		// The long-click listener is called directly with the listing's position, and the confirm
		// button of its dialog sends the delete.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position(rows, id), 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(Jobs.waitFor(() -> "删除成功".equals(Jobs.toast())));
		assertFalse(new PublicApi().getHouseById(id).isCorrect());
	}

	/** A new photo added to a listing and removed again before publishing is not uploaded. */
	@Test
	public void removedNewPhotoIsNotUploaded() throws Exception {
		Jobs.signIn("13800000001", "123456");
		final int id = addListing("不加照片的房屋");

		HouseReleaseRentalEditActivity edit = Jobs.start(HouseReleaseRentalEditActivity.class,
				new Intent().putExtra("myHouseId", id));
		final TextView room = (TextView) edit.findViewById(R.id.where_room);
		assertTrue(Jobs.waitFor(() -> "2单元房".equals(room.getText().toString())));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The PNG is registered at the temp Uri so that a 40 by 30 image can be read there when
		// the crop result arrives without data.
		shadowOf(edit.getContentResolver()).registerInputStream(Uri.parse("file:///sdcard/photo.temp"), new ByteArrayInputStream(png.toByteArray()));
		edit.startPhotoZoom(Uri.parse("file:///picked.png"));
		ShadowActivity page = shadowOf(edit);
		// The crop request is answered with RESULT_OK and return-data false. Clearing started
		// activities afterwards keeps the crop intent from being what Jobs.next returns later.
		page.receiveResult(page.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("return-data", false));
		page.clearNextStartedActivities();
		AdapterView<?> photos = (AdapterView<?>) edit.findViewById(R.id.listview);
		assertEquals(1, photos.getAdapter().getCount());
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.delete_button).performClick();
		edit.findViewById(R.id.publishing).performClick();
		assertEquals(ModifySuccessActivity.class.getName(), Jobs.next(edit).getComponent().getClassName());
		// With the photo removed, the saved listing has no photo field; the listing is then
		// deleted to leave the server as it was.
		assertNull(((House) new PublicApi().getHouseById(id).getObj("house_detail")).getHousePhoto());
		new UserApi().delHouse(id);
	}

	/** A listing that fails to load (here deleted meanwhile) neither dials nor publishes, and says so. */
	@Test
	public void missingListingDoesNotCrash() throws Exception {
		Jobs.signIn("13800000001", "123456");
		// 9999 is taken as an id with no listing, so the page has no house and no number for its
		// call button.
		Activity detail = Jobs.start(MyRentalDetailInfoActivity.class, new Intent().putExtra("myHouseId", 9999));
		detail.findViewById(R.id.my_house_detail_call).performClick();
		assertEquals("没有联系方式", Jobs.toast());

		Activity edit = Jobs.start(HouseReleaseRentalEditActivity.class, new Intent().putExtra("myHouseId", 9999));
		// The form is filled completely, so the message below can only come from the listing never
		// having loaded, not from an empty field.
		PublishHouseTest.choose(edit, R.id.district_layout, 0);
		PublishHouseTest.choose(edit, R.id.build_layout, 0);
		PublishHouseTest.choose(edit, R.id.room_layout, 0);
		PublishHouseTest.choose(edit, R.id.rental_layout, 0);
		Jobs.type(edit, R.id.price_edittext, "2000");
		Jobs.type(edit, R.id.square_edittext, "60");
		Jobs.type(edit, R.id.desc_edittext, "房屋");
		edit.findViewById(R.id.publishing).performClick();
		assertEquals("房屋信息未加载，无法修改", Jobs.toast());
	}

	private static ListView rows(Activity page) {
		final ListView rows = (ListView) page.findViewById(R.id.listView);
		assertTrue(Jobs.waitFor(() -> rows.getAdapter() != null));
		return rows;
	}

	private static int position(ListView rows, int id) {
		int i = 0;
		// The id must be in the list: the loop has no bound of its own and would read past the
		// last row otherwise.
		while (((House) rows.getItemAtPosition(i)).getId() != id) {
			i++;
		}
		return i;
	}
}
