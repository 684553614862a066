/*
 * Wraps an Android Menu so that each added item comes back as a MenuItemEx around the created
 * MenuItem.
 */
package com.jalreto.game.engine.menus;

import android.view.Menu;

/**
 * The options menu handed to GameActivity.onCreateOptionsMenu(MenuEx).
 */
public final class MenuEx {
	private final Menu menu;

	public MenuEx(Menu menu) {
		this.menu = menu;
	}

	public MenuItemEx add(int group, int id, int order, int title) {
		return new MenuItemEx(menu.add(group, id, order, title));
	}

	public MenuItemEx add(int group, int id, int order, CharSequence title) {
		return new MenuItemEx(menu.add(group, id, order, title));
	}
}
