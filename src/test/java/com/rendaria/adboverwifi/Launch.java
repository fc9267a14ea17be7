/*
 * Builds MainActivity under Robolectric and prints the robot caption and clickability. It then
 * taps the robot and prints the caption after each tap, stopping when the taps run out or the
 * robot can't be clicked.
 */
package com.rendaria.adboverwifi;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View robot = activity.findViewById(R.id.robot);
        TextView text = activity.findViewById(R.id.robot_text);
        System.out.println(text.getText() + "\n(robot can be tapped: " + robot.isClickable() + ")");
        // The tap count comes from the "taps" system property, so -Dtaps=2 taps twice; if it is
        // unset, no taps are made.
        for (int tap = Integer.getInteger("taps", 0); tap > 0 && robot.isClickable(); tap--) {
            robot.performClick();
            System.out.println(text.getText());
        }
    }
}
