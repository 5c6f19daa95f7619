/*
 * Reads and writes gates in the version-10 binary format, one ".mcg" file per gate name, kept
 * directly in the plugin's data folder. save writes a fixed sequence of fields: the version, the
 * ring's class and data, the DHD and display locations, two nine-slot addresses, the iris key, the
 * torch type, the owner, the visibility and the indefinite flag. load reads the same fields in the
 * same order and assembles a Gate through GateBuilder. getSavedGates lists the stored names for
 * the shared loadAllGates, and gateFile maps a name to its file for load, save and delete.
 */
package dale2507.gates.data.gates;

import dale2507.gates.DirectionSensitiveLocation;
import dale2507.gates.GatePlugin;
import dale2507.gates.data.Settings;
import dale2507.gates.gate.Address;
import dale2507.gates.gate.AddressItem;
import dale2507.gates.gate.DHD;
import dale2507.gates.gate.Display;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.GateBuilder;
import dale2507.gates.gate.GateSettings;
import dale2507.gates.gate.IRing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;

public class GateParserV10 extends GateParser {

    public static final int VERSION = 10;
    /**
     * Resolved once, when the class is first used, so GatePlugin's instance must already exist at
     * that point.
     */
    private static final File GATE_DIR = GatePlugin.getInstance().getDataFolder();
    
    @Override
    String[] getSavedGates() {
        ArrayList<String> gates = new ArrayList<String>();
        GATE_DIR.mkdir();
        // Matching files are picked by the filter built for this version. Each entry is ":" plus
        // the file name without its extension, so the world part is empty when loadAllGates splits
        // it, and load only uses the world in debug logging.
        for (File f : GATE_DIR.listFiles(new LegacyFileFilter(VERSION))) {
            //Ignore the world and use just the file name
            gates.add(WORLD_GATE_DELIMITER + f.getName().substring(0, f.getName().lastIndexOf(".")));
        }
        return gates.toArray(new String[0]);
    }

    private static File gateFile(String name) throws IOException {
        // Every gate file is the gate name plus ".mcg", so a gate's name alone identifies its
        // file.
        File file = new File(GATE_DIR, name + ".mcg");
        String base = GATE_DIR.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        // Comparing canonical paths rejects any name that resolves outside the data folder. For
        // example, "../x" resolves to the parent folder, does not start with the base, and throws.
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid gate name " + name);
        }
        return file;
    }

    @Override
    void delete(Gate gate) throws IOException {
        // File.delete reports failure with false instead of throwing, so the false result is
        // turned into an IOException here.
        boolean result = gateFile(gate.getSettings().getName()).delete();
        if (!result) {
            throw new IOException("Error deleting gate "+gate.getSettings().getName());
        }
    }
    
    @Override
    Gate load(String world, String name) throws IOException {
        if (Settings.getInstance().other.debugLogging()) {
            Logger.getLogger(GateParserV10.class.getName()).info("Attempting to load gate " + name + " for world " + world + " using file V" + VERSION + ".");
        }

        //If the directory or name doesn't exist, then return because there is no gate to load
        if (!GATE_DIR.exists() || name == null || name.isEmpty()) {
            // Returning null instead of throwing lets loadAllGates skip the entry quietly.
            return null;
        }

        FileInputStream fis = null;
        DataInputStream dis = null;
        try {
            fis = new FileInputStream(gateFile(name));
            dis = new DataInputStream(fis);

            // A file from another version gives null, and loadAllGates then leaves it out without
            // logging a failure.
            int version = dis.readInt();
            //If the version doesn't match what we expect then forget about the file
            if (version != VERSION) {
                if (Settings.getInstance().other.debugLogging()) {
                    Logger.getLogger(GateParserV10.class.getName()).info("Incorrect gate file version");
                }
                return null;
            }
            
            //Read in the ring using reflection
            String ringClass = dis.readUTF();
            // The ring class must have a public constructor that takes a DataInputStream, and that
            // constructor must read exactly what the ring's save wrote, or every field after it is
            // read from the wrong place.
            Constructor<?> c = Class.forName(ringClass).getConstructor(DataInputStream.class);
            IRing ring = (IRing) c.newInstance(dis);
            
            // Both locations are read in the order save wrote them, DHD first and then display,
            // and the fix_on_load setting is passed on to each.
            DHD dhd = new DHD(DirectionSensitiveLocation.readLocation(dis).getBlock(), Settings.getInstance().creation.fixOnLoad());
            Display display = new Display(DirectionSensitiveLocation.readLocation(dis).getBlock(), Settings.getInstance().creation.fixOnLoad());

            //Read in the gate's real address
            Address address = new Address();
            for (int i = 0; i < 9; i++) {
                int id = dis.readInt();
                // A 0 id marks an empty slot, and that slot has no amount or sub-id after it. A
                // filled slot is an int id, an int amount and a short sub-id, so each slot takes 4
                // or 14 bytes.
                if (id != 0) {
                    AddressItem item = new AddressItem(Material.getMaterial(id), dis.readInt(), dis.readShort());
                    address.setAddress(i, item);
                }
            }

            //Read in the gate's auto dial address
            Address autoDialAddress = new Address();
            for (int i = 0; i < 9; i++) {
                int id = dis.readInt();
                if (id != 0) {
                    AddressItem item = new AddressItem(Material.getMaterial(id), dis.readInt(), dis.readShort());
                    autoDialAddress.setAddress(i, item);
                }
            }
            
            int key = dis.readInt();
            Material irisKey = null;
            // An id of 0, which save writes when there is no iris key, becomes null here.
            if (key > 0) {
                irisKey = Material.getMaterial(key);
            }
            // The torch id is passed through without any check, so the 0 that save writes for a
            // null torch type is not turned back into null.
            Material torchType = Material.getMaterial(dis.readInt());
            String owner = dis.readUTF();
            int visibility = dis.readInt();
            boolean indefinite = dis.readBoolean();

            GateSettings settings = new GateSettings(name, address, autoDialAddress, torchType, irisKey, owner, visibility, indefinite);

            // The builder joins the ring, DHD, display and settings that were read into one Gate.
            return new GateBuilder().setDhd(dhd).setDisplay(display).setRing(ring).setSettings(settings).build(null);
        } catch (Exception ex) {
            // Every failure, including reflection errors and a bad Material, is wrapped as an
            // IOException so that the caller's handling of a failed gate covers them all.
            throw new IOException(ex);
        } finally {
            // The streams are closed on every path, including the early return for a wrong
            // version.
            if (dis != null) {
                dis.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    @Override
    public void save(Gate g) throws IOException {
        if (!GATE_DIR.exists() && !GATE_DIR.mkdirs()) {
            throw new IOException("Unable to create gate directory.");
        }

        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            if (!GATE_DIR.exists() && !GATE_DIR.mkdirs()) {
                throw new IOException("Unable to create gate directory.");
            }

            // The file is chosen by the gate's name, so saving again under the same name
            // overwrites the earlier file.
            File file = gateFile(g.getSettings().getName());
            if (file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);

            // The version comes first so that load can reject files written in another format
            // before reading anything else.
            dos.writeInt(VERSION);

            //Save the gate's ring using reflection
            dos.writeUTF(g.getRing().getClass().getName());
            // The ring writes its own data right after its class name. Whatever it throws is
            // wrapped as an IOException.
            try {
                g.getRing().save(dos);
            } catch (Exception e) {
                throw new IOException(e);
            }

            DirectionSensitiveLocation.writeLocation(dos, g.getDhd().getBlock().getLocation());
            DirectionSensitiveLocation.writeLocation(dos, g.getDisplay().getBlock().getLocation());

            /// Save the real address
            for (int i = 0; i < 9; i++) {
                // An address that is null is written as nine empty slots, each a single 0, which
                // load reads back as empty.
                AddressItem item = null;
                if (g.getSettings().getAddress() != null) {
                    item = g.getSettings().getAddress().getAddressItem(i);
                }
                if (item == null) {
                    dos.writeInt(0);
                } else {
                    dos.writeInt(item.getMaterial().getId());
                    dos.writeInt(item.getAmount());
                    dos.writeShort(item.getSubid());
                }
            }

            //Save the auto dial address
            for (int i = 0; i < 9; i++) {
                AddressItem item = null;
                if (g.getSettings().getAutoDialAddress() != null) {
                    item = g.getSettings().getAutoDialAddress().getAddressItem(i);
                }
                if (item == null) {
                    dos.writeInt(0);
                } else {
                    dos.writeInt(item.getMaterial().getId());
                    dos.writeInt(item.getAmount());
                    dos.writeShort(item.getSubid());
                }
            }

            // 0 stands for "no iris key"; load treats only ids above 0 as a key.
            if (g.getSettings().getIrisKey() != null) {
                dos.writeInt(g.getSettings().getIrisKey().getId());
            } else {
                dos.writeInt(0);
            }

            if (g.getSettings().getTorchType() == null) {
                dos.writeInt(0);
            } else {
                dos.writeInt(g.getSettings().getTorchType().getId());
            }

            // The last three fields are read back by load in this same order, so adding or moving
            // a field needs the matching change in load.
            dos.writeUTF(g.getSettings().getOwner());
            dos.writeInt(g.getSettings().getVisibility());
            dos.writeBoolean(g.getSettings().isIndefinite());

            if (Settings.getInstance().other.debugLogging()) {
                Logger.getLogger(GateLoader.class.getName()).log(Level.INFO, "Gate saved: {0}", g.getSettings().getName());
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (dos != null) {
                dos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
    
}
