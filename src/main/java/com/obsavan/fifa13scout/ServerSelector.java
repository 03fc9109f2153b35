/*
 * Picks a base URL for all data requests. The first getInstance call creates the singleton and
 * starts a background thread. That thread sends a HEAD request for a logo file to each candidate
 * in turn and keeps the first one that answers 200. Until the probe finishes, or if no candidate
 * answers, getPrefferredServer returns the default.
 */
package com.obsavan.fifa13scout;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ServerSelector {
		
	private String _defaultServer = "http://primary.scoutdata.example/winter13/";
	/**
	 * volatile so that reads on other threads see the value written by the probe thread.
	 */
	private volatile String _preferredServer;	
	
	private static ServerSelector _instance;
	
	public static ServerSelector getInstance(){
		if(_instance == null)
			_instance = new ServerSelector();
		
		return _instance;
	}
	
	private ServerSelector() {
		final List<String> servers = new ArrayList<String>();
		servers.add(_defaultServer);
		servers.add("http://www.scoutdata.example/scout/v2/");
		servers.add("http://cache.scoutdata.example/scout/v2/");
				
		Thread t = new Thread(){
			
			public void run(){
				try{
							
					// List order is priority, so the default is tried first.
					for(String server:servers)
					{
						HttpURLConnection con = null;
						try{
							URL url = new URL(server + "logos/1.png");
							con = (HttpURLConnection) url.openConnection();
							// The 2000 ms limit covers connecting only, not reading the response.
							con.setConnectTimeout(2000); //set timeout to 2 seconds
							con.setRequestMethod("HEAD");
							int response = con.getResponseCode();
							if(response == HttpURLConnection.HTTP_OK){
								_preferredServer = server;
								Log.i(this.getClass().getSimpleName(), "Server: " + server + " is available and selected as default");
								// Stopping at the first success keeps a later server from
								// replacing it.
								return;
							}
						}
						catch (Exception e) {
							Log.i(this.getClass().getSimpleName(), "Server: " + server + " is not available");						
						}
						finally{
							if(con != null){
								con.disconnect();
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					_preferredServer = _defaultServer;					
				}
			};
		};		
		
        t.start();
	}
	
	public String getPrefferredServer(){

		// Falls back while the probe is still running or found nothing. A later call can return a
		// different server once the probe succeeds.
		if(_preferredServer == null)
			_preferredServer = _defaultServer;
		
		return _preferredServer;
	}

}
