/*
 * Shows a screen that creates an HTTPServer on port 8080 and displays the device's WiFi address
 * with that port. The server is stopped in onPause and recreated in onResume. If creation fails in
 * onCreate, server stays null, the screen shows "No WiFi!" and both lifecycle methods do nothing.
 */
package com.elviza.view.view.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elviza.view.databinding.ActivityWebserverBinding;
import com.elviza.view.server.HTTPServer;

import java.io.IOException;

public class WebServerActivity extends AppCompatActivity{

    private HTTPServer server;
    private boolean stopped; // set by onPause, so that onResume starts the server again

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebserverBinding binding = ActivityWebserverBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            server = new HTTPServer(8080);
        }catch(IOException e){
            e.printStackTrace();
            server = null;
        }
        String address;
        if(server==null){
            address = "No WiFi!";
        }
        else{
            address = "http://"+getIpAddr()+":8080";
        }
        binding.wsAddressTextView.setText(address);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The first onResume after onCreate skips this because stopped starts false; if recreation
        // throws, stopped stays true, so the next resume tries again.
        if(server!=null && stopped){
            try {
                server = new HTTPServer(8080);
                stopped = false;
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(server!=null){
            server.stop();
            stopped = true;
        }
    }

    public String getIpAddr(){
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        // getIpAddress keeps the first octet in the lowest byte, so 0x0100A8C0 prints as
        // 192.168.0.1.
        return String.format("%d.%d.%d.%d",(ip & 0xFF),(ip >> 8 & 0xFF),(ip >> 16 & 0xFF),(ip >> 24 & 0xFF));
    }
}
