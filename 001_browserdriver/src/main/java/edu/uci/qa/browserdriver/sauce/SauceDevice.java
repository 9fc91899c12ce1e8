/*
 * Describes one mobile device target as a device, orientation and version, and writes the device's
 * platform, browser and device names into SauceCapabilities through set. A device target equals a
 * SauceLatest that has no browser and the same device, never equals a SauceBrowser, and otherwise
 * compares all three fields.
 */
package edu.uci.qa.browserdriver.sauce;

import edu.uci.qa.browserdriver.utils.Device;
import edu.uci.qa.browserdriver.utils.Version;

import java.util.Objects;

/**
 * To define devices to run your test in.
 * <p>
 * Keep in mind that not all device combinations are supported on
 * Sauce.
 */
public class SauceDevice {

	Device device;
	SauceLabs.Orientation orientation;
	Version version;

	public SauceDevice(final Device device, final SauceLabs.Orientation orientation, final Version version) {

		this.device = device;
		this.orientation = orientation;
		this.version = version;
	}
	
	/**
	 * Orientation and version stay null here, but set dereferences both, so set needs an instance
	 * built with the three-argument constructor.
	 */
	public SauceDevice(final Device device) {
		this.device = device;
	}

	SauceCapabilities set(SauceCapabilities cap) {
		cap.setCapability("deviceOrientation", orientation.toString());
		cap.setCapability("platformVersion", version.get());
		cap.setCapability("platformName", device.platformName());
		cap.setCapability("browserName", device.browserName());
		cap.setCapability("deviceName", device.deviceName());
		// The Device object goes under deviceType, which SauceCapabilities.isDevice and getDevice
		// read back.
		cap.setCapability("deviceType", device);
		return cap;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SauceLatest) {
			if (((SauceLatest) obj).browser == null && this.device == ((SauceLatest) obj).device) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof SauceDevice) {
			if (this.device == ((SauceDevice) obj).device && this.orientation == ((SauceDevice) obj).orientation
					&& Objects.equals(this.version, ((SauceDevice) obj).version)) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof SauceBrowser) {
			return false;
		}
		return super.equals(obj);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append(this.device);
		sb.append(" ");
		sb.append(this.orientation);
		sb.append(" v");
		sb.append(this.version);
		
		return sb.toString();
	}
	
	// Constant hash code, so that equality with SauceLatest stays consistent with hashing
	@Override
	public int hashCode() {
		return 1;
	}

}
