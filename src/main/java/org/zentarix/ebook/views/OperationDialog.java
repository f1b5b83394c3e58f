/*
 * Dialog subclass that keeps the context it was built with and otherwise acts as a plain Dialog;
 * the second constructor also applies a theme resource.
 */
package org.zentarix.ebook.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class OperationDialog extends Dialog {
	Context context;

	public OperationDialog(Context context) {
		super(context);
		this.context = context;
	}

	public OperationDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
