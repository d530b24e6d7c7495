/*
 * Builds a dialog 85% of the screen wide whose title, buttons and separator line start hidden and
 * appear as they are set. builder must be called before any setter or show, because it creates the
 * views and the Dialog they use; setters return this for chaining.
 */
package com.caltevex.merchants.widgets.timewheel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.merchants.R;

/**
 * 自定义对话框：标题、自定义内容视图以及取消/确定按钮，未设置的按钮保持隐藏
 */
public class MyAlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框，宽度为屏幕宽度的 85%
	 */
	public MyAlertDialog builder() {
		// Inflated without a parent; the layout params given to setContentView below size the
		// content instead.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// On a 1080-pixel-wide screen this is 918 pixels; the height wraps the content.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 把自定义视图加入内容区域
	 */
	public MyAlertDialog setView(View view) {
		// Views are appended, so calling setView twice stacks both in the content area.
		dialog_Group.addView(view);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	// 显示按钮，点击时先回调再关闭对话框；两个按钮都显示时才显示分隔线
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// Checked after this button is made visible, so setting the second button shows the line.
		img_line.setVisibility(btn_neg.getVisibility() == View.VISIBLE && btn_pos.getVisibility() == View.VISIBLE
				? View.VISIBLE : View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener must not be null, since it is called before the dialog is dismissed.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
