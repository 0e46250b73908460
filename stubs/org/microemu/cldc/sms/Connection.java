/*
 * Stand-in for the phone's SMS network, which MicroEmulator lacks: the "sms" connection its
 * Connector looks up. Each message sent is recorded in SENT as {number, text}, and printed.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	public static final Vector SENT = new Vector();
	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		number = name.substring(name.indexOf("//") + 2);
		return this;
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			private String text;

			public void setPayloadText(String text) {
				this.text = text;
			}

			public String getPayloadText() {
				return text;
			}

			public String getAddress() {
				return "sms://" + number;
			}
		};
	}

	public void send(Message message) throws IOException {
		String text = ((TextMessage) message).getPayloadText();
		SENT.addElement(new String[]{number, text});
		System.out.println("SMS to " + number + ": " + text);
	}

	public void close() {
	}
}
