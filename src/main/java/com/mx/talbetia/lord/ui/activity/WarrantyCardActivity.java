/*
 * Lists the signed-in user's warranty cards. The "from" extra must equal "myactivity" for onCreate
 * to request the cards. The request JSON holds "request" set to "UFIXS" and a "param" object with
 * uid and token, and WarrantyCardDetailTask runs it. Its callback sets the visibility of the list
 * and the empty-state button from the result code and fills the list through the inner MyAdapter.
 * In each row, the record label expands a panel of the card's "m_log" entries, and but_hidden
 * collapses it again. After either outcome, the card list is handed to UnNetWork.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WarrantyCardActivity extends BaseActivity implements
		View.OnClickListener {
	private UnNetWork netWork;
	private RelativeLayout left_return_btn;// 返回按钮
	private MyAdapter adapter;
	private TextView the_title;
	private TextView title_name;
	private View top;
	/**
	 * Value of the "from" extra; it is used with equals both here and in MyAdapter, so it must be
	 * non-null.
	 */
	private String FROM;
	private ListView listView;
	private Button no_warranty_card;
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.warranty_card);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras with a String "from"; with no extras at all,
		// getExtras returns null and this line throws.
		FROM = (String) bundle.get("from");
		initview();
	}

	private void initview() {
		top = this.findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store50504.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));
		title_name = (TextView) findViewById(com.mx.store50504.R.id.title_name);
		title_name.setVisibility(View.GONE);

		listView = (ListView) findViewById(com.mx.store50504.R.id.result_bxk_listview);
		no_warranty_card = (Button) findViewById (com.mx.store50504.R.id.no_warranty_card);

		// Any other "from" value leaves the list empty and sends no request.
		if (FROM.equals("myactivity")) {
			// Token stays empty when there is no user map, or when the map has no non-empty token.
			String Token = "";
			if (Database.USER_MAP != null
					&& Database.USER_MAP.get("token") != null
					&& Database.USER_MAP.get("token").length() != 0) {
				Token = Database.USER_MAP.get("token");
			}
			getWarrantyCardDetails("", Constant.UID, Token, getResources()
					.getString(com.mx.store4247.R.id.search_clean_word), null);
		}
		left_return_btn.setOnClickListener(this);
	}

	/*
	 * 获取保修卡
	 */
	public void getWarrantyCardDetails(String tip1, String uid, String token,
			String tip, final ViewGroup container) {

		// The UnNetWork instance is created once and reused by both callbacks below.
		if (netWork == null)
			netWork = new UnNetWork();

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		param.put("token", token);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", "UFIXS");
		data.put("param", param);

		// The serialized form is one JSON object with a "request" key and a nested "param" object
		// holding uid and token.
		String m = JsonHelper.toJson(data);

		final WarrantyCardDetailTask task = new WarrantyCardDetailTask("",
				this, (ViewGroup) findViewById(com.mx.store50504.R.id.warranty_card), m);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// The task's list is copied before the code is checked, so setNetWorkParameter
				// receives it whatever the code.
				WARRANTY_CARD = task.WARRANTY_CARD;
				// 1001 means no cards and shows the empty-state button; 1000 shows the list. Any
				// other code leaves both views as they were.
				if (task.code == 1001) {
					no_warranty_card.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else if (task.code == 1000) {
					no_warranty_card.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// The adapter keeps the list reference it was built with, so later successes
					// only redraw that object.
					if (adapter == null) {
						adapter = new MyAdapter(WarrantyCardActivity.this,
								WARRANTY_CARD, FROM);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				// On success and on failure alike, UnNetWork gets the warranty_card container id,
				// the current card list and 1.
				netWork.setNetWorkParameter(null, com.mx.store50504.R.id.warranty_card,
						WARRANTY_CARD, 1);
			}

			@Override
			public void onFailed() {
				// Failure shows the empty-state button and a short toast instead of the list.
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Toast.makeText(
						WarrantyCardActivity.this,
						getResources().getString(
								com.mx.store4247.R.id.goods_add),
						Toast.LENGTH_SHORT).show();
				netWork.setNetWorkParameter(null,
						com.mx.store50504.R.id.warranty_card, WARRANTY_CARD, 1);
			}
		});
	}

	/****************************************************
	 * MyAdapter
	 ***************************************************/
	class MyAdapter extends BaseAdapter {
		/**
		 * Cards to display; a null list gives a count of 0.
		 */
		private ArrayList<LinkedHashTreeMap<String, Object>> list;
		private LayoutInflater mInflater = null;
		private String from;

		public MyAdapter(Context context,
				ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.from = from;
		}

		@Override
		public int getCount() {

			int count = 0;

			// With from equal to "qrcode", any non-null list gives exactly one row, the first
			// card; otherwise there is one row per card.
			if (from.equals("qrcode")) {
				if (list != null) {
					count = 1;
				}
			} else {
				if (list != null) {
					count = list.size();
				}
			}
			return count;

		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each inflated row's child views are looked up once and stored as its tag, so
			// recycled rows skip findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children,
						null);

				holder.image_view = (ImageView) convertView
						.findViewById(com.mx.store50504.R.id.image_view);
				holder.product_name = (TextView) convertView
						.findViewById(com.mx.store50504.R.id.product_name);
				holder.product_labeling = (TextView) convertView
						.findViewById(com.mx.store50504.R.id.product_labeling);
				holder.starting_time = (TextView) convertView
						.findViewById(com.mx.store50504.R.id.starting_time);
				holder.warranty_time = (TextView) convertView
						.findViewById(com.mx.store50504.R.id.warranty_time);
				holder.product_description = (TextView) convertView
						.findViewById(com.mx.store50504.R.id.product_description);
				holder.warranty_record = (TextView) convertView
						.findViewById(com.mx.store50504.R.id.warranty_record);
				holder.warranty_record_lay = (LinearLayout) convertView
						.findViewById(com.mx.store50504.R.id.warranty_record_lay);
				holder.have_record = (LinearLayout) convertView
						.findViewById(com.mx.store50504.R.id.have_record);
				holder.but_hidden = (Button) convertView
						.findViewById(com.mx.store50504.R.id.but_hidden);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The record label and panel are reset on every bind, because a recycled row may still
			// be expanded from the card it showed before.
			holder.warranty_record.setText(getResources().getString(
					com.mx.store4247.R.id.address_content_lay));
			holder.warranty_record
					.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
			holder.warranty_record.setTextColor(0xFF838281);
			holder.warranty_record_lay.setVisibility(View.GONE);

			// Each text field is set only when its key is non-null; a missing key leaves whatever
			// text the view already had.
			if (list.get(position).get("goods_name") != null) {
				holder.product_name.setText(String.valueOf(list.get(position)
						.get("goods_name")));
			}
			if (list.get(position).get("good_unique") != null) {
				holder.product_labeling.setText(String.valueOf(list.get(
						position).get("good_unique")));
			}
			if (list.get(position).get("addtime") != null) {
				holder.starting_time.setText(String.valueOf(list.get(position)
						.get("addtime")));
			}
			if (list.get(position).get("warrant") != null) {
				// The warrant value is read as a float and truncated, so "12.0" or "12.9" both
				// show as 12, followed by a tab and the suffix string.
				int warrant = (int) Float.parseFloat(String.valueOf(list.get(
						position).get("warrant")));
				holder.warranty_time.setText(warrant
						+ "\t"
						+ getResources()
								.getString(com.mx.store4247.R.id.integral_price_2));
			}
			if (list.get(position).get("description") != null) {
				holder.product_description.setText(String.valueOf(list.get(
						position).get("description")));
			}

			// The image is cleared first. A gid of 0 shows the offline drawable, while a missing
			// or any other gid shows online. A present gid must be an integer string for
			// Integer.valueOf.
			holder.image_view.setImageResource(0);
			if (list.get(position).get("gid") != null
					&& Integer.valueOf(String.valueOf(list.get(position).get(
							"gid"))) == 0) {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
			} else {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
			}

			ArrayList<LinkedHashTreeMap<String, Object>> arr = null;
			// m_log is used only when it is a non-empty list. Null, "" or an empty list leave arr
			// null, which addRecords treats as no records.
			if (list.get(position).get("m_log") != null
					&& (!list.get(position).get("m_log").equals(""))) {
				LinkedHashTreeMap<String, Object> map = list.get(position);
				if (map != null && !map.equals("")) {
					// A non-empty m_log is expected to be a list of maps here.
					ArrayList<LinkedHashTreeMap<String, Object>> m_log = (ArrayList<LinkedHashTreeMap<String, Object>>) map
							.get("m_log");

					if (m_log.size() > 0) {
						arr = m_log;
					}
				}
			}
			// Record views from the previous binding are removed, so addRecords' child-count check
			// starts from zero for this card.
			holder.have_record.removeAllViews();
			addRecords(arr, holder.warranty_record, holder.warranty_record_lay,
					holder.have_record, holder.but_hidden);
			return convertView;
		}

		/**
		 * Sets both row click listeners anew on every bind, each capturing this card's record list
		 * and views, so a recycled row always acts on its current card. The record views are built
		 * on the first expand tap, not at bind time.
		 */
		public void addRecords(
				final ArrayList<LinkedHashTreeMap<String, Object>> record,
				final TextView warranty_record, final LinearLayout warranty_record_lay,
				final LinearLayout have_record, final Button button) {
			warranty_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					warranty_record.setText(getResources().getString(
							com.mx.store4247.R.id.item_information_title));
					warranty_record.setBackgroundColor(Color.LTGRAY);
					warranty_record.setTextColor(Color.WHITE);
					warranty_record_lay.setVisibility(View.VISIBLE);
					// With no records, a single "no record" child is added once and repeat taps
					// add nothing more.
					if (record == null || (record.equals(""))) {
						if (have_record.getChildCount() <= 0) {
							View child = getLayoutInflater().inflate(
									com.mx.store4247.R.layout.warranty_card_record, null);
							TextView text = (TextView) child
									.findViewById(com.mx.store50504.R.id.no_record_warranty);
							text.setVisibility(View.VISIBLE);
							text.setText(getResources().getString(
									com.mx.store4247.R.id.order_detial_listview));
							have_record.addView(child);
						}
						return;
					}

					// Records are added only on the first expand after a bind; later taps just
					// show the panel again with the views already built.
					if (have_record.getChildCount() > 0) {
						return;
					} else {

						LayoutInflater inflater = getLayoutInflater();
						// 动态加载布局

						for (int i = 0; i < record.size(); i++) {

							View child = inflater.inflate(
									com.mx.store4247.R.layout.warranty_card_record, null);

							TextView record_warranty_time = (TextView) child
									.findViewById(com.mx.store50504.R.id.record_warranty_time);
							TextView record_warranty_describe = (TextView) child
									.findViewById(com.mx.store50504.R.id.record_warranty_describe);

							// String.valueOf shows a missing "addtime" or "info" as the text
							// "null".
							record_warranty_time.setText(String
									.valueOf(record.get(i).get("addtime")));
							record_warranty_describe.setText(String
									.valueOf(record.get(i).get("info")));

							have_record.addView(child);

						}

					}

				}
			});

			// Collapsing restores the label exactly as getView does but keeps the built record
			// views, so a later expand does not rebuild them.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					warranty_record.setText(getResources().getString(
							com.mx.store4247.R.id.address_content_lay));
					warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
					warranty_record.setTextColor(0xFF838281);
					warranty_record_lay.setVisibility(View.GONE);
				}
			});

		}

		/**
		 * Holds one row's child views, cached by getView in the row's tag.
		 */
		public final class ViewHolder {
			public TextView warranty_record;
			public TextView product_name;
			public TextView product_labeling;
			public TextView starting_time;
			public TextView warranty_time;
			public TextView product_description;
			public ImageView image_view;
			public LinearLayout warranty_record_lay;
			public LinearLayout have_record;
			public Button but_hidden;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			// 返回按钮
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;
		default:
			break;
		}
	}
}
