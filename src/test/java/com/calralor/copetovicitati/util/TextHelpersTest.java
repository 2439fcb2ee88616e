/*
 * Checks the Cyrillic-to-Latin helpers and the CommonTasks lookups against known input and output
 * pairs.
 */
package com.calralor.copetovicitati.util;

import com.calralor.copetovicitati.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {

	@Test
	public void cirilatorTurnsCyrillicIntoLatinAndStripsDiacritics() {
		// Every occurrence of a letter turns, not just the first.
		assertEquals("Ajde, polako", Cirilator.srediSlova("Ајде, полако"));
		assertEquals("Njiva, ljut džem", Cirilator.srediSlova("Њива, љут џем"));
		// srediSlova returns Latin input unchanged, diacritics included; removing diacritics is
		// left to osisajLatinicu.
		assertEquals("Ćuti i slušaj.", Cirilator.srediSlova("Ćuti i slušaj."));
		// Đ becomes Dj, while č, ć, ž and š lose their marks.
		assertEquals("Djordje ceka zabu, cuti, susanj", Cirilator.osisajLatinicu("Đorđe čeka žabu, ćuti, šušanj"));
	}

	@Test
	public void commonTasksFindsResourcesByNameAndRewritesOnlyLoopbackUrls() {
		assertEquals(R.raw.audio_16, CommonTasks.getRawIdentifier("audio_16", -1));
		// A name with no matching resource returns the given default, here -1.
		assertEquals(-1, CommonTasks.getRawIdentifier("audio_99999", -1));
		assertEquals(R.drawable.epizoda_100002, CommonTasks.getDrawableIdentifier("epizoda_100002", -1));
		assertEquals(-1, CommonTasks.getDrawableIdentifier("epizoda_99999", -1));

		assertEquals("http://10.0.3.2:8080/cope", CommonTasks.ocistiLocalhostAdresu("http://127.0.0.1:8080/cope"));
		// Only a loopback host is rewritten; the same text inside the path is left as it is.
		assertEquals("http://quotesapp.example/http://127.0.0.1",
				CommonTasks.ocistiLocalhostAdresu("http://quotesapp.example/http://127.0.0.1"));
	}
}
