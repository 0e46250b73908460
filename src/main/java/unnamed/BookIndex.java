/*
 * Holds a fixed index of three named entries and looks names up by number through a shared, lazily
 * created instance. Each entry keeps its number, name, first page and last page at the same
 * position in four parallel Vectors.
 */
package unnamed;

import java.util.Vector;

public final class BookIndex {
	private static BookIndex instance = null;
	
	public static BookIndex getInstance() {
		if (instance == null) 
			instance = new BookIndex();
		return instance;
	}
	
	public StringBuffer title = new StringBuffer("\u0646\u0647\u062c \u0627\u0644\u0628\u0644\u0627\u063a\u0629");
	public StringBuffer buffer = new StringBuffer("");
	/**
	 * Bounds every lookup loop, so it must equal the number of entries added to each Vector.
	 */
	public int count;
	public Vector numbers, names, firstPages, lastPages;
	
	public BookIndex() {
		
		count = 3;
		numbers = new Vector();
		names = new Vector();
		firstPages = new Vector();
		lastPages = new Vector();		
		
		numbers.addElement(new Integer(0));
		names.addElement("\u0646\u0647\u062c \u0627\u0644\u0628\u0644\u0627\u063a\u0629");
		firstPages.addElement(new Integer(1));
		lastPages.addElement(new Integer(5));
		
		numbers.addElement(new Integer(3));
		names.addElement("\u062e\u0637\u0628\u0629 \u0627\u0644\u063a\u062f\u06cc\u0631");
		firstPages.addElement(new Integer(1));
		lastPages.addElement(new Integer(5));
		
		numbers.addElement(new Integer(4));
		names.addElement("\u062e\u0637\u0628\u0629 \u0627\u0644\u0632\u0647\u0631\u0627\u0621 (\u0639)");
		firstPages.addElement(new Integer(0));
		lastPages.addElement(new Integer(5));
	}
	
	/**
	 * Scans linearly, so number 3 matches the second entry, while an absent number such as 1
	 * returns null.
	 */
	public final String getNameByNumber(int bookNumber) {
		for (int i = 0; i < count; i++) {
			int thisNumber = ((Integer) numbers.elementAt(i)).intValue();
			if (thisNumber == bookNumber) {
				return (String) names.elementAt(i);
			}
		}
		return null;
	}
}
