/*
 * List adapter for the slide-out menu: each MenuItem's type code chooses an icon and a string
 * resource for a list_item row. Rows are recycled through a MenuViewHolder kept as the view's tag,
 * so findViewById runs only when a row is first inflated. Item ids are simply the positions.
 */
package com.melleza.supplyclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	/**
	 * Used to resolve the label string resources for each row.
	 */
	private Context context;
	private List<MenuItem> items;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MenuAdapter(Context context, List<MenuItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem = items.get(position);
		MenuViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item, null);

			holder = new MenuViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImage);
			holder.text = (TextView) convertView.findViewById(R.id.itemText);

			// The tag lets a recycled row reach the same icon and text views on later calls.
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		// Types 0 to 4 are mapped, with 3 and 4 sharing the update icon; any other type leaves a
		// recycled row showing its previous icon and text.
		switch (menuItem.getType()) {
		case 0:
			holder.icon.setImageResource(R.drawable.list_singal);
			holder.text.setText(context.getText(R.string.myorder));
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.list_shopper);
			holder.text.setText(context.getText(R.string.shoporder));
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.list_update);
			holder.text.setText(context.getText(R.string.versioncheck));
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.list_update);
			holder.text.setText(context.getText(R.string.registerpin));
			break;
		// Type 2 is the exit entry.
		case 2:
			holder.icon.setImageResource(R.drawable.list_exit);
			holder.text.setText(context.getText(R.string.exit));
			break;
		}
		return convertView;
	}

}
