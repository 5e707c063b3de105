package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player (not Unity): UnitySendMessage keeps each message in order in
 * {@link #messages} and prints it, so the start example and the tests can read what Unity received.
 */
public class UnityPlayer {

	/** The messages Unity received, oldest first. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(message);
		System.out.println("Unity " + gameObject + "." + method + ": " + message);
	}
}
