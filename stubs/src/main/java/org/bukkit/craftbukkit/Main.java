// Stand-in for the Minecraft server's start (not the real server): loads the plug-ins named on the
// command line, then reads console lines until end of input, ticking the server 20 times a second.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class Main {
    public static void main(String[] args) throws Exception {
        boolean protocolLib = true;
        CraftServer server = null;
        for (String arg : args) {
            if (arg.equals("--no-protocollib")) protocolLib = false;
        }
        server = new CraftServer(System.out, new File("plugins"), protocolLib);
        for (String arg : args) {
            if (!arg.startsWith("--")) server.loadPlugin(new File(arg));
        }
        server.print("Done! For help, type \"help\"");
        final CraftServer running = server;
        Thread ticker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (running) {
                    running.tick(1);
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            if (line.trim().equalsIgnoreCase("stop")) break;
            synchronized (running) {
                try {
                    running.handle(line);
                } catch (RuntimeException e) {
                    running.print("Error in console line '" + line + "': " + e);
                }
            }
        }
        server.print("Stopping the server");
        server.shutdown();
    }
}
