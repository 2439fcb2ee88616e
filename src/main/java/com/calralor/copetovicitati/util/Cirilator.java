/*
 * Converts Serbian text between scripts. srediSlova asks jelCirilica whether any Cyrillic
 * character is present and, if so, passes the text to cirilicaULatinicu. osisajLatinicu separately
 * turns Latin diacritic letters into plain letters. Both conversions hand parallel string arrays
 * to zameni, which replaces every occurrence of the source at index i with the destination at the
 * same index, so each pair of arrays must stay equal in length and aligned.
 */
package com.calralor.copetovicitati.util;

import java.util.regex.Pattern;

public class Cirilator {
	/**
	 * Lowercase block first, then uppercase block, 30 letters each, and its order must match
	 * LATINICA entry by entry.
	 */
	private static final String[] CIRILICA = {
			"љ", "њ", "е", "р", "т", "з", "у", "и", "о", "п", "ш", "ђ", "ж", "а", "с", "д", "ф", "г", "х", "ј", "к", "л", "ч", "ћ", "џ", "ц", "в", "б", "н", "м",

			"Љ", "Њ", "Е", "Р", "Т", "З", "У", "И", "О", "П", "Ш", "Ђ", "Ж", "А", "С", "Д", "Ф", "Г", "Х", "Ј", "К", "Л", "Ч", "Ћ", "Џ", "Ц", "В", "Б", "Н", "М"
	};
	/**
	 * Some entries are two letters for one Cyrillic letter, so the Latin result can be longer than
	 * the input. The uppercase forms are title case, such as "Lj", not "LJ".
	 */
	private static final String[] LATINICA = {
			"lj", "nj", "e", "r", "t", "z", "u", "i", "o", "p", "š", "đ", "ž", "a", "s", "d", "f", "g", "h", "j", "k", "l", "č", "ć", "dž", "c", "v", "b", "n", "m",

			"Lj", "Nj", "E", "R", "T", "Z", "U", "I", "O", "P", "Š", "Đ", "Ž", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Č", "Ć", "Dž", "C", "V", "B", "N", "M"
	};

	/**
	 * Includes the two-character "Dž", which maps to the two-character "Dz" at the same index in
	 * LATINICA_OSISANA.
	 */
	private static final String[] LATINICA_SRPSKA = {
			"š", "č", "ć", "đ", "ž", "Š", "Č", "Ć", "Đ", "Dž", "Ž", "ż", "Ż"
	};
	/**
	 * "đ" becomes "dj", so stripped text grows by one character for each such letter. "č" and "ć"
	 * both collapse to "c", so the mapping cannot be reversed.
	 */
	private static final String[] LATINICA_OSISANA = {
			"s", "c", "c", "dj", "z", "S", "C", "C", "Dj", "Dz", "Z", "z","Z"
	};

	//reci za koje osisavanje ne valja
	private static final String[] RECI_SA_DJ = {
			"DJ", "adjektiv", "adjektiva", "adjektivi", "adjektivom", "adjektivu", "bdjenja", "vindjaknom", "vindjaknu", "zapodjene", "zdjela", "zdjele", "izblijedjeli", "izblijedjelo"
			, "nadjača", "nadjačava", "nadjačavajući", "nadjačavao", "nadjačavši", "nadjačaju", "nadjačala", "nadjačale", "nadjačali", "nadjačam", "nadjačan", "nadjačane", "nadjačani", "nadjačano", "nadjačao", "nadjačati", "nadjačaće", "nadjačah", "nadjačaše", "nadjunači", "nadjunačimo", "nadjunačismo", "nenadjačan"
			, "odjava", "odjave", "odjavi", "odjavili", "odjavilo", "odjavio", "odjavite", "odjaviti", "odjavi\u0161e", "odjavljen", "odjavljena", "odjavljeni", "odjavljivanje", "odjavljivati", "odjavljujem", "odjavljuju", "odjavna", "odjavni", "odjavnim", "odjavu"
			, "odjaha", "odjahali", "odjahao", "odjahati", "odjaha\u0161e", "odja\u0161e", "odja\u0161em", "odja\u0161i", "odja\u0161u"
			, "odjebe\u0161", "odjebi"
			, "odjedanput", "odjedared", "odjednom", "odjedriti"
			, "odjek", "odjeka", "odjeke", "odjekivala", "odjekivale", "odjekivali", "odjekivalo", "odjekivanje", "odjekivao", "odjekivati", "odjekivahu", "odjekiva\u0161e", "odjekne", "odjekni", "odjeknu", "odjeknula", "odjeknule", "odjeknuli", "odjeknulo", "odjeknuo", "odjeknuti", "odjeknu\u0107e", "odjeknu\u0161e", "odjekom", "odjeku", "odjekuje", "odjekujem", "odjekuju", "odjekuju\u0107i"
			, "odjela", "odjelo"
			, "odjesti"
			, "odjeci", "odjecima"
			, "odjure", "odjuri", "odjurila", "odjurili", "odjurim", "odjurio", "odjurite", "odjuriti", "odjuri\u0161e"
			, "podjari", "podjarivao", "podjariti"
			, "podjarme", "podjarmi", "podjarmila", "podjarmili", "podjarmio", "podjarmiti", "podjarmi\u0161e", "podjarmljen", "podjarmljeni", "podjarmljenosti", "podjarmljivati"
			, "podjarujem"
			, "podjednak", "podjednaka", "podjednake", "podjednaki", "podjednakim", "podjednakih", "podjednako", "podjednakoj", "podjednaku"
			, "podjezi\u010dna"
			, "podjela", "podjele"
			, "predjela", "predjelima", "predjelo", "predjelom", "predjelu"
			, "razdjeliti", "razdjeli\u0161e"
	};

	/**
	 * Only the listed diacritic letters change and Cyrillic input passes through untouched, so run
	 * srediSlova first when the script is unknown.
	 */
	public static String osisajLatinicu(String txt) {
		return zameni(txt, LATINICA_SRPSKA, LATINICA_OSISANA);
	}

	/**
	 * Pattern.matches must match the whole string, hence the surrounding ".*"; "(?s)" lets "."
	 * cross line breaks too. An empty string gives false.
	 */
	public static boolean jelCirilica(String txt) {
		return Pattern.matches("(?s).*\\p{InCyrillic}.*", txt);
	}

	public static String cirilicaULatinicu(String txt) {
		return zameni(txt, CIRILICA, LATINICA);
	}

	/**
	 * TextUtils.replace would change only the first occurrence of each source, e.g. "мама" to "maмa".
	 */
	private static String zameni(String txt, String[] izvori, String[] zamene) {
		for(int i = 0; i < izvori.length; i++) {
			txt = txt.replace(izvori[i], zamene[i]);
		}
		return txt;
	}

	/**
	 * Latin input, including Latin with diacritics, is returned as the same string.
	 */
	public static String srediSlova(String txt) {
		if(jelCirilica(txt))
			return cirilicaULatinicu(txt);

		return txt;
	}
}
