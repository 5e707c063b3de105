/*
 * Inflates the search layout into itself and wires the clear button, the search button and the
 * keyboard action. Each search hands the trimmed input to the registered OnSearchAction, with
 * isDefault passed as false.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 搜索栏：输入框、清除和搜索按钮；点搜索或键盘上的搜索键把关键字交给 OnSearchAction
 */
public class CustomSearchLayout extends LinearLayout implements View.OnClickListener,
		TextView.OnEditorActionListener {

	private EditText input;
	private OnSearchAction searchAction;

	public CustomSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.lion_layout_search, this);
		input = (EditText) findViewById(R.id.lion_layout_search_input);
		input.setOnEditorActionListener(this);
		findViewById(R.id.lion_layout_search_del).setOnClickListener(this);
		findViewById(R.id.lion_layout_search_btn).setOnClickListener(this);
	}

	public void setOnSearchAction(OnSearchAction searchAction) {
		this.searchAction = searchAction;
	}

	@Override
	public void onClick(View v) {
		// Any click other than the clear button counts as a search; only these two views get this
		// listener.
		if (v.getId() == R.id.lion_layout_search_del) {
			input.setText("");
		} else {
			search();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action, whatever its actionId, starts a search and is reported as handled.
		search();
		return true;
	}

	private void search() {
		if (searchAction != null) {
			// An empty keyword is still passed on; the listener decides what an empty search
			// means.
			searchAction.onSearch(input.getText().toString().trim(), false);
		}
	}

	public interface OnSearchAction {
		void onSearch(String keyword, boolean isDefault);
	}
}
