/*
 * Process-wide registry of subscriber objects, guarded by the instance lock so that screens on any
 * thread can register, unregister and check membership.
 */
package com.zenvirix.hhsoftlibrarykit.picture.rxbus2;

import java.util.HashSet;
import java.util.Set;

/**
 * 选择器页面的订阅登记
 */
public class RxBusHelper {
	private static final RxBusHelper INSTANCE = new RxBusHelper();

	/**
	 * A HashSet, so registering the same object twice keeps one entry, and one unregister removes
	 * it.
	 */
	private final Set<Object> subscribers = new HashSet<Object>();

	public static RxBusHelper getDefault() {
		return INSTANCE;
	}

	public synchronized boolean isRegistered(Object subscriber) {
		return subscribers.contains(subscriber);
	}

	public synchronized void register(Object subscriber) {
		subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}
}
