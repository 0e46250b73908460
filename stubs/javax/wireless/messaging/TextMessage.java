/*
 * Stand-in for the wireless-messaging API (JSR-120): a text message (see Message).
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);

	String getPayloadText();
}
