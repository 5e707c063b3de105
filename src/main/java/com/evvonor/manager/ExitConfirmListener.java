/*
 * Records a confirmed exit by setting the SDK's exitConfirm flag to true.
 */
package com.evvonor.manager;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final EvvoNor sdk;

	ExitConfirmListener(EvvoNor sdk){
		this.sdk = sdk;
	}

	public void onClick(DialogInterface dialog, int which) {
		EvvoNor.setExitConfirm(sdk, true);
	}
}
