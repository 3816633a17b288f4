/*
 * Creates a progress dialog with the community style, shows it right away and returns it so the
 * caller can dismiss it later.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.modcommunitybase.R;

public class CommunityProgress {
	public static Dialog showProgress(final Context mContext, boolean canCel) {
		MyProgressDialog mProgressDialog = new MyProgressDialog(mContext,
				R.style.CommunityDialogStyle, false);
		// canCel decides whether the user can cancel the dialog, for example with the back key.
		mProgressDialog.setCancelable(canCel);
		mProgressDialog.show();
		return mProgressDialog;
	}
}
