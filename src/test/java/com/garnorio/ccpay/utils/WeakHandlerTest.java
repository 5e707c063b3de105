package com.garnorio.ccpay.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeakHandlerTest {

	/** 同 BaseDialog：protected 的 handleMessage，由子类（如 SmsVerifyDialog）覆盖 */
	static class Owner {
		protected void handleMessage(Message msg) {
		}
	}

	static class Retrying extends Owner {
		int received;

		@Override
		protected void handleMessage(Message msg) {
			received += msg.what;
		}
	}

	@Test
	public void delayedMessageReachesTheOverridingHandleMessageUntilCleared() {
		Retrying owner = new Retrying();
		Handler handler = new WeakHandler(owner);

		HandlerUtil.sendMessageDelayed(handler, 1, 2000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, owner.received);

		HandlerUtil.sendMessageDelayed(handler, 1, 2000L);
		HandlerUtil.removeAll(handler);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, owner.received);

		// 对话框关闭后 handler 为 null：什么也不做
		HandlerUtil.sendMessageDelayed(null, 1, 2000L);
		HandlerUtil.postDelayed(null, null, 0);
		HandlerUtil.removeAll(null);
	}
}
