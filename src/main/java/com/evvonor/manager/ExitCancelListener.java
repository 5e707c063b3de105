/*
 * Records a declined exit by setting the SDK's exitConfirm flag to false.
 */
package com.evvonor.manager;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final EvvoNor sdk;

	ExitCancelListener(EvvoNor sdk){
		this.sdk = sdk;
	}

	public void onClick(DialogInterface dialog, int which) {
		EvvoNor.setExitConfirm(sdk, false);
	}
}
