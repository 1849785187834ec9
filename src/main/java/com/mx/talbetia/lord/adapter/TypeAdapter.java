/*
 * Each row is the type_item layout's TextView, filled with the category map's "name". The look
 * depends only on type and the marked position. For type 1, the marked row is white with
 * TITLE_COLOR text and every other row is light grey with dark text. Other types draw all rows
 * white with dark text.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.ui.activity.HomeActivity;

import java.util.ArrayList;

/**
 * Shows each category's "name". Type 1 is the left list, whose marked row (setbiaoshi) stands out;
 * type 2 is the right list.
 */
public class TypeAdapter extends BaseAdapter {
	private ArrayList<LinkedHashTreeMap<String, Object>> list;
	private int type;
	/**
	 * Starts at 0, so a type 1 list marks its first row until setbiaoshi moves the mark.
	 */
	private int biaoshi = 0;

	public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int type) {
		this.list = list;
		this.type = type;
	}

	/**
	 * Only stores the position; the list keeps its old colours until the adapter is redrawn.
	 */
	public void setbiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					com.mx.store4247.R.layout.type_item, parent, false);
		}
		// Assumes type_item's root view is a TextView, since convertView is cast directly.
		TextView name = (TextView) convertView;
		// String.valueOf shows a missing "name" as the text "null".
		name.setText(String.valueOf(list.get(position).get("name")));
		boolean marked = type == 1 && position == biaoshi;
		// With type 1 and biaoshi 2, row 2 is white and rows 0 and 1 are grey; with type 2, all
		// rows are white.
		name.setBackgroundColor(type == 1 && !marked ? 0xFFEEEEEE : Color.WHITE);
		name.setTextColor(marked ? HomeActivity.TITLE_COLOR : 0xFF333333);
		return convertView;
	}
}
