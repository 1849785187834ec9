/*
 * Shows a two-level category browser for the top-level category whose index arrives in the
 * "position" extra. The "children" of that category fill the left list. The children of the tapped
 * left entry fill the right list. The right list's data lives in `three`, which is refilled in
 * place so that adapter2 only needs a refresh. Tapping a right entry, or a left entry that has no
 * children, opens CommonGoodsListActivity with that entry's name and id. The header back button
 * closes the screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView left_listView ;
	private ListView right_listView ;
	
	private TypeAdapter adapter1 ;
	private TypeAdapter adapter2 ;
	/**
	 * Index into Database.TYPE_LIST taken from the "position" extra; it falls back to 0 when the
	 * extra is absent and must be a valid index into that list.
	 */
	private int postion ;
	
	private RelativeLayout left_return_btn;
	private TextView the_title;
	private TextView title_name;
	private View top;
	
	/**
	 * two holds the second-level entries shown on the left; three holds the third-level entries
	 * currently shown on the right and is the same list object adapter2 draws from.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> two;
	private ArrayList<LinkedHashTreeMap<String, Object>> three; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (com.mx.store4247.R.layout.type_layout);
		
		postion = getIntent().getIntExtra("position", 0) ;
		
		initview() ;
	}
	
	private void initview() {
		top = this.findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView) findViewById(com.mx.store50504.R.id.the_title);
		the_title.setVisibility(View.GONE);
		title_name = (TextView) findViewById(com.mx.store50504.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));
		left_return_btn.setOnClickListener(this);
		
		left_listView = (ListView) findViewById (com.mx.store50504.R.id.left_listview) ;
		right_listView = (ListView) findViewById (com.mx.store50504.R.id.right_listview) ;
		
		// three is created before any adapter so adapter2 keeps pointing at this one list for
		// every later in-place refill.
		three = new ArrayList<LinkedHashTreeMap<String, Object>>() ;
		two = Database.TYPE_LIST.get(postion).get("children") ;
		adapter1 = new TypeAdapter (two,1) ;
		left_listView.setAdapter(adapter1);
		// The right list is pre-filled with the first left entry's children only when two is
		// non-null and non-empty and that first entry has a non-empty children list; otherwise the
		// right list has no adapter until the first left tap.
		if (two != null && two.size() != 0 && two.get(0).get("children")!= null && ((ArrayList<LinkedHashTreeMap<String, Object>>)two.get(0).get("children")).size() != 0) {
			for (int i = 0 ; i < ((ArrayList<LinkedHashTreeMap<String, Object>>)two.get(0).get("children")).size() ; i++) {
				three.add(i, ((ArrayList<LinkedHashTreeMap<String, Object>>)two.get(0).get("children")).get(i)) ;
			}
			if(adapter2 == null) {
				adapter2 = new TypeAdapter (three, 2) ;
				right_listView.setAdapter(adapter2);
			}else {
				adapter2.notifyDataSetChanged() ;
			}
		}
		
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter1.setbiaoshi (position) ;
				adapter1.notifyDataSetChanged() ;
				
				// A null children value is treated as an empty list, so the entry counts as a
				// leaf.
				ArrayList<LinkedHashTreeMap<String, Object>> list = (ArrayList<LinkedHashTreeMap<String,Object>>) two.get(position).get("children");
				if (list == null) {
					list = new ArrayList<LinkedHashTreeMap<String, Object>>() ;
				}
				// three is emptied in place rather than replaced, so adapter2, which holds this
				// same object, shows the new contents after notifyDataSetChanged.
				three.removeAll(three) ;
				for (int i = 0 ; i<list.size() ; i++) {
					three.add(i, list.get(i)) ;
				}
				// Creates adapter2 on the first tap when the startup pre-fill did not run.
				if(adapter2 == null) {
					adapter2 = new TypeAdapter (three,2) ;
					right_listView.setAdapter(adapter2);
				}else {
					adapter2.notifyDataSetChanged() ;
				}
				
				// A leaf entry clears the right list and opens the goods list directly; for
				// example, if the tapped entry's children is null, three becomes empty and that
				// entry's name and id are sent as "name" and "cid", so both keys must be non-null.
				if (list.size() == 0) {
					Intent intent = new Intent (TypeActivity.this, CommonGoodsListActivity.class);
					intent.putExtra("name", two.get(position).get("name").toString());
					intent.putExtra("from", 0);
					intent.putExtra("cid", two.get(position).get("id").toString());
					startActivity(intent);
				}
			}
		});
		
		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A right-list tap always opens the goods list, with "from" set to 0 and "cid"
				// taken from the tapped entry's id.
				Intent intent = new Intent (TypeActivity.this, CommonGoodsListActivity.class);
				intent.putExtra("name", three.get(position).get("name").toString());
				intent.putExtra("from", 0);
				intent.putExtra("cid", three.get(position).get("id").toString());
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Only the header back button is handled: it plays the zoom animation, then finishes the
		// activity.
		switch (v.getId ()) {
		//头部的返回事件
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish() ;
			break;
			
			

		default:
			break;
		}
		
	}
	
	
}
