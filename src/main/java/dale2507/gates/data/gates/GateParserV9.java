/*
 * Reads version 9 gate files from the plugin data folder and rebuilds Gate objects through
 * GateBuilder. The layout matches version 8, except that each non-zero address id is followed by
 * an int and a short that are passed into AddressItem. getSavedGates lists names, load parses one
 * file, delete removes one, and save always throws.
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
import dale2507.gates.gate.Ring;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class GateParserV9  extends GateParser
{
	public static final int VERSION = 9;

	private static final File GATE_DIR	= GatePlugin.getInstance().getDataFolder();

	// Constants
	private static final int KEY_IRIS	= 2;
	
	/**
	 * Names come back as WORLD_GATE_DELIMITER plus the file name up to its last dot, so Base.mcg
	 * gives the delimiter followed by Base; a missing folder yields an empty array.
	 */
	String[] getSavedGates()
	{
		ArrayList<String> gates	= new ArrayList<String>();
		
		if (GateParserV9.GATE_DIR.exists())
		{
			for (File f : GateParserV9.GATE_DIR.listFiles(new LegacyFileFilter(VERSION)))
				gates.add(WORLD_GATE_DELIMITER + f.getName().substring(0, f.getName().lastIndexOf(".")));
		}
		
		return gates.toArray(new String[0]);
	}
	
	void delete(Gate gate) throws IOException
	{
		// A false result from File.delete, whether the file was absent or could not be removed,
		// becomes an IOException.
		final boolean result	= new File(GateParserV9.GATE_DIR, gate.getSettings().getName() + ".mcg").delete();
		if (!result)
			throw new IOException("Error deleting gate " + gate.getSettings().getName());
	}
	
	/**
	 * Only the name selects the file; world appears only in the debug message. A missing folder, a
	 * null or empty name, or a leading version other than 9 returns null instead of throwing.
	 */
	Gate load(String world, String name) throws IOException
	{
		if (Settings.getInstance().other.debugLogging())
			Logger.getLogger(GateParserV9.class.getName()).info("Attempting to load gate " + name + " for world " + world + " using file V" + VERSION + ".");
		if (!GateParserV9.GATE_DIR.exists() || name == null || name.isEmpty())
			return null;

		FileInputStream fis		= null;
		DataInputStream dis		= null;
		
		try
		{
			fis			= new FileInputStream(new File(GateParserV9.GATE_DIR, name + ".mcg"));
			dis			= new DataInputStream(fis);
			
			// Switch loading on this.
			final int version	= dis.readInt();
			// Only version 9 falls through to parsing; any other value stops before more of the
			// stream is read.
			switch (version)
			{
				case VERSION:
					break;
				default:
					if (Settings.getInstance().other.debugLogging())
						Logger.getLogger(GateParserV9.class.getName()).info("Incorrect gate file version");
					return null;
			}
			
			// Read the Gate settings.
			dis.readUTF(); // Gate name
			
			final Address address	= new Address();
			// A zero id means an empty slot with nothing more to read. A non-zero id is followed
			// by an int and then a short, consumed in argument order, so these extra reads must
			// happen only in that case to keep later fields aligned.
			for (int i = 0; i < 9; i++)
			{
				final int id	= dis.readInt();
				if (id != 0)
					address.setAddress(i, new AddressItem(Material.getMaterial(id), dis.readInt(), dis.readShort()));
			}
			
			final String owner			= dis.readUTF();
			final Location center		= DirectionSensitiveLocation.readLocation(dis);
			final Block dhd				= DirectionSensitiveLocation.readLocation(dis).getBlock();
			final Block sign			= DirectionSensitiveLocation.readLocation(dis).getBlock();
			final int visibility		= dis.readInt();
			final int torchType			= dis.readInt();
			
			final Address autoDialAddress	= new Address();
			for (int i = 0; i < 9; i++)
			{
				final int id	= dis.readInt();
				if (id != 0)
					autoDialAddress.setAddress(i, new AddressItem(Material.getMaterial(id), dis.readInt(), dis.readShort()));
			}
			
			// Gate controls
			//   IRIS
			//   int type	= 2;
			//   int key id
			Material irisKey	= null;
			// Control type 2 is followed by the iris key id; a key of zero or less leaves irisKey
			// null.
			if (dis.readInt() == KEY_IRIS)
			{
				final int key	= dis.readInt();
				if (key > 0)
					irisKey	= Material.getMaterial(key);
			}
			
			final IRing ring		= new Ring(center);
			final DHD dhdnew		= new DHD(dhd, Settings.getInstance().creation.fixOnLoad());
			final Display display	= new Display(sign, Settings.getInstance().creation.fixOnLoad());
			
			final GateSettings settings	= new GateSettings(name, address, autoDialAddress, Material.getMaterial(torchType), irisKey, owner, visibility, false);
	
			return new GateBuilder()
				.setDhd(dhdnew)
				.setDisplay(display)
				.setRing(ring)
				.setSettings(settings)
				.build(null);
		}
		catch (Exception ex)
		{
			// Any exception from the reads through GateBuilder.build is rethrown wrapped in an
			// IOException.
			throw new IOException(ex);
		}
		finally
		{
			// The data stream is closed before the file stream it wraps, and a close failure
			// propagates out of finally.
			try
			{
				if (dis != null)
					dis.close();
				if (fis != null)
					fis.close();
			}
			catch (IOException ex)
			{
				throw ex;
			}
		}
	}

	void save(Gate gate) throws IOException
	{
		throw new IOException("Saving V" + VERSION + " gate files is no longer supported.");
	}
}
