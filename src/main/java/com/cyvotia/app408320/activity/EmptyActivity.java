/*
 * Shows a bare layout in the base activity's untitled window and does nothing else.
 */
package com.cyvotia.app408320.activity;

import android.os.Bundle;

import com.cyvotia.app408320.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
			
		setContentView(R.layout.fortestsonly);

	}
}
