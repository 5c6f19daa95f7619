package dale2507.gates.data.gates;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Accepts the gate files (<name>.mcg) whose first int, the format version that every parser writes
 * and reads first, equals the given version.
 */
public class LegacyFileFilter implements FileFilter {

    private final int version;

    public LegacyFileFilter(int version) {
        this.version = version;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile() || !file.getName().endsWith(".mcg")) {
            return false;
        }
        try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
            return dis.readInt() == version;
        } catch (IOException ex) {
            return false;
        }
    }
}
