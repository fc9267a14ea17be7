// Stand-in for the RootTools library, which no registry serves: asks su for root.
package com.stericson.RootTools;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.Scanner;
import java.util.concurrent.TimeoutException;

public class RootTools {

    public static boolean isAccessGiven() {
        try {
            return new Scanner(Runtime.getRuntime().exec(new String[]{"su", "-c", "id -u"}).getInputStream()).hasNext("0");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The root argument is ignored here: this stub always requires su access and otherwise throws
     * RootDeniedException. In RootTools, false gives a plain non-root shell instead.
     */
    public static Shell getShell(boolean root) throws TimeoutException, RootDeniedException {
        if (!isAccessGiven()) throw new RootDeniedException();
        return new Shell();
    }
}
