/*
 * Stand-in for the phone's memory card: MicroEmulator's own JSR-75 file system
 * (org.microemu.cldc.file.FileSystem) with its root at the folder stubs/card,
 * or at the folder named by the system property card.root.
 */
import java.util.Map;

public class MemoryCard extends org.microemu.cldc.file.FileSystem {
	public void registerImplementation(Map parameters) {
		parameters.put(fsRootConfigProperty, System.getProperty("card.root", "stubs/card"));
		super.registerImplementation(parameters);
	}
}
