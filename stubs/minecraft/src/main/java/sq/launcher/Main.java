// Stand-in of the game's start (not Minecraft's or Fabric's code): starts the game in the given game
// directory and reads the console commands from standard input, one a line.
package sq.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Game.start(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && Game.run(line)) {
            // one command a line
        }
        System.out.println("[Game] stopped");
        System.exit(0);
    }
}
