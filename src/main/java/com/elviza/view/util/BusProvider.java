package com.elviza.view.util;

import com.squareup.otto.Bus;

/**
 * The app's single event bus. All posts come from the main thread (LocationProvider's updates
 * arrive on the main looper), so Otto's default main-thread enforcement stays on.
 */
public final class BusProvider
{
	private static final Bus BUS = new Bus();

	private BusProvider()
	{
	}

	public static Bus getInstance()
	{
		return BUS;
	}
}
