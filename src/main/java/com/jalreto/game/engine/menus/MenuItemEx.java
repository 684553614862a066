/*
 * Wraps one MenuItem; setIcon returns this so that calls can be chained.
 */
package com.jalreto.game.engine.menus;

import android.view.MenuItem;

public final class MenuItemEx {
	private final MenuItem item;

	public MenuItemEx(MenuItem item) {
		this.item = item;
	}

	public MenuItemEx setIcon(int res) {
		item.setIcon(res);
		return this;
	}

	public int getItemId() {
		return item.getItemId();
	}
}
