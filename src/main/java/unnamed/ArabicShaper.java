/*
 * Converts a text buffer into one glyph index per character, picking for each letter one of four
 * forms stored in glyphForms according to whether it joins its neighbours. shapeText first folds
 * sukun+hamza and shadda+vowel pairs into single characters, then rewrites line breaks, zero-width
 * marks, tatweel and some letter variants, and only then walks the cleaned text, so the result can
 * be shorter than the input. The output also carries layout codes: -2 for a space, -4 for a line
 * break and -5 for a direction toggle; characters between toggles pass through as raw char codes,
 * and diacritics get 200 added. Runs of characters whose charMap index lies from firstArabic to
 * lastArabic, together with slash, Arabic comma and colon, are written in reverse order using
 * their isolated form.
 */
package unnamed;

/**
 * Arabic text shaper for glyph substitution with initial/medial/final forms.
 */
public final class ArabicShaper
{
	/**
	 * A letter in this set does not join to the letter after it, so after one the next letter
	 * starts a fresh shape.
	 */
	private static String nonJoiningLetters = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
	/**
	 * Diacritic marks plus the placeholders 'a' to 'f' that the pre-process puts in place of
	 * shadda+vowel pairs; such a character does not stop the letter before it from joining, and in
	 * the last branch adds 200 to its glyph.
	 */
	private static String diacriticChars = "\u0651\u0652\u064e\u064f\u0650\u064b\u064c\u064dabcdef";
	/**
	 * Each '^' flips a mode in which characters are copied through as raw char codes.
	 */
	private static char directionToggle = '^';

	public static short[] shape(String charMap, short[] glyphForms,
								int firstArabic, int lastArabic,
								StringBuffer text)
	{
		// Delegates with the reversed-run range fixed at charMap indices 39 to 49.
		return shapeText(charMap, glyphForms, 39, 49,
						 text, /* reversed */ true);
	}

	/**
	 * Applies Arabic letter shaping (initial/medial/final/isolated forms) to the given text.
	 *
	 * @param charMap     character lookup string
	 * @param glyphForms  4-entry-per-char glyph array (initial/medial/final/isolated)
	 * @param firstArabic first charMap index of the characters written as a reversed run
	 * @param lastArabic  last charMap index of the characters written as a reversed run
	 * @param text        the raw text buffer
	 * @param reversed    not used
	 * @return shaped glyph indices
	 */
	public static short[] shapeText(String charMap, short[] glyphForms,
								   int firstArabic, int lastArabic,
								   StringBuffer text, boolean reversed)
	{
		short slashIdx = (short) charMap.indexOf("/");
		short commaIdx = (short) charMap.indexOf("\u060c");
		short colonIdx = (short) charMap.indexOf(":");
		StringBuffer source = text;
		if (source == null)
			return null;

		// ---- Pre-process: fold sukun+hamza and shadda+vowel pairs ----

		int srcLen = source.length();
		StringBuffer clean = new StringBuffer();
		for (int i = 0; i < srcLen; i++)
		{
			char ch = source.charAt(i);
			// Sukun followed by hamza collapses to the hamza alone; the i++ skips the hamza in the
			// source.
			if (i < srcLen - 1 && ch == '\u0652' && source.charAt(i + 1) == '\u0621')
			{
				i++;
				clean.append('\u0621');
			}
			else if (i < srcLen - 1 && ch == '\u0651')
			{
				// Shadda followed by a vowel mark becomes one placeholder, for example
				// shadda+fatha becomes 'a'; a shadda before anything else is kept as is.
				char mark = source.charAt(i + 1);
				char fold;
				if (mark == '\u064E') fold = 'a';
				else if (mark == '\u0650') fold = 'b';
				else if (mark == '\u064F') fold = 'c';
				else if (mark == '\u064B') fold = 'd';
				else if (mark == '\u064D') fold = 'e';
				else if (mark == '\u064C') fold = 'f';
				else
				{
					// No i++ here, so the character after the shadda is handled normally on the
					// next pass.
					clean.append(ch);
					continue;
				}
				i++;
				clean.append(fold);
			}
			else
				clean.append(ch);
		}
		source = clean;

		// Each pair is replaced everywhere before the next one is tried; "\n\r" and "\r\n" come
		// before "\n" so a two-character break becomes a single '\r' and not two, and the empty
		// target deletes tatweel.
		String[] ligatureFrom = {"\n\r", "\r\n", "\n", "\u200C", "\u200F", "\u06A9", "\u0640", ",", "\u0649"};
		String[] ligatureTo = {"\r", "\r", "\r", " ", " ", "\u0643", "", "\u060C", "\u06CC"};
		for (int i = 0; i < ligatureFrom.length; i++)
		{
			int pos;
			// Each replacement searches again from the start of the whole buffer.
			while ((pos = source.toString().indexOf(ligatureFrom[i])) > -1)
			{
				source.delete(pos, pos + ligatureFrom[i].length());
				source.insert(pos, ligatureTo[i]);
			}
		}

		// ---- Main shaping loop ----

		int len = source.length();
		short[] result = new short[len];
		// True means the previous glyph does not join into this one, so a joining letter takes
		// form 0 (initial) or 3 (isolated) rather than 1 (medial) or 2 (final).
		boolean atIsolated = true;
		boolean dirMode = false;
		char ch = ' ';
		for (int i = 0; i < len; i++)
		{
			// An exception on one character turns only that entry into a space code and the loop
			// goes on.
			try
			{
				ch = source.charAt(i);
				short charIdx = (short) charMap.indexOf(ch);

				if (ch == directionToggle)
				{
					dirMode = !dirMode;
					result[i] = -5;
				}
				else if (dirMode)
					result[i] = (short) ch;
				else if (ch == ' ')
				{
					result[i] = -2;
					atIsolated = true;
				}
				else if (ch == '\r')
				{
					result[i] = -4;
					atIsolated = true;
				}
				else
				{
					// glyphForms holds four entries per charMap index, so index 5 uses entries 20
					// to 23.
					int baseForm = charIdx << 2;
					if (charIdx >= firstArabic && charIdx <= lastArabic)
					{
						// a run of these characters (and separators) is written in reverse order
						int runLength = 0;
						// The run grows while characters are in range or are one of the three
						// separators.
						while (i + runLength < len)
						{
							short nextIdx = (short) charMap.indexOf(source.charAt(i + runLength));
							if (nextIdx < firstArabic || nextIdx > lastArabic)
							{
								if (nextIdx != slashIdx && nextIdx != commaIdx && nextIdx != colonIdx)
									break;
							}
							runLength++;
						}
						for (int k = 0; k < runLength; k++)
							result[i + k] = glyphForms[(charMap.indexOf(source.charAt(i + runLength - k - 1)) << 2) + 3];
						atIsolated = true;
						// Minus one because the loop's own i++ steps past the last character of
						// the run.
						i += runLength - 1;
					}
					else if (charIdx < firstArabic)
					{
						// Joins forward when a next character exists, is neither space nor line
						// break, and has a charMap index below firstArabic or is a diacritic; if
						// that next character is a diacritic, the one after it must also exist, be
						// no space or break, and have an index at or below lastArabic or be a
						// diacritic.
						boolean shouldJoin =
							i != len - 1
							&& source.charAt(i + 1) != ' '
							&& source.charAt(i + 1) != '\r'
							&& (charMap.indexOf(source.charAt(i + 1)) < firstArabic || diacriticChars.indexOf(source.charAt(i + 1)) != -1)
							&& (i != len - 2
									&& (i >= len - 2
										|| source.charAt(i + 2) != ' '
											&& source.charAt(i + 2) != '\r'
											&& (charMap.indexOf(source.charAt(i + 2)) <= lastArabic
												|| diacriticChars.indexOf(source.charAt(i + 2)) != -1))
								|| diacriticChars.indexOf(source.charAt(i + 1)) <= -1);
						// Form 0 starts a shape, 1 continues one; a letter that does not join
						// forward takes 3 when alone or 2 when it ends a shape.
						if (shouldJoin)
						{
							if (atIsolated)
								result[i] = glyphForms[baseForm];
							else
								result[i] = glyphForms[baseForm + 1];
							atIsolated = false;
						}
						else if (atIsolated)
							result[i] = glyphForms[baseForm + 3];
						else
							result[i] = glyphForms[baseForm + 2];
						// Even after it took a joining form, a letter from nonJoiningLetters
						// resets atIsolated so the next letter starts fresh.
						for (int di = 0; di < nonJoiningLetters.length(); di++)
						{
							if (ch == nonJoiningLetters.charAt(di))
							{
								atIsolated = true;
								break;
							}
						}
					}
					else
					{
						// Reached for indices above lastArabic; a diacritic whose glyph is 7 is
						// stored as 207, and any value under 200 ends the current shape.
						result[i] = (short) ((diacriticChars.indexOf(ch) > -1 ? 200 : 0)
							+ glyphForms[baseForm + 3]);
						if (result[i] < 200)
							atIsolated = true;
					}
				}
			}
			catch (Exception e)
			{
				result[i] = -2;
				Logger.log(new StringBuffer().append("error for:").append(source).toString());
				Logger.log(new StringBuffer().append("error at: ").append(i).toString());
				Logger.log(new StringBuffer().append("error char: ").append(ch).toString());
				Logger.log(new StringBuffer().append("error ascii: ").append((byte) ch).toString());
			}
		}

		return result;
	}
}
