/*
 * Switches the device's ADB daemon between TCP listening on port 5555 and its default mode using
 * root shell commands. It shows a robot image with either the Wi-Fi address to connect to or a tap
 * prompt. onCreate checks root once and caches the result in rootState. onStart uses that flag to
 * probe the current port property, which syncs mState and the UI, and to enable clicks. onClick
 * flips mState only after the matching root command is queued.
 */
package com.rendaria.adboverwifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootTools.RootTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class MainActivity extends AppCompatActivity {

    /**
     * Dotted IPv4 text, refreshed whenever TCP mode is turned on or detected.
     */
    String ipAddress;
    WifiManager wifiMgr;
    WifiInfo wifiInfo;
    private ImageView ivRobot;
    private TextView tvRobotText;
    /**
     * mState true means port 5555 is believed active. rootState holds the one-time root check so
     * onStart can read it.
     */
    private boolean mState=false, rootState=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiInfo=wifiMgr.getConnectionInfo();

        tvRobotText = findViewById(R.id.robot_text);
        ivRobot=findViewById(R.id.robot);
        // The result decides both the text set here and, in onStart, whether the robot is
        // clickable.
        rootState= RootTools.isAccessGiven();
        tvRobotText.setText(rootState?"Нажми на меня":"Рут отсутствует, для использования необходимы рут права!");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without root the robot is not clickable, so onClick cannot run root commands and the
        // port is never probed.
        if(rootState) {
            checkADBstate();
            ivRobot.setClickable(true);
        }else{
            ivRobot.setClickable(false);
        }
    }

    public void onClick(View v){
        if(!mState) {
            // Setting the port property and then restarting adbd makes the daemon pick up the new
            // port.
            Command command = new Command(0,
                    "su",
                    "setprop service.adb.tcp.port 5555",
                    "stop adbd",
                    "start adbd",
                    "exit");
            try {
                // State and UI change only if add returns without throwing; on failure the trace
                // is printed and mState keeps its old value.
                RootTools.getShell(true).add(command);
                mState = true;
                // WifiInfo gives the address as a little-endian int, e.g. 0x0101A8C0 formats as
                // 192.168.1.1.
                ipAddress = Formatter.formatIpAddress(wifiMgr.getConnectionInfo().getIpAddress());
                ivRobot.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.android_robot, null));
                tvRobotText.setText("Адрес для подключения:\n" + ipAddress);
            } catch (IOException | TimeoutException | RootDeniedException e) {
                e.printStackTrace();
            }
        }else{
            Command command = new Command(0,
                    "su",
                    "setprop service.adb.tcp.port -1",
                    "stop adbd",
                    "start adbd",
                    "exit");
            try {
                RootTools.getShell(true).add(command);
                mState = false;
                ivRobot.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.android_angry_robot, null));
                tvRobotText.setText("Нажми на меня!");
            } catch (IOException | TimeoutException | RootDeniedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each output line overwrites mState and the UI, so the last line decides: "5555" shows the
     * address, while anything else (such as "-1" or an empty line) shows the prompt. No output
     * leaves both unchanged.
     */
    boolean checkADBstate(){
            Process exec;

        try {
            exec= Runtime.getRuntime().exec(new String[]{"su", "-c", "getprop service.adb.tcp.port", "exit"});
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String line;
            while (true) {
                line=stdInput.readLine();
                if (line==null) break;
                if(line.equals("5555")) {
                    mState = true;
                    ipAddress = Formatter.formatIpAddress(wifiMgr.getConnectionInfo().getIpAddress());
                    ivRobot.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.android_robot, null));
                    tvRobotText.setText("Адрес для подключения:\n" + ipAddress);
                }else {
                    mState = false;
                    ivRobot.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.android_angry_robot, null));
                    tvRobotText.setText("Нажми на меня!");
                }
            }
            // Called after readLine reaches end of stream.
            exec.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the earlier mState is returned; onStart ignores this value.
        return mState;
    }
}
