// The host's part, played by the stand-in server: loads the plug-in jar named on the command line,
// creates the world "world", enables the plug-in, ticks 20 times a second and runs each line typed
// on standard input as a console command. "stop" disables the plug-in and ends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.createWorld("world");
        JavaPlugin plugin = server.getPluginManager().loadPlugin(new File(args[0]));
        server.getPluginManager().enablePlugin(plugin);

        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (true) {
            next += TimeUnit.MILLISECONDS.toNanos(50);
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            while (line != null) {
                if (line.trim().equals("stop")) {
                    server.getPluginManager().disablePlugin(plugin);
                    return;
                }
                if (!line.trim().isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
                line = lines.poll();
            }
            while (System.nanoTime() < next) {
                Thread.sleep(1);
            }
            server.tick();
        }
    }
}
