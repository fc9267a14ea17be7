// Stand-in for RootShell's command: the lines a Shell runs.
package com.stericson.RootShell.execution;

public class Command {
    final String[] lines;

    public Command(int id, String... lines) {
        this.lines = lines;
    }
}
