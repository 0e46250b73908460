package unnamed;

public final class ArabicShaper2 {

  // letters that do not join to the following letter: alef, dal, thal, reh, zain, jeh, waw,
  // alef with madda, waw with hamza, alef with hamza above, alef with hamza below
  private static String rightOnly = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
  private static String diacritics = "\u0651\u0652\u064e\u064f\u0650\u064b\u064c\u064dabcdef";

    /**
     * Converts text to glyph codes, one code per character left after folding and replacement.
     * Each formTable row holds four forms at offsets 0 to 3: initial, medial, final and isolated;
     * e.g. row 4 uses formTable[16..19]. Markers: -2 space, -3 '#', -4 line break, -5 '^'.
     */
    public static short[] shapeText(StringBuffer str) {

    short[] formTable = {
      175, 174, 174, 175, // alef madd
      173, 172, 172, 173, // alef hamza up
      171, 170, 170, 171, // alef hamza down
      169, 168, 168, 169, // alef
      165, 164, 166, 167, // be (b)
      161, 160, 162, 163, // pe (p)
      157, 156, 158, 159, // te (t)
      153, 152, 154, 155, // se (s)

      149, 148, 150, 151, // jim (dj)
      145, 144, 146, 147, // che (tj)
      141, 140, 142, 143, // he (w)
      137, 136, 138, 139, // khe (k)

      135, 134, 134, 135, // dal (d.)
      133, 132, 132, 133, // zal (z.)
      131, 130, 130, 131, // re (r.)
      129, 128, 128, 129, // ze (z)
      127, 126, 126, 127, // zhe (zh)

      123, 122, 124, 125, // sin
      119, 118, 120, 121, // shin
      115, 114, 116, 117, // sad (S.)
      111, 110, 112, 113,	// zad (D.)

      107, 106, 108, 109, // tah (T.)
      103, 102, 104, 105, // zah (K)
      99, 98, 100, 101, // eyn (E)
      95, 94, 96, 97, // ghein (G)

      91, 90, 92, 93, // fe (f)
      87, 86, 88, 89, // qhaf (q)
      83, 82, 84, 85, // kaf (K)
      79, 78, 80, 81, // gaf (g)

      75, 74, 76, 77, // lam	(l)
      71, 70, 72, 73, // mim (m)
      67, 66, 68, 69, // noon (n)
      65, 64, 64, 65, // vav (v)
      63, 62, 62, 63, // vav with hamza
      59, 58, 60, 61, // heh
      59, 58, 57, 56, // teh marbuta

      53, 52, 54, 55, // farsi yeh
      49, 48, 50, 51, // arabic yeh
      45, 44, 46, 47, // yeh with hamza
      45, 44, 46, 43, // hamza

      // digits and symbols: only the last (isolated) form is used
      172, 172, 172, 33,    172, 172, 172, 34,    172, 172, 172, 35,    172, 172, 172, 36,
      172, 172, 172, 37,    172, 172, 172, 38,    172, 172, 172, 39,    172, 172, 172, 40,

      172, 172, 172, 41,    172, 172, 172, 42,    172, 172, 172, 32,    172, 172, 172, 31,
      172, 172, 172, 30,    172, 172, 172, 29,    172, 172, 172, 28,    172, 172, 172, 27,

      172, 172, 172, 26,    172, 172, 172,	25,		172, 172, 172,	24,		172, 172, 172,	23,
      172, 172, 172, 22,    172, 172, 172,	21,		172, 172, 172,	20,		172, 172, 172,	19,

      172, 172, 172, 18,	  172, 172, 172,	17,		172, 172, 172,	16,		172, 172, 172,	15,
      172, 172, 172, 14,	  172, 172, 172,	13,		172, 172, 172,	12,		172, 172, 172,	11,

      172, 172, 172, 10,    172, 172, 172, 9,	172, 172, 172, 8,	172, 172, 172, 7,
      172, 172, 172, 6,		172, 172, 172, 5,	172, 172, 172, 4,	172, 172, 172, 3,

      172, 172, 172, 2,		172, 172, 172, 1,	172, 172, 172, 0,	172, 172, 172,	-1

    };

    // index of a character here is its row in formTable
    String alphabet =
    "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u0621"
    + "0123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f'\"" +
    "\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef"; // diacritics and shadda combinations

    // NOTE: order of the above line must NOT be changed


    short alphaSignIndex = (short) alphabet.indexOf("/");
    short farsiCommaIndex = (short) alphabet.indexOf("\u060c");

    if(str == null) return null;

    int len = str.length();
    StringBuffer folded = new StringBuffer();
    int i = 0;

    // fold sukun + hamza into hamza and shadda + vowel into one code (a-f)
    while(i < len) {
      char c = str.charAt(i);
      if(i < len - 1 && c == '\u0652' && str.charAt(i+1) == '\u0621'){
        i = i + 1;
        c = '\u0621';
      }
      else if(i < len - 1 && c == '\u0651') {
        char next = str.charAt(i+1);
        if(next == '\u064e') c = 'a';
        else if(next == '\u0650') c = 'b';
        else if(next == '\u064f') c = 'c';
        else if(next == '\u064b') c = 'd';
        else if(next == '\u064d') c = 'e';
        else if(next == '\u064c') c = 'f';
        else {
          // A shadda before anything but these vowels is kept on its own, and the next character
          // is read normally.
          folded.append(c);
          i = i + 1;
          continue;
        }
        i = i + 1;
      }
      folded.append(c);
      i = i + 1;

    }

    // Later steps work on this copy, so the caller's buffer is left unchanged.
    str = folded;

    String oldChars[] = {"\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u0640", ",", "\u0649"}, newChars[] = {"\r", "\r", "\r", " ", " ", "\u0643", "", "\u060c", "\u06cc"};

    // replace all "\n\r" instances
    int pos = 0;
    // Line-break pairs go before the lone "\n" so that each pair becomes one '\r'; an empty
    // replacement deletes the character.
    for (int j = 0; j < oldChars.length; j++) {
      while ( (pos = str.toString().indexOf(oldChars[j])) > -1) {
        str.delete(pos, pos + oldChars[j].length());
        str.insert(pos, newChars[j]);
      }
    }

    short glyphs[] = new short[str.length()];


    boolean startOfWord = true; // is first word
    boolean isPreshaped = false; // ^ ^
    char ch = ' ';

    // For every character until the end
    for (i = 0; i < glyphs.length; i++) {

      try {
        // For every character, we find the index of it
        ch = str.charAt(i);
        short index = (short) alphabet.indexOf(ch);

        // '^' toggles a raw mode in which characters are stored as their own code point, unshaped;
        // the marker itself becomes -5.
        if (ch == '^') {

          isPreshaped = !(isPreshaped);
          glyphs[i] = -5;

        } else if (isPreshaped) {
          glyphs[i] = (short) ch;

        } else if(ch == ' ') {
          glyphs[i] = -2; // some negative number (useful on width calc)
          startOfWord = true;

        } else if (ch == '#') {
          glyphs[i] = -3;
          startOfWord = true;

        } else if(ch == '\r') {
          glyphs[i] = -4; // some negative number (useful on width calc)
          startOfWord = true;

        } else {

          // each shaped character in Table has 4 types
          int offset = index << 2;

          // indices 40..49, the digits, start a numeric run
          if (index >= 40 && index <= 49){

            short c;
            int runForm;
            int n = 0;

            // find next number
            while (i + n < glyphs.length) {
              c = (short) alphabet.indexOf(str.charAt(i + n));
              // if character is number,/,or comma
              if ((c >= 40 && c <= 49) || (c == alphaSignIndex) || c == farsiCommaIndex) {
                n++;
              } else {
                break;
              }
            }

            // The run is reversed in place, each character in its isolated form; e.g. "12/3"
            // becomes 3, /, 2, 1.
            for (int k = 0; k < n; k++) {
              runForm = alphabet.indexOf(str.charAt(i + n - k - 1)) << 2;

              // the run is written in reverse order, isolated form
              glyphs[i + k] = formTable[3 + runForm];

            }
            // Leaves i on the run's last character, so the loop's increment moves past the run.
            i = i + n - 1;
            startOfWord = true;
          }
          else if(index < 39) {
            // joins to the next character: a letter follows, or a diacritic that is itself
            // followed by a letter, digit or diacritic
            if (i != str.length() - 1 &&
                str.charAt(i+1) != ' ' &&
                str.charAt(i+1) != '\r' &&
                ((alphabet.indexOf(str.charAt(i+1)) >= 0 && alphabet.indexOf(str.charAt(i+1)) < 39) ||
                 diacritics.indexOf(str.charAt(i+1)) != -1) &&
                ((i < str.length() - 2 &&
                  str.charAt(i+2) != ' ' &&
                  str.charAt(i+2) != '\r' &&
                  ((alphabet.indexOf(str.charAt(i+2)) >= 0 && alphabet.indexOf(str.charAt(i+2)) <= 49) ||
                   diacritics.indexOf(str.charAt(i+2)) != -1)) ||
                 diacritics.indexOf(str.charAt(i+1)) <= -1)) {
              // At the start of a word the initial form is used, otherwise the medial one; the
              // non-joining branch picks isolated or final the same way.
              if(!startOfWord)
                glyphs[i] = formTable[offset + 1];
              else
                glyphs[i] = formTable[offset];
              startOfWord = false;
            }
            else
            {
              if(!startOfWord)
                glyphs[i] = formTable[offset + 2];
              else
                glyphs[i] = formTable[offset + 3];
            }

            // Letters that never join forward end the word, so the next letter is shaped as if it
            // started one.
            for(int t = 0; t < rightOnly.length(); t++) {
              if(ch == rightOnly.charAt(t)) {
                startOfWord = true;
                break;
              }
            }

          } // letter
          else {
            // diacritics get 200 added to their glyph
            glyphs[i] = (short) ((diacritics.indexOf(ch) > -1 ? 200 : 0) + formTable[offset + 3]);
            // Symbols break joining. Diacritics leave the state alone, so the letter after one
            // still joins.
            if (diacritics.indexOf(ch) == -1)
              startOfWord = true;
          }

        }
      } catch(Exception e) { // unsupported char found
        // An unknown character has index -1, so its negative table offset throws; it is shown as a
        // space and logged.
        glyphs[i] = -2;

        Logger.log("error for:" + str);
        Logger.log("error at: " + i);
        Logger.log("error char: " + ch);
        Logger.log("error ascii: " + (byte) ch);


      }

    }

    return glyphs;
  }
}
