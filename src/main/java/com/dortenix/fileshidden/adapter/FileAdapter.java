/*
 * Turns a list of FileModel entries into list rows, each with a type icon, a name and a checkbox.
 * getView reuses the row views the list hands back and keeps their child widgets in a ViewHolder
 * stored as the view's tag. Because of this, widget lookups happen only when a row is first
 * inflated.
 */
package com.dortenix.fileshidden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.common.Constants;
import com.dortenix.fileshidden.model.FileModel;

import java.util.List;

/**
 * 文件列表适配器，重写getView方法
 * @see ArrayAdapter<FileModel>
 * @see Constants
 */
public class FileAdapter extends ArrayAdapter<FileModel> implements Constants {
	private LayoutInflater inflater; // 获取context的LayoutInflater对象

	/**
	 * The same list passed to the superclass; getView reads it directly by position.
	 */
	private List<FileModel> fileModelList; // 文件列表数组变量

	public FileAdapter(Context context, int textViewResourceId,
			List<FileModel> items) {
		super(context, textViewResourceId, items);
		
		this.inflater = LayoutInflater.from(context);
		this.fileModelList = items;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder in its tag, so only new rows are inflated and
		// searched.
		if (convertView == null) {
			// 使用定义好的layout，实例化组件
			convertView = inflater.inflate(R.layout.file_list_items, null);

			holder = new ViewHolder();
			holder.type = (ImageView) convertView.findViewById(R.id.file_type);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.checked = (CheckBox) convertView.findViewById(R.id.item_checked);

			// 为view设置标签    
			convertView.setTag(holder);
		} else {    
			// 取出holder对象    
			holder = (ViewHolder) convertView.getTag();    
		}

		// With an empty list or a null entry, the row is returned unfilled and keeps whatever a
		// recycled view last showed.
		if (fileModelList.size() > 0) {
			// 获取列表文件model
			FileModel file = fileModelList.get(position);

			if (null != file) {
				// 设置文件图标、选中状态和文件名
				if (file.isDirectory()) {
					// Each branch sets the checkbox visibility, and for files the checked state,
					// explicitly, because a reused view may still hold another row's state;
					// INVISIBLE hides the box but keeps its space in the layout.
					holder.type.setImageResource(R.drawable.icon_folder);
					holder.checked.setVisibility(View.INVISIBLE);
				} else {
					holder.type.setImageResource(R.drawable.icon_file);
					holder.checked.setVisibility(View.VISIBLE);
					if (file.isChecked()) {
						holder.checked.setChecked(true);
					} else {
						holder.checked.setChecked(false);
					}
				}

				holder.name.setText(file.getName());
			}
		}

		return convertView;
	}

	/*
	 * 设置文件列表布局中的组件model
	 */
	static class ViewHolder {
		ImageView type;
		TextView name;
		CheckBox checked;
	}
}
