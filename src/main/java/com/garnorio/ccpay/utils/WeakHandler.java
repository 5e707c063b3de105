/*
 * Hands each message to whatever object was passed in, finding a method named
 * handleMessage(Message) by reflection. The owner is held only weakly, so messages that arrive
 * after it has been collected are dropped.
 */
package com.garnorio.ccpay.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 弱引用对话框的 Handler：消息交给对话框的 handleMessage(Message)（BaseDialog 中为 protected，故用反射调用）
 */
public class WeakHandler extends Handler {

	private final WeakReference<Object> owner;

	public WeakHandler(Object owner) {
		this.owner = new WeakReference<Object>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		Object target = owner.get();
		if (target == null) {
			return;
		}
		// Walks from the most derived class up to Object, so the lowest class that declares the
		// method wins. If no class declares it, the message is silently ignored.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("handleMessage", Message.class);
				m.setAccessible(true);
				m.invoke(target, msg);
				return;
			} catch (NoSuchMethodException e) {
				// 在父类中找
			} catch (InvocationTargetException e) {
				// Unwraps the exception thrown inside handleMessage so the rethrown
				// RuntimeException carries the real cause.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
