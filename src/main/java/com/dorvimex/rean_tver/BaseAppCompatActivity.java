/*
 * Base activity whose title setters blank the toolbar's own title and write the text into a
 * TextView found inside the toolbar.
 */
package com.dorvimex.rean_tver;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseAppCompatActivity extends AppCompatActivity {
	private TextView toolbar_title;
	public Toolbar toolbar;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The public toolbar field must be assigned before this or either setTitle runs, as each
	 * dereferences it; the TextView is looked up in the argument instead.
	 */
	public void setCustomToolBarTitle(Toolbar toolbar) {
		this.toolbar.setTitle("");
		toolbar_title = toolbar.findViewById(R.id.toolbar_title);
		toolbar_title.setSelected(true);
	}

	public void setTitle(String title) {
		toolbar.setTitle("");
		if (toolbar_title != null) {
			toolbar_title.setText(title);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		toolbar.setTitle("");
		if (toolbar_title != null) {
			toolbar_title.setText(title);
		}
	}

}
