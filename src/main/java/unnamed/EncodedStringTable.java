/*
 * Holds 87 fixed arrays of short values, hands out one per integer id through getEncodedTable, and
 * supplies Skin objects built from two font types through its protected skin methods. The lookup
 * is a single switch: ids 0 to 87 except 26 each return a different field, and together they cover
 * all 87 arrays, but a field's suffix often differs from its id. Each array is created once per
 * instance and returned by reference. A caller that writes into a returned array therefore changes
 * what every later lookup of that id on the same instance gives.
 */
package unnamed;

/**
 * The class is final, so the id-to-array mapping and the skin choices can only be changed here,
 * not in a subclass.
 */
public final class EncodedStringTable extends Resources {
   /**
    * Returned for id 1, not id 0: the first two ids are swapped against the field order.
    */
   private short[] encoded0 = new short[]{
         (short)157, (short)140, (short)134, (short)49, (short)134
   };
   /**
    * Returned for id 0, so it comes first in id order although its suffix is 1.
    */
   private short[] encoded1 = new short[]{
      (short)171, (short)75, (short)94, (short)168, (short)43
   };
   /**
    * From here through encoded25 the suffix equals the id, so this is the array id 2 returns.
    */
   private short[] encoded2 = new short[]{
      (short)71, (short)156, (short)68, (short)-2, (short)169, (short)75, (short)82, (short)156, (short)168, (short)167
   };
   /**
    * Equals encoded37 with one extra leading value; they are separate arrays, so editing one
    * leaves the other unchanged.
    */
   private short[] encoded3 = new short[]{
      (short)169, (short)165, (short)140, (short)154, (short)-2, (short)23, (short)23, (short)23
   };
   private short[] encoded4 = new short[]{
      (short)169, (short)99, (short)134, (short)169, (short)135, (short)169, (short)159
   };
   private short[] encoded5 = new short[]{
      (short)169, (short)119, (short)156, (short)130, (short)169, (short)85
   };
   private short[] encoded6 = new short[]{
      (short)71, (short)122, (short)168, (short)99, (short)134, (short)56
   };
   private short[] encoded7 = new short[]{
         (short)141, (short)64, (short)75, (short)57, (short)-2, (short)169, (short)75, (short)164, (short)130, (short)67, (short)168, (short)71, (short)60, (short)-2, (short)23, (short)23, (short)23
   };
   private short[] encoded8 = new short[]{(short)137, (short)130, (short)65, (short)151};
   private short[] encoded9 = new short[]{(short)165, (short)74, (short)64, (short)157, (short)64, (short)155};
   private short[] encoded10 = new short[]{(short)71, (short)64, (short)169, (short)91, (short)88};
   private short[] encoded11 = new short[]{
      (short)59, (short)76, (short)-2, (short)169, (short)67, (short)158, (short)-2, (short)71, (short)156, (short)172, (short)83, (short)134, (short)-2, (short)15
   };
   private short[] encoded12 = new short[]{(short)137, (short)48, (short)168, (short)131, (short)169, (short)159};
   private short[] encoded13 = new short[]{(short)131, (short)149, (short)64, (short)101};
   private short[] encoded14 = new short[]{(short)67, (short)98, (short)72};
   private short[] encoded15 = new short[]{(short)75, (short)168};
   private short[] encoded16 = new short[]{(short)91, (short)168, (short)131, (short)97};
   private short[] encoded17 = new short[]{(short)75, (short)94, (short)64};
   /**
    * encoded23 ends with exactly these eight values after a six-value prefix, so the two share
    * content but not storage.
    */
   private short[] encoded18 = new short[]{(short)141, (short)148, (short)72, (short)-2, (short)169, (short)75, (short)136, (short)108};
   private short[] encoded19 = new short[]{(short)111, (short)164, (short)108};
   /**
    * encoded32 begins with these same three values.
    */
   private short[] encoded20 = new short[]{(short)141, (short)132, (short)93};
   /**
    * Same values as encoded36, which id 33 returns; ids 21 and 33 give equal contents in two
    * different array objects.
    */
   private short[] encoded21 = new short[]{(short)71, (short)106, (short)168, (short)75, (short)98, (short)57};
   private short[] encoded22 = new short[]{
         (short)171, (short)119, (short)168, (short)131, (short)169, (short)159, (short)-2, (short)71, (short)130, (short)149, (short)98, (short)48, (short)57
   };
   private short[] encoded23 = new short[]{
         (short)157, (short)94, (short)48, (short)48, (short)130, (short)-2, (short)141, (short)148, (short)72, (short)-2, (short)169, (short)75, (short)136, (short)108
   };
   /**
    * encoded24 and encoded25 agree on their first eight values and differ after that; ids 24 and
    * 25 return them.
    */
   private short[] encoded24 = new short[]{
      (short)169, (short)75, (short)70, (short)156, (short)68, (short)-2, (short)169, (short)75, (short)156, (short)168, (short)75, (short)50
   };
   private short[] encoded25 = new short[]{
         (short)169, (short)75, (short)70, (short)156, (short)68, (short)-2, (short)169, (short)75, (short)122, (short)168, (short)165, (short)88
   };
   /**
    * Returned for id 27: id 26 has no array, so from here the id runs ahead of the suffix.
    */
   private short[] encoded26 = new short[]{
      (short)171, (short)131, (short)123, (short)168, (short)77, (short)-2, (short)131, (short)123, (short)168, (short)75, (short)57
   };
   /**
    * Differs from encoded28 only in its sixth to eighth values; id 28 returns this array and id 29
    * returns encoded28.
    */
   private short[] encoded27 = new short[]{
         (short)169, (short)137, (short)156, (short)130, (short)-2, (short)165, (short)134, (short)169, (short)49, (short)57, (short)-2, (short)169, (short)75, (short)66, (short)116
   };
   private short[] encoded28 = new short[]{
         (short)169, (short)137, (short)156, (short)130, (short)-2, (short)67, (short)58, (short)168, (short)49, (short)57, (short)-2, (short)169, (short)75, (short)66, (short)116
   };
   private short[] encoded29 = new short[]{
         (short)169, (short)111, (short)168, (short)91, (short)57, (short)-2, (short)169, (short)119, (short)168, (short)131, (short)56, (short)-2, (short)71, (short)130, (short)149, (short)98, (short)48, (short)57
   };
   /**
    * encoded31 begins with the last five values of this array; ids 31 and 32 return the two.
    */
   private short[] encoded30 = new short[]{(short)99, (short)130, (short)113, (short)-2, (short)169, (short)75, (short)114, (short)64, (short)131};
   private short[] encoded31 = new short[]{
         (short)169, (short)75, (short)114, (short)64, (short)131, (short)56, (short)-2, (short)169, (short)75, (short)156, (short)168, (short)75, (short)48, (short)57
   };
   private short[] encoded32 = new short[]{(short)141, (short)132, (short)93, (short)-2, (short)169, (short)75, (short)98, (short)74, (short)168, (short)71, (short)57};
   /**
    * Starts with the last seven values of encoded32, as does encoded34; ids 34 to 36 return these
    * three arrays.
    */
   private short[] encoded33 = new short[]{
         (short)169, (short)75, (short)98, (short)74, (short)168, (short)71, (short)57, (short)-2, (short)169, (short)75, (short)156, (short)168, (short)75, (short)48, (short)57
   };
   private short[] encoded34 = new short[]{
         (short)169, (short)75, (short)98, (short)74, (short)168, (short)71, (short)57, (short)-2, (short)169, (short)75, (short)122, (short)168, (short)165, (short)86, (short)57
   };
   private short[] encoded35 = new short[]{(short)169, (short)75, (short)70, (short)90, (short)82, (short)130, (short)56};
   /**
    * Returned for id 33, ahead of encoded32 to encoded35, which ids 34 to 37 return.
    */
   private short[] encoded36 = new short[]{(short)71, (short)106, (short)168, (short)75, (short)98, (short)57};
   private short[] encoded37 = new short[]{(short)165, (short)140, (short)154, (short)-2, (short)23, (short)23, (short)23};
   private short[] encoded38 = new short[]{(short)169, (short)75, (short)58, (short)64, (short)169, (short)71, (short)120};
   /**
    * Same values as encoded75, which id 52 returns; this one goes with id 40.
    */
   private short[] encoded39 = new short[]{(short)171, (short)49, (short)86, (short)168, (short)93};
   private short[] encoded40 = new short[]{(short)169, (short)75, (short)98, (short)164, (short)168, (short)131, (short)56, (short)32};
   /**
    * Returned for id 42; id 43 then jumps to encoded67, and ids 44 to 46 return encoded42 to
    * encoded44.
    */
   private short[] encoded41 = new short[]{(short)157, (short)98, (short)134, (short)49, (short)76};
   private short[] encoded42 = new short[]{(short)161, (short)136, (short)120, (short)-2, (short)115, (short)64, (short)159};
   private short[] encoded43 = new short[]{(short)157, (short)134, (short)65, (short)49, (short)130, (short)-2, (short)169, (short)75, (short)70, (short)156, (short)68};
   private short[] encoded44 = new short[]{(short)99, (short)130, (short)113, (short)-2, (short)67, (short)116, (short)-2, (short)99, (short)168, (short)135, (short)51};
   private short[] encoded45 = new short[]{(short)115, (short)94, (short)48, (short)130};
   private short[] encoded46 = new short[]{(short)71, (short)156, (short)64, (short)123, (short)108};
   private short[] encoded47 = new short[]{(short)83, (short)164, (short)48, (short)130};
   private short[] encoded48 = new short[]{(short)83, (short)72};
   /**
    * Same values as encoded46; ids 54 and 57 return these two separate arrays.
    */
   private short[] encoded49 = new short[]{(short)71, (short)156, (short)64, (short)123, (short)108};
   private short[] encoded50 = new short[]{(short)129, (short)49, (short)168, (short)135};
   private short[] encoded51 = new short[]{(short)169, (short)75, (short)90, (short)58, (short)130, (short)125};
   /**
    * Returned for id 64, between encoded79 (id 63) and encoded68 (id 65).
    */
   private short[] encoded52 = new short[]{(short)49, (short)168, (short)135, (short)135, (short)169, (short)119, (short)158, (short)-2, (short)59, (short)168};
   private short[] encoded53 = new short[]{
         (short)169, (short)75, (short)130, (short)149, (short)168, (short)43, (short)-2, (short)169, (short)75, (short)168, (short)67, (short)156, (short)102, (short)168, (short)131
   };
   /**
    * Second longest array here, 37 values; ids 72 to 79 return encoded54 to encoded61 in order.
    */
   private short[] encoded54 = new short[]{
         (short)169, (short)49, (short)68, (short)-2, (short)169, (short)71, (short)82, (short)168, (short)69, (short)-2, (short)135, (short)131, (short)-2, (short)165, (short)130, (short)67, (short)168, (short)71, (short)60, (short)-2, (short)119, (short)70, (short)168, (short)-2, (short)95, (short)48, (short)130, (short)-2, (short)91, (short)98, (short)168, (short)77, (short)-2, (short)169, (short)123, (short)158, (short)23
   };
   /**
    * Longest array here, 51 values, returned for id 73.
    */
   private short[] encoded55 = new short[]{
         (short)149, (short)58, (short)158, (short)-2, (short)169, (short)99, (short)70, (short)168, (short)77, (short)-2, (short)157, (short)94, (short)48, (short)48, (short)130, (short)169, (short)159, (short)-2, (short)75, (short)106, (short)90, (short)168, (short)-2, (short)165, (short)130, (short)67, (short)168, (short)71, (short)60, (short)-2, (short)131, (short)169, (short)-2, (short)71, (short)148, (short)134, (short)135, (short)169, (short)-2, (short)169, (short)149, (short)130, (short)169, (short)-2, (short)67, (short)70, (short)168, (short)49, (short)48, (short)134, (short)23
   };
   private short[] encoded56 = new short[]{
      (short)165, (short)74, (short)64, (short)157, (short)64, (short)155, (short)-2, (short)137, (short)168, (short)71, (short)64, (short)121, (short)-2, (short)169,
         (short)123, (short)158, (short)23
   };
   private short[] encoded57 = new short[]{(short)71, (short)62, (short)119, (short)130, (short)-2, (short)169, (short)75, (short)86, (short)164, (short)74, (short)57};
   /**
    * Same values as encoded84; ids 76 and 71 return the two.
    */
   private short[] encoded58 = new short[]{(short)169, (short)75, (short)164, (short)140, (short)154};
   private short[] encoded59 = new short[]{
      (short)141, (short)64, (short)77, (short)-2, (short)169, (short)75, (short)70, (short)62, (short)123, (short)122, (short)57
   };
   private short[] encoded60 = new short[]{(short)131, (short)67, (short)78, (short)50, (short)-2, (short)83, (short)130, (short)135, (short)69};
   private short[] encoded61 = new short[]{
      (short)149, (short)122, (short)156, (short)148, (short)64, (short)-2, (short)135, (short)131, (short)-2, (short)91, (short)58, (short)130, (short)123, (short)158
   };
   private short[] encoded62 = new short[]{(short)169, (short)-2, (short)167, (short)-2, (short)159};
   private short[] encoded63 = new short[]{
         (short)171, (short)67, (short)118, (short)168, (short)43, (short)-2, (short)71, (short)148, (short)70, (short)64, (short)99, (short)57, (short)-2, (short)149, (short)134, (short)49, (short)134, (short)56, (short)-2, (short)23, (short)23, (short)23
   };
   private short[] encoded64 = new short[]{(short)169, (short)75, (short)98, (short)66, (short)64, (short)169, (short)69, (short)32};
   private short[] encoded65 = new short[]{(short)149, (short)134, (short)53, (short)134};
   private short[] encoded66 = new short[]{(short)71, (short)164, (short)74, (short)96, (short)-2, (short)19, (short)157, (short)64, (short)71, (short)168, (short)69, (short)20, (short)32};
   /**
    * Equals encoded68 followed by three more values; id 43 returns this array and id 65 returns
    * encoded68.
    */
   private short[] encoded67 = new short[]{
         (short)169, (short)75, (short)132, (short)59, (short)168, (short)167, (short)-2, (short)171, (short)75, (short)50, (short)-2, (short)169, (short)75, (short)174, (short)49, (short)57, (short)23, (short)23, (short)23
   };
   private short[] encoded68 = new short[]{
         (short)169, (short)75, (short)132, (short)59, (short)168, (short)167, (short)-2, (short)171, (short)75, (short)50, (short)-2, (short)169, (short)75, (short)174, (short)49, (short)57
   };
   /**
    * Returned for id 82, between encoded62 (id 81) and encoded63 (id 83).
    */
   private short[] encoded69 = new short[]{(short)119, (short)130, (short)143};
   /**
    * Start of a run returned for ids 47 to 52, after which ids 53 to 58 go back to encoded45.
    */
   private short[] encoded70 = new short[]{(short)157, (short)90, (short)122, (short)48, (short)130};
   private short[] encoded71 = new short[]{(short)157, (short)130, (short)149, (short)70, (short)57};
   private short[] encoded72 = new short[]{
         (short)169, (short)75, (short)174, (short)49, (short)57, (short)-2, (short)169, (short)75, (short)156, (short)168, (short)75, (short)48, (short)57
   };
   private short[] encoded73 = new short[]{
         (short)169, (short)75, (short)174, (short)49, (short)57, (short)-2, (short)169, (short)75, (short)122, (short)168, (short)165, (short)86, (short)57
   };
   private short[] encoded74 = new short[]{(short)87, (short)130, (short)169, (short)43, (short)56};
   private short[] encoded75 = new short[]{(short)171, (short)49, (short)86, (short)168, (short)93};
   /**
    * Shares its first six values with encoded72 and encoded73; it goes with id 59.
    */
   private short[] encoded76 = new short[]{(short)169, (short)75, (short)174, (short)49, (short)57, (short)-2, (short)131, (short)87, (short)72};
   private short[] encoded77 = new short[]{
         (short)169, (short)137, (short)156, (short)130, (short)-2, (short)169, (short)75, (short)70, (short)134, (short)49, (short)66, (short)57
   };
   private short[] encoded78 = new short[]{(short)169, (short)75, (short)156, (short)82, (short)130, (short)169, (short)131};
   private short[] encoded79 = new short[]{(short)165, (short)130, (short)49, (short)88};
   private short[] encoded80 = new short[]{(short)169, (short)137, (short)156, (short)48, (short)168, (short)131, (short)-2, (short)169, (short)75, (short)148, (short)128, (short)-2, (short)43};
   private short[] encoded81 = new short[]{
         (short)169, (short)75, (short)156, (short)90, (short)122, (short)48, (short)130, (short)-2, (short)169, (short)75, (short)168, (short)91, (short)156, (short)130, (short)169, (short)111, (short)50
   };
   private short[] encoded82 = new short[]{
         (short)169, (short)75, (short)86, (short)130, (short)175, (short)69, (short)-2, (short)169, (short)75, (short)82, (short)130, (short)49, (short)72
   };
   /**
    * Equals the first seven values of encoded81; id 70 returns this array and id 68 returns
    * encoded81.
    */
   private short[] encoded83 = new short[]{(short)169, (short)75, (short)156, (short)90, (short)122, (short)48, (short)130};
   private short[] encoded84 = new short[]{(short)169, (short)75, (short)164, (short)140, (short)154};
   /**
    * Returned for id 80, which sits between encoded61 (id 79) and encoded62 (id 81).
    */
   private short[] encoded85 = new short[]{
         (short)75, (short)72, (short)-2, (short)49, (short)156, (short)72, (short)-2, (short)169, (short)75, (short)98, (short)152, (short)64, (short)131, (short)-2, (short)99, (short)74, (short)50, (short)-2, (short)169, (short)75, (short)70, (short)74, (short)92, (short)-2, (short)169, (short)75, (short)114, (short)64, (short)157, (short)50
   };
   /**
    * Returned for id 87, the highest id with an array; its first eleven values match those of
    * encoded67 and encoded68.
    */
   private short[] encoded86 = new short[]{
      (short)169, (short)75, (short)132, (short)59, (short)168, (short)167, (short)-2, (short)171, (short)75, (short)50, (short)-2, (short)23, (short)23, (short)23
   };

   /**
    * The wide, large and plain skins use ArabicFontWide and the body skin uses ArabicFont. The
    * ...SkinAt methods pass the index to getSizedInstance.
    */
   protected final Skin defaultWideSkin() {
      // defaultLargeSkin and defaultSkin make this same call, so the three default hooks give
      // whatever ArabicFontWide.getInstance returns at the time.
      return ArabicFontWide.getInstance();
   }

   protected final Skin wideSkinAt(int i) {
      // No range check happens here; the index goes to getSizedInstance as given, and the same
      // holds for largeSkinAt and skinAt.
      return ArabicFontWide.getSizedInstance(i);
   }

   protected final Skin defaultLargeSkin() {
      return ArabicFontWide.getInstance();
   }

   protected final Skin largeSkinAt(int i) {
      return ArabicFontWide.getSizedInstance(i);
   }

   protected final Skin defaultSkin() {
      return ArabicFontWide.getInstance();
   }

   protected final Skin skinAt(int i) {
      return ArabicFontWide.getSizedInstance(i);
   }

   protected final Skin defaultBodySkin() {
      // The only hook here backed by ArabicFont's shared accessor. No indexed body method here
      // uses getSizedInstance, so a body skin for a given index comes only from newBodySkin.
      return ArabicFont.getInstance();
   }

   /**
    * Constructs a new ArabicFont on every call rather than going through getInstance or
    * getSizedInstance. The other new...Skin methods do the same for their fonts.
    */
   protected final Skin newBodySkin(int i) {
      // Because a new object is built on each call, two calls with the same index never return the
      // same instance.
      return new ArabicFont(i);
   }

   protected final Skin newPrimarySkin(int i) {
      // newPrimarySkin and newSecondarySkin build the same type from the same index, so nothing
      // here tells them apart beyond the method name.
      return new ArabicFontWide(i);
   }

   protected final Skin newSecondarySkin(int i) {
      return new ArabicFontWide(i);
   }

   // Maps a string id to its encoded text; unknown ids give null.
   public final short[] getEncodedTable(int i) {
      // Case labels run in id order but the returned suffixes do not, so look up an id here rather
      // than trusting a field's suffix; for example id 43 gives encoded67 and id 65 gives
      // encoded68.
      switch (i) {
         // Example: getEncodedTable(0) returns encoded1 and getEncodedTable(1) returns encoded0.
         case 0:
            return this.encoded1;
         case 1:
            return this.encoded0;
         case 2:
            return this.encoded2;
         case 3:
            return this.encoded3;
         case 4:
            return this.encoded4;
         case 5:
            return this.encoded5;
         case 6:
            return this.encoded6;
         case 7:
            return this.encoded7;
         case 8:
            return this.encoded8;
         case 9:
            return this.encoded9;
         case 10:
            return this.encoded10;
         case 11:
            return this.encoded11;
         case 12:
            return this.encoded12;
         case 13:
            return this.encoded13;
         case 14:
            return this.encoded14;
         case 15:
            return this.encoded15;
         case 16:
            return this.encoded16;
         case 17:
            return this.encoded17;
         case 18:
            return this.encoded18;
         case 19:
            return this.encoded19;
         case 20:
            return this.encoded20;
         case 21:
            return this.encoded21;
         case 22:
            return this.encoded22;
         case 23:
            return this.encoded23;
         case 24:
            return this.encoded24;
         case 25:
            return this.encoded25;
         // Id 26 shares the default branch and yields null, just like a negative id or any id
         // above 87.
         case 26:
         default:
            break;
         case 27:
            // From id 27 to id 32 the returned field's suffix is one below the id.
            return this.encoded26;
         case 28:
            return this.encoded27;
         case 29:
            return this.encoded28;
         case 30:
            return this.encoded29;
         case 31:
            return this.encoded30;
         case 32:
            return this.encoded31;
         case 33:
            // Id 33 jumps ahead to encoded36; ids 34 to 37 then return encoded32 to encoded35.
            return this.encoded36;
         case 34:
            return this.encoded32;
         case 35:
            return this.encoded33;
         case 36:
            return this.encoded34;
         case 37:
            return this.encoded35;
         case 38:
            return this.encoded37;
         case 39:
            return this.encoded38;
         case 40:
            return this.encoded39;
         case 41:
            return this.encoded40;
         case 42:
            return this.encoded41;
         case 43:
            // Id 43 jumps to encoded67, and id 44 resumes the sequence at encoded42.
            return this.encoded67;
         case 44:
            return this.encoded42;
         case 45:
            return this.encoded43;
         case 46:
            return this.encoded44;
         case 47:
            // Ids 47 to 52 return encoded70 to encoded75 in order.
            return this.encoded70;
         case 48:
            return this.encoded71;
         case 49:
            return this.encoded72;
         case 50:
            return this.encoded73;
         case 51:
            return this.encoded74;
         case 52:
            return this.encoded75;
         case 53:
            // Ids 53 to 58 return encoded45 to encoded50 in order.
            return this.encoded45;
         case 54:
            return this.encoded46;
         case 55:
            return this.encoded47;
         case 56:
            return this.encoded48;
         case 57:
            return this.encoded49;
         case 58:
            return this.encoded50;
         case 59:
            return this.encoded76;
         case 60:
            return this.encoded77;
         case 61:
            return this.encoded51;
         case 62:
            return this.encoded78;
         case 63:
            return this.encoded79;
         case 64:
            return this.encoded52;
         case 65:
            return this.encoded68;
         case 66:
            return this.encoded53;
         case 67:
            return this.encoded80;
         case 68:
            return this.encoded81;
         case 69:
            return this.encoded82;
         case 70:
            return this.encoded83;
         case 71:
            return this.encoded84;
         case 72:
            return this.encoded54;
         case 73:
            return this.encoded55;
         case 74:
            return this.encoded56;
         case 75:
            return this.encoded57;
         case 76:
            return this.encoded58;
         case 77:
            return this.encoded59;
         case 78:
            return this.encoded60;
         case 79:
            return this.encoded61;
         case 80:
            return this.encoded85;
         case 81:
            return this.encoded62;
         case 82:
            return this.encoded69;
         case 83:
            return this.encoded63;
         case 84:
            return this.encoded64;
         case 85:
            return this.encoded65;
         case 86:
            return this.encoded66;
         case 87:
            return this.encoded86;
      }

      // Reached only from the break shared by id 26 and the default branch; a caller that uses the
      // result without a null check throws NullPointerException for these ids.
      return null;
   }
}
