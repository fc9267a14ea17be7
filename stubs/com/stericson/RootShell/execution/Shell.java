// Stand-in for RootShell's shell: runs a command's lines in su.
package com.stericson.RootShell.execution;

import java.io.IOException;
import java.io.OutputStream;

public class Shell {

    public void add(Command command) throws IOException {
        Process su = Runtime.getRuntime().exec("su");
        try (OutputStream in = su.getOutputStream()) {
            in.write((String.join("\n", command.lines) + "\n").getBytes());
        }
        su.getInputStream().readAllBytes();
    }
}
