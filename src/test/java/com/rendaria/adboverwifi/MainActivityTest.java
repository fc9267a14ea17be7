/*
 * Checks MainActivity against real system properties, which are read and written through a shell.
 * Each test sets the adb TCP port and root-access properties before building the activity, because
 * the assertions expect the activity to read them during setup. Without root, the robot shows a
 * message and can't be tapped. With root, the first tap sets port 5555 and the second sets -1, and
 * each time the reported state, the caption and the drawable are checked.
 */
package com.rendaria.adboverwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * ON ends with the Wi-Fi address that is faked in the second test.
     */
    private static final String ON = "Адрес для подключения:\n10.0.0.7", OFF = "Нажми на меня!";

    private static String phone(String commands) throws Exception {
        String state = "\necho $(getprop service.adb.tcp.port) $(getprop init.svc.adbd)";
        // Only the first output line is returned, so the commands must print nothing; phone("")
        // just reports the state, e.g. "5555 running".
        return new Scanner(Runtime.getRuntime().exec(new String[]{"sh", "-c", commands + state}).getInputStream()).nextLine();
    }

    private static MainActivity open(String port, String rootAccess) throws Exception {
        // Clearing init.svc.adbd means a "running" state read later must have been set after this
        // point.
        phone("setprop service.adb.tcp.port " + port + "; setprop persist.sys.root_access " + rootAccess + "; setprop init.svc.adbd ''");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity) {
        return activity.<TextView>findViewById(R.id.robot_text).getText().toString();
    }

    @Test
    public void opensWithoutRootAndCannotBeTapped() throws Exception {
        MainActivity activity = open("5555", "0");
        assertEquals("Рут отсутствует, для использования необходимы рут права!", text(activity));
        assertFalse(activity.findViewById(R.id.robot).isClickable());
    }

    @Test
    public void opensWithRootReadingThePortAndTapsToggleIt() throws Exception {
        MainActivity activity = open("5037", "1");
        ImageView robot = activity.findViewById(R.id.robot);
        assertEquals(OFF, text(activity));
        // The address must be faked before the first tap, because the ON caption includes it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("10.0.0.7"));
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        robot.performClick();
        assertEquals("5555 running", phone(""));
        assertEquals(ON, text(activity));
        assertEquals(R.drawable.android_robot, shadowOf(robot.getDrawable()).getCreatedFromResId());
        robot.performClick();
        assertEquals("-1 running", phone(""));
        assertEquals(OFF, text(activity));
        assertEquals(R.drawable.android_angry_robot, shadowOf(robot.getDrawable()).getCreatedFromResId());
        // A fresh activity opened with port 5555 already set shows ON straight away, with no tap.
        assertEquals(ON, text(open("5555", "1")));
    }
}
