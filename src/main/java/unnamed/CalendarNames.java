package unnamed;

/** Month names as Date.toString writes them. */
public final class CalendarNames {
	public static final String[] monthAbbreviations = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
}
