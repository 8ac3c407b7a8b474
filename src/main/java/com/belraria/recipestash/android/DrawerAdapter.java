/*
 * Adapter that shows one drawer row per string in the given array and reuses recycled row views.
 * The row whose text equals the recipes string gets the recipes icon. Every other row has its icon
 * cleared.
 */
package com.belraria.recipestash.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {
	private Activity activity;
	private String[] items;
	/**
	 * Static, so it is shared across all instances. Each constructor call sets it again from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;

	public DrawerAdapter(Activity mainActivity, String[] names) {
		this.activity = mainActivity;
		inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = names;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the string at that position.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused as is. A new view is inflated only when none is given.
		if (view == null) {
			view = inflater.inflate(R.layout.cell_drawer, parent, false);
		}
		String itemText = items[index];
		ImageView iconView = (ImageView) view.findViewById(R.id.drawer_icon);
		TextView textView = (TextView) view.findViewById(R.id.drawer_text);
		// Only the row whose text equals the recipes string gets its icon; a recycled view loses it.
		if (itemText.equals(activity.getString(R.string.recipes))) {
			@SuppressWarnings("deprecation")
			Drawable icon = activity.getResources().getDrawable(R.drawable.activated_icon_recipes);
			iconView.setImageDrawable(icon);
		} else {
			iconView.setImageDrawable(null);
		}
		textView.setText(itemText);
		return view;
	}
}
