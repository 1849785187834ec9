/*
 * Robolectric tests for the category screen. Before each test, the shared Database.TYPE_LIST gets
 * a two-entry tree and TypeActivity opens at position 1. The tests check the left list's children
 * and its marked row, and how a left click refills the right list. They also check which clicks
 * start CommonGoodsListActivity and with which extras.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {
	private TypeActivity activity;
	private ListView left;
	private ListView right;

	/**
	 * The children are varargs, so a leaf still gets a "children" key holding an empty list.
	 */
	private static LinkedHashTreeMap<String, Object> entry(String id, String name, LinkedHashTreeMap<String, Object>... children) {
		LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		map.put("children", new ArrayList<LinkedHashTreeMap<String, Object>>(Arrays.asList(children)));
		return map;
	}

	@Before
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void open() {
		// TYPE_LIST is static and outlives each test, so it is cleared before the tree is rebuilt.
		Database.TYPE_LIST.clear();
		// Raw casts let these Object-valued maps into TYPE_LIST, whose map values are typed as
		// lists.
		Database.TYPE_LIST.add((LinkedHashTreeMap) entry("9", "Food"));
		Database.TYPE_LIST.add((LinkedHashTreeMap) entry("1", "Electronics",
				entry("10", "Phones", entry("11", "Android"), entry("12", "Feature phones")),
				entry("20", "Tablets", entry("21", "10 inch")),
				entry("30", "Cables")));
		// Position 1 selects "Electronics", whose children Phones, Tablets and Cables fill the
		// left list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class).putExtra("position", 1);
		activity = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
		left = activity.findViewById(com.mx.store4247.R.id.left_listview);
		right = activity.findViewById(com.mx.store4247.R.id.right_listview);
	}

	private static String name(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so the check reads the adapter
		// directly.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static int background(ListView list, int position) {
		// setBackgroundColor gives the row a ColorDrawable, whose colour tells a marked row from
		// an unmarked one.
		return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
	}

	private void assertOpened(String name, String cid) {
		// Returns and consumes the next started intent, or null when nothing was started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(name, started.getStringExtra("name"));
		// A default of -1 makes a missing "from" extra fail the check.
		assertEquals(0, started.getIntExtra("from", -1));
		assertEquals(cid, started.getStringExtra("cid"));
	}

	@Test
	public void showsChildrenOfPositionAndOfFirstLeftEntry() {
		TextView title = activity.findViewById(com.mx.store4247.R.id.title_name);
		assertEquals("Categories", title.getText().toString());
		assertEquals(3, left.getAdapter().getCount());
		assertEquals("Tablets", name(left, 1));
		assertEquals(2, right.getAdapter().getCount());
		// The right list starts with the children of left row 0, Phones: Android and Feature
		// phones.
		assertEquals("Feature phones", name(right, 1));
	}

	@Test
	public void leftClickRefillsRightListOrOpensGoodsList() {
		// Row 0 is marked when the screen opens.
		int marked = background(left, 0);
		assertNotEquals(marked, background(left, 1));
		// The adapter is kept so later checks show it is refilled, not replaced.
		ListAdapter rightAdapter = right.getAdapter();

		// Clicks Tablets, whose one child, "10 inch", must fill the right list while nothing new
		// is opened.
		left.performItemClick(null, 1, 1);
		assertEquals(marked, background(left, 1));
		assertNotEquals(marked, background(left, 0));
		assertEquals(1, rightAdapter.getCount());
		assertEquals("10 inch", name(right, 0));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Cables has an empty children list, so the right list empties and the goods list opens
		// with id 30.
		left.performItemClick(null, 2, 2);
		assertEquals(0, rightAdapter.getCount());
		assertOpened("Cables", "30");
	}

	@Test
	public void leftClickOnEntryWithoutChildrenListOpensGoodsList() {
		// Removes the key entirely instead of leaving it empty; the outcome must be the same.
		Database.TYPE_LIST.get(1).get("children").get(2).remove("children");
		left.performItemClick(null, 2, 2);
		assertEquals(0, right.getAdapter().getCount());
		assertOpened("Cables", "30");
	}

	@Test
	public void rightClickOpensGoodsList() {
		// Right row 1 is Feature phones, id 12.
		right.performItemClick(null, 1, 1);
		assertOpened("Feature phones", "12");
	}

	@Test
	public void backZoomsAndFinishes() {
		// Clicking the back control must start the zoom animation and finish the screen.
		activity.findViewById(cn.sharesdk.R.string.yixin_client_inavailable).performClick();
		assertNotNull(activity.findViewById(cn.sharesdk.R.string.yixin_client_inavailable).getAnimation());
		assertTrue(activity.isFinishing());
	}
}
