/*
 * Stand-in for the wireless-messaging API (JSR-120), which no registry serves: the members the app
 * calls. MicroEmulator's phone sends through org.microemu.cldc.sms.Connection, also in stubs/.
 */
package javax.wireless.messaging;

public interface Message {
	String getAddress();
}
