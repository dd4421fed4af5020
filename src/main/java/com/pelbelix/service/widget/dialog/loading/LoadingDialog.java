/*
 * Wraps a Dialog that shows an animated loading indicator and a progress text, and ignores touches
 * outside it. The constructor builds everything and installs a back-key handler that closes the
 * dialog. disableBackKey replaces that handler so back presses are swallowed instead. show and
 * dismiss start and stop the indicator together with the dialog.
 */
package com.pelbelix.service.widget.dialog.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Loading
 */
public class LoadingDialog {
	private Activity activity;
	private Dialog dialog;
	private AVLoadingIndicatorView loadingIndicator;

	private TextView progressText;

	public LoadingDialog(Context context) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View lodingDialog = inflater.inflate(R.layout.loading, null);
		progressText = (TextView) lodingDialog.findViewById(R.id.tv_progress);
		loadingIndicator = (AVLoadingIndicatorView) lodingDialog.findViewById(R.id.anim_loding);
		loadingIndicator.show();
		dialog = new Dialog(context, R.style.LodingDialog);
		dialog.setContentView(lodingDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void disableBackKey() {
		// Replacing the listener drops the dismiss-on-back behaviour set in the constructor, so
		// back presses are consumed with no effect.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	public void dismiss() {
		// The dialog and its animation are closed even while the Activity is finishing.
		if (activity != null) {
			dialog.dismiss();
			if (loadingIndicator != null && loadingIndicator.isShown()) {
				loadingIndicator.hide();
			}
		}
	}

	public boolean isShowing() {
		if (dialog.isShowing()) {
			return true;
		}
		return false;
	}

	public void setProgressText(String progress) {
		progressText.setText(progress);
	}

	public void show() {
		// Any exception from showing the dialog is caught and ignored here; the indicator is then
		// not restarted.
		try {
			dialog.show();
			loadingIndicator.show();
		} catch (Exception e) {
		}
	}
}
