/*
 * Keeps one config record in a named RMS record store and builds size-specific resource paths.
 * Reading opens the store and returns a stream over record 1, keeping the store in a static field
 * until closeReader. Writing collects bytes in a static buffer from openWriter, and saveWriter
 * stores them in record 1 and closes the store. Because the store and buffer are static, readers
 * and writers must not overlap. Checked exceptions leave unchecked.
 */
package sama.framework.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ConfigStore {
    private static RecordStore recordStore = null;
    private static ByteArrayOutputStream outputBuffer = null;
    public static int sizeMode = 1;
    public static boolean enabled = true;
    
    public static DataInputStream openReader(String name) {
        DataInputStream dataStream;
        RecordStore opened = null;
        try {
            // The store must already exist, since it is opened without being created.
            recordStore = opened = RecordStore.openRecordStore(name, false);
            if (recordStore == null) {
                throw new Exception("Cannot open config record store: " + name);
            }
            // Only record 1 is read.
            byte[] recordData = recordStore.getRecord(1);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(recordData);
            dataStream = new DataInputStream(inputStream);
            return dataStream;
        } catch (Exception ex) {
            // A store that opened but has no readable record 1 is closed again.
            try {
                if (opened != null) {
                    opened.closeRecordStore();
                }
            } catch (Exception closeFailed) {
            }
            throw rethrowUnchecked(ex);
        }
    }
    
    public static void closeReader(DataInputStream inputStream) {
        try {
            inputStream.close();
            // The store closed here is the one opened by the last openReader.
            if (recordStore != null) {
                recordStore.closeRecordStore();
            }
        } catch(Exception ex) {
            throw rethrowUnchecked(ex);
        }
    }
    
    public static DataOutputStream openWriter() {
        outputBuffer = new ByteArrayOutputStream();
        return new DataOutputStream(outputBuffer);
    }
    
    public static void saveWriter(String name, DataOutputStream dataStream) {
        try {
            try {
                dataStream.flush();
                byte[] bytes = outputBuffer.toByteArray();
                recordStore = RecordStore.openRecordStore(name, true);
                
                // An empty store gets the bytes as a new record, which is record 1 in a new store;
                // otherwise record 1 is overwritten.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(bytes, 0, bytes.length);
                } else {
                    recordStore.setRecord(1, bytes, 0, bytes.length);
                }
                
                dataStream.close();
            } finally {
                // The store is closed even when writing fails; the exception then leaves
                // unchecked.
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            }
        } catch(Exception ex) {
            throw rethrowUnchecked(ex);
        }
    }
    
    public static String sizedPath(String base) {
        StringBuffer sb = new StringBuffer();
        String prefix;
        
        // The prefix depends on sizeMode. For example, "cfg" gives "/acfg" in mode 1, "/bcfg" in
        // mode 2 and "/ccfg" otherwise.
        switch(sizeMode) {
            case 1:
                prefix = "/a";
                break;
            case 2:
                prefix = "/b";
                break;
            default:
                prefix = "/c";
                break;
        }
        
        sb.append(prefix).append(base);
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast does nothing at run time, so the same exception object leaves. The
        // RuntimeException return type lets callers write throw to end a path.
        throw (T) thrown;
    }
}
