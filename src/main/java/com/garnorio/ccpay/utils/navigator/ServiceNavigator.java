/*
 * Opens the customer service page through WebPageLauncher with a localized title. Opens order
 * details in ContainerActivity with the PayOrder passed as an extra.
 */
package com.garnorio.ccpay.utils.navigator;

import android.content.Context;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.ContainerActivity;
import com.garnorio.ccpay.model.PayOrder;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.utils.web.WebPageLauncher;

/**
 * 客服中心和订单详情
 */
public class ServiceNavigator {

	public static void open(Context context) {
		WebPageLauncher.openWebPage(context, context.getString(R.string.lion_dlg_contact_service), UrlConfig.SERVICE_URL);
	}

	public static void startOrderDetail(Context context, PayOrder payOrder) {
		// This putExtra overload only compiles because PayOrder is Parcelable or Serializable. The
		// detail page reads the order back under EXTRA_ORDER.
		context.startActivity(ContainerActivity.intent(context, ContainerActivity.PAGE_ORDER_DETAIL)
				.putExtra(ContainerActivity.EXTRA_ORDER, payOrder));
	}
}
