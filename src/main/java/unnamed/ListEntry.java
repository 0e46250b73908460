/*
 * Pairs an integer code with a display string.
 */
package unnamed;

/** Simple key-value list entry. */
public final class ListEntry
{
	public int code;
	public String text;

	public ListEntry(Labels labels, int code, String text)
	{
		this.code = code;
		this.text = text;
	}
}
