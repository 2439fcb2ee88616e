/*
 * Checks GuiState's pooled objects: a false flag still counts toward size but doesn't make the
 * state non-empty, and a state obtained after recycle has no flags left.
 */
package com.calralor.copetovicitati.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuiStateTest {

	@Test
	public void falseEntriesCountAsEmptyAndARecycledStateComesBackEmpty() {
		GuiState state = GuiState.obtain();
		state.setGUIState("playing", false);
		assertEquals(1, state.size());
		assertTrue(state.isEmpty());
		state.setGUIState("layout_item_checked", true);
		assertFalse(state.isEmpty());

		state.recycle();
		GuiState reused = GuiState.obtain();
		assertTrue(reused.isEmpty());
		assertFalse(reused.getGUIState("layout_item_checked"));
		assertEquals(0, reused.size());
	}
}
