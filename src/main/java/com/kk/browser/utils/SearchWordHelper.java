package com.kk.browser.utils;

import android.app.Activity;
import android.widget.Button;

/**
 * The local hot words and advertised words of the input screen, three buttons of each. The hot
 * words come in sets of three that next() moves through; each button's tag is the Integer index
 * of its word.
 */
public final class SearchWordHelper {

	private static final String[] HOT_WORDS = {
		"天气预报", "新闻", "小说",
		"电影", "音乐", "美食",
		"旅游", "招聘", "地图"
	};

	private static final String[] ADV_WORDS = {
		"手机", "游戏", "购物"
	};

	private Button[] hotWordButtons = null;
	private int hotWordStart = 0;

	/**
	 * The words are the same for every screen.
	 */
	public SearchWordHelper(Activity activity) {
	}

	public void bindHotWords(Button[] buttons) {
		hotWordButtons = buttons;
		bind(buttons, HOT_WORDS, hotWordStart);
	}

	public void bindAdvWords(Button[] buttons) {
		bind(buttons, ADV_WORDS, 0);
	}

	private static void bind(Button[] buttons, String[] words, int start) {
		for (int i = 0; i < buttons.length; i++) {
			// Indexes wrap around. With 9 words, start 8 and 3 buttons, the buttons get 8, 0 and
			// 1.
			int index = (start + i) % words.length;
			buttons[i].setText(words[index]);
			// The tag is the index that getHotWord or getAdvWord takes back.
			buttons[i].setTag(Integer.valueOf(index));
		}
	}

	/**
	 * Null for an index out of the list.
	 */
	public String getHotWord(int index) {
		return index >= 0 && index < HOT_WORDS.length ? HOT_WORDS[index] : null;
	}

	public String getAdvWord(int index) {
		return index >= 0 && index < ADV_WORDS.length ? ADV_WORDS[index] : null;
	}

	/**
	 * Shows the next set of hot words, after the last set the first again.
	 */
	public void next() {
		// bindHotWords must run first, since it sets the buttons. With 3 buttons the start goes 0,
		// 3, 6, then 0 again.
		hotWordStart = (hotWordStart + hotWordButtons.length) % HOT_WORDS.length;
		bind(hotWordButtons, HOT_WORDS, hotWordStart);
	}
}
