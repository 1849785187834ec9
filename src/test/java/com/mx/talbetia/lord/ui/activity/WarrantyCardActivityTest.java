/*
 * Robolectric tests for the warranty card screen. They run against a local HTTP server from
 * ShopServer, started once for the class. Each test sets Constant.UID, opens WarrantyCardActivity
 * with a "from" extra, and pumps the main looper until the screen shows a list or its no-card
 * view. In the served data, uid 10001 has two cards and 10002 has a card without repair records.
 * Uid 10003 has no cards, and an unreachable URL makes the request fail.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {
	/**
	 * Shared by all tests in the class and stopped only after the last one.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Binds to the port in Constant.SERVER_URL at start-up, so a later change to the URL makes
		// requests miss the server.
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 closes the server without waiting for open exchanges.
		server.stop(0);
	}

	/** Opens the screen as the signed-in uid and waits for the request to end. */
	private static WarrantyCardActivity open(String uid, String from) throws InterruptedException {
		// Set before the screen is built, so its request is sent for this uid.
		Constant.UID = uid;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarrantyCardActivity.class).putExtra("from", from);
		WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class, intent).setup().get();
		// For "myactivity" only, it polls at most 200 times at 20 ms, about 4 seconds. Each pass
		// runs the main looper, which delivers the task's callback posted from its background
		// thread. The loop stops once an adapter is set or the no-card view is visible.
		for (int i = 0; i < 200 && from.equals("myactivity") && list(activity).getAdapter() == null && noCard(activity).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static ListView list(WarrantyCardActivity activity) {
		return activity.findViewById(R.id.result_bxk_listview);
	}

	private static View noCard(WarrantyCardActivity activity) {
		return activity.findViewById(R.id.no_warranty_card);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(WarrantyCardActivity activity, int position) {
		// A null convertView yields a freshly bound row, independent of what is on screen.
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	@Test
	public void listsTheUsersCardsWithTheirValues() throws Exception {
		WarrantyCardActivity activity = open("10001", "myactivity");
		assertEquals(View.VISIBLE, list(activity).getVisibility());
		assertEquals(View.GONE, noCard(activity).getVisibility());
		// Uid 10001 has two cards in the served data.
		assertEquals(2, list(activity).getAdapter().getCount());
		View row = row(activity, 0);
		assertEquals("Washing machine", text(row, R.id.product_name));
		assertEquals("WM-2024-0001", text(row, R.id.product_labeling));
		assertEquals("2024-03-01", text(row, R.id.starting_time));
		// The warranty time is shown as the number, a tab and the unit.
		assertEquals("12\tmonths", text(row, R.id.warranty_time));
		assertEquals("Front loader, 8 kg", text(row, R.id.product_description));
		// The icon is checked by the resource it was created from: card 0 uses offline and card 1
		// uses online.
		assertEquals(R.drawable.offline, shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.online, shadowOf(((ImageView) row(activity, 1).findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void recordsExpandOnceAndCollapse() throws Exception {
		View row = row(open("10001", "myactivity"), 0);
		TextView header = row.findViewById(R.id.warranty_record);
		LinearLayout records = row.findViewById(R.id.have_record);
		assertEquals("Repair records ▼", header.getText().toString());
		header.performClick();
		// A second click on the header must neither collapse the records nor add them again. The
		// checks below expect the records still shown and 2 rows, not 4.
		header.performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals("Repair records ▲", header.getText().toString());
		assertEquals(2, records.getChildCount());
		assertEquals("2024-09-02", text(records.getChildAt(1), R.id.record_warranty_time));
		assertEquals("Filter cleaned", text(records.getChildAt(1), R.id.record_warranty_describe));

		// The hide button collapses the records and turns the header arrow back down.
		row.findViewById(R.id.but_hidden).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals("Repair records ▼", header.getText().toString());

		// Uid 10002's card has no records, so expanding adds one row that shows the no-record
		// text.
		View bare = row(open("10002", "myactivity"), 0);
		bare.findViewById(R.id.warranty_record).performClick();
		bare.findViewById(R.id.warranty_record).performClick();
		LinearLayout none = bare.findViewById(R.id.have_record);
		assertEquals(1, none.getChildCount());
		assertEquals(View.VISIBLE, none.getChildAt(0).findViewById(R.id.no_record_warranty).getVisibility());
		assertEquals("No repair records", text(none.getChildAt(0), R.id.no_record_warranty));
	}

	@Test
	public void showsNoCardButtonWithoutCardsOrServer() throws Exception {
		// The server answers uid 10003 with code 1001 and no cards, which shows the no-card view
		// and no toast.
		WarrantyCardActivity activity = open("10003", "myactivity");
		assertEquals(View.VISIBLE, noCard(activity).getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());
		assertNull(ShadowToast.getLatestToast());

		String url = Constant.SERVER_URL;
		// Nothing listens on port 1, so the request fails to connect and the failure toast
		// appears.
		Constant.SERVER_URL = "http://127.0.0.1:1/";
		try {
			activity = open("10001", "myactivity");
		} finally {
			// Restored in finally so later tests still reach the server even if opening throws.
			Constant.SERVER_URL = url;
		}
		assertEquals(View.VISIBLE, noCard(activity).getVisibility());
		assertEquals("Warranty cards could not be loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherEntryFetchesNothing() throws Exception {
		// With "qrcode" the wait loop is skipped, and the screen neither fetches cards nor shows
		// the no-card view.
		WarrantyCardActivity activity = open("10001", "qrcode");
		assertNull(list(activity).getAdapter());
		assertEquals(View.GONE, noCard(activity).getVisibility());
	}

	@Test
	public void backZoomsAndFinishes() throws Exception {
		WarrantyCardActivity activity = open("10001", "qrcode");
		View back = activity.findViewById(cn.sharesdk.R.string.yixin_client_inavailable);
		// Clicking back must start the zoom animation and finish the screen.
		back.performClick();
		assertNotNull(back.getAnimation());
		assertTrue(activity.isFinishing());
	}
}
