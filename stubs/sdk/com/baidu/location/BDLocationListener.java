package com.baidu.location;

/**
 * Stand-in for the map SDK's location listener, which no registry serves: told each fix that a
 * started LocationClient gets.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
