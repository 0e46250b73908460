package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import sama.framework.app.Application;
import sama.framework.app.Callback;

/**
 * Sends a text to a phone number as an SMS, on its own thread, since a send blocks and the phone
 * may ask the user first. When it is done, next is shown and done is told, where given.
 */
public final class SendDialog implements Runnable {
	private final String text;
	private final String number;
	private final Displayable next;
	private final Callback done;

	public SendDialog(String text, String number, Displayable next, Callback done) {
		this.text = text;
		this.number = number;
		this.next = next;
		this.done = done;
		new Thread(this).start();
	}

	public void run() {
		try {
			MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (next != null) {
			Display.getDisplay(Application.instance).setCurrent(next);
		}
		if (done != null) {
			done.onComplete();
		}
	}
}
