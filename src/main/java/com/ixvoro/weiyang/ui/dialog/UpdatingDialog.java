/*
 * Shows an update prompt for a VersionBean and reports the user's choices to a changestateListener
 * as codes 0, 1 and 2. onCreate wires the close icon to code 1 and the update button to code 0,
 * and hides the close icon when the status is "1". On API 23 and up it also asks the hosting
 * Activity for write-storage permission. The caller then drives the view through setUI, which
 * swaps the button between start and cancel modes, and through setProgress during a download.
 * setChangeStateListener must be called before any tap, because every click handler calls the
 * listener directly.
 */
package com.ixvoro.weiyang.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.VersionBean;

public class UpdatingDialog extends Dialog {
	private Context mContext;
	private TextView updata_title;
	private changestateListener changestateListener;
	private VersionBean mEntity;
	private TextView updateView,mTextView;
	/**
	 * Requested with request code 200. The result goes to the hosting Activity's permission
	 * callback, not to this dialog.
	 */
	private String[] MUST_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private ProgressBar mProgressBar = null;
	private ImageView closeView;
	public UpdatingDialog(Context context, VersionBean mEntity) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.mEntity = mEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_dialog);
		closeView = (ImageView) findViewById(R.id.close_dialog);
		updata_title = (TextView) findViewById(R.id.updata_title);
		updateView = (TextView) findViewById(R.id.start_upload);
		mTextView = (TextView) findViewById(R.id.dialog_status_edittext);
		mProgressBar = (ProgressBar) findViewById(R.id.status_progressBar);
		// Back presses and outside touches cannot close the dialog, so user input closes it only
		// through the close icon.
		setCancelable(false);
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, and only then is code 1 reported.
				UpdatingDialog.this.dismiss();
				changestateListener.change(1);
			}
		});
		if("1".equals(mEntity.getStatus())){
			closeView.setVisibility(View.GONE);
		}

		updata_title.setText(mEntity.getVersion_content());

		updateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changestateListener.change(0);
			}
		});
		// On API 23 and up, the context passed to the constructor must be an Activity, or this
		// cast fails.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
			ActivityCompat.requestPermissions((Activity) mContext,MUST_PERMISSION,200);
		}

	}

	public void setChangeStateListener(UpdatingDialog.changestateListener listener) {
		this.changestateListener =listener;
	}

	/**
	 * The value is used as a percentage. For example, 42 shows 已下载42% and sets the bar to 42.
	 */
	public void setProgress(int reslut) {
		mTextView.setText("已下载"+reslut+"%");
		mProgressBar.setProgress(reslut);
	}

	/**
	 * Mode 0 shows the progress views and turns the button into cancel, which reports 2. Mode 1
	 * hides them and restores the start button. Any other value changes nothing. Each call to mode
	 * 0 or 1 replaces the button's click listener.
	 */
	public void setUI(int i) {
		if (i == 0) {
			mTextView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			updateView.setText("取消更新");
			updateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changestateListener.change(2);

				}
			});
		}
		if (i==1) {
			mProgressBar.setVisibility(View.GONE);
			mTextView.setVisibility(View.GONE);
			updateView.setText("马上更新");
			updateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress views reappear on the tap itself, before the listener is told
					// code 0.
					mTextView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
					changestateListener.change(0);
				}
			});
		}
	}


	public interface changestateListener {
		// 0表示开始更新，1表示关闭弹窗，2表示取消更新
		void change(int i);
	}

}
