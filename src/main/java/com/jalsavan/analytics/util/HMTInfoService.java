/*
 * Exposes the local upload queue database as a lazily created process-wide singleton under a
 * second class name; getInstance is synchronized, so concurrent first calls build one instance,
 * and later calls ignore their context.
 */
package com.jalsavan.analytics.util;

import android.content.Context;

/**
 * 旧名称：与 HVTInfoService 是同一个库
 */
public class HMTInfoService extends HVTInfoService {
	private static HMTInfoService instance;

	private HMTInfoService(Context context) {
		super(context);
	}

	public static synchronized HMTInfoService getInstance(Context context) {
		if (instance == null) {
			instance = new HMTInfoService(context);
		}
		return instance;
	}
}
