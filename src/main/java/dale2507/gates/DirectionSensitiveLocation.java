/*
 * Wraps a Location so that block offsets can be given relative to its facing: getRelative turns an
 * (x, y, z) offset by the pitch quadrant and then by the yaw quadrant before stepping from the
 * block. The result keeps the same yaw and pitch, so further offsets chain from it. The static
 * pair writes and reads a location as a world name, three doubles and two floats, and both sides
 * must keep that field order.
 */
package dale2507.gates;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.World;

public class DirectionSensitiveLocation extends Location{
    public static void writeLocation(DataOutputStream dos, Location l)
            throws IOException{
        dos.writeUTF(l.getWorld().getName());
        dos.writeDouble(l.getX());
        dos.writeDouble(l.getY());
        dos.writeDouble(l.getZ());
        dos.writeFloat(l.getYaw());
        dos.writeFloat(l.getPitch());
    }
    
    public static Location readLocation(DataInputStream dis)
            throws IOException{
        // Reads the world name first and looks it up on the running server, which needs the plugin
        // instance that onEnable sets.
        World world = GatePlugin.getInstance().getServer().getWorld(dis.readUTF());
        return new Location(world, dis.readDouble(), dis.readDouble(),
                dis.readDouble(), dis.readFloat(), dis.readFloat());
    }
    
    public DirectionSensitiveLocation(Location l){
        super(l.getWorld(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }
    
    /**
     * Each angle is snapped to the nearest quarter turn: 45 degrees rounds up to quadrant 1, and
     * -90 becomes 270, quadrant 3. Quadrants 0 and 4 (angles near 360, such as 350) leave the
     * offset unchanged.
     */
    public DirectionSensitiveLocation getRelative(int x, int y, int z){
        int truex = x;
        int truey = y;
        int truez = z;
        
        // Pitch Rotation
        switch((int)Math.round(((getPitch() + 360.0F) % 360.0F) / 90.0)){
            case 1: {
                int old = truey;
                truey = 0 - truez;
                truez = old;
                break;
            }
            case 2:
                truey = 0 - truey;
                truez = 0 - truez;
                break;
            case 3: {
                int old = truey;
                truey = truez;
                truez = 0 - old;
                break;
            }
        }
        
        //Yaw Rotation
        switch((int)Math.round(((getYaw() + 360.0F) % 360.0F) / 90.0)){
            // For example, offset (1, 0, 0) at yaw 90 becomes (0, 0, 1).
            case 1: {
                int old = truex;
                truex = 0 - truez;
                truez = old;
                break;
            }
            case 2:
                truex = 0 - truex;
                truez = 0 - truez;
                break;
            case 3: {
                int old = truex;
                truex = truez;
                truez = 0 - old;
                break;
            }
        }
        
        // Loads the chunk before resolving the block, so the neighbour lookup runs on a loaded
        // chunk.
        if(!getChunk().isLoaded()) getChunk().load(true);
        Location l = getBlock().getRelative(truex, truey, truez).getLocation();
        l.setYaw(getYaw());
        l.setPitch(getPitch());
        return new DirectionSensitiveLocation(l);
    }
    
    @Override
    public String toString(){
        return new StringBuilder()
                .append("DirectionSensitiveLocation{")
                .append(getWorld()).append(": ")
                .append(getX()).append(",")
                .append(getY()).append(",")
                .append(getZ())
                .append(" Pitch: ").append(getPitch())
                .append(" Yaw: ").append(getYaw())
                .append("}")
                .toString();
    }
}
